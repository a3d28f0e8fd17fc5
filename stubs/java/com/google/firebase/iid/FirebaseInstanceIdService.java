// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService, which no served firebase-iid
// (20.0.1) has: a plain service whose onTokenRefresh a subclass may override (tokens now reach
// FirebaseMessagingService.onNewToken).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
