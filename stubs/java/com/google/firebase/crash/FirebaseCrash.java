// Stand-in for firebase-crash (com.google.firebase.crash.FirebaseCrash), which no registry serves:
// only the nested callback type the app's code names.
package com.google.firebase.crash;

public class FirebaseCrash {
    public interface a {
    }
}
