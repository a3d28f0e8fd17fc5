// Stand-in for firebase-crash's parcelable string pair (com.google.android.gms.internal.crash.zzk),
// which no registry serves: it holds the two strings it is made with.
package com.google.android.gms.internal.crash;

public class zzk {
    public final String first;
    public final String second;

    public zzk(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
