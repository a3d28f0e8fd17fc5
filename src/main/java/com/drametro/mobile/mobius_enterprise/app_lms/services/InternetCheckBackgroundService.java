/*
 * Keeps a ConnectivityReceiver registered for the CONNECTIVITY_CHANGE broadcast from onCreate
 * until onDestroy, passing itself as the listener. onStartCommand returns START_STICKY, so the
 * system recreates the service after killing it. Binding is not offered, since onBind returns
 * null.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class InternetCheckBackgroundService extends Service implements ConnectivityReceiver.ConnectivityListener {

    public ConnectivityReceiver connectivityReceiver = null;
    public Context context = null;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        connectivityReceiver = new ConnectivityReceiver(this);
        context.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered only if onCreate created it, so each registration is
        // matched by one unregister.
        if(connectivityReceiver != null){
            context.unregisterReceiver(connectivityReceiver);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
