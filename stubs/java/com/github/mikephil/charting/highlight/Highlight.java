// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry serves: only
// the highlight type the app names.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
