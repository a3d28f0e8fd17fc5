// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry serves: only
// the easing option the app names.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { EaseInOutQuad }
}
