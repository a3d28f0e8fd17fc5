/*
 * Works out whether the device has a usable network whenever a broadcast arrives, and passes the
 * answer on as a local broadcast with action "NetworkInfo". The incoming intent is not read; the
 * state comes from ConnectivityManager. The result travels as the string "true" or "false" under
 * the "NetworkConnected" extra, so receivers must compare text rather than read a boolean. The
 * local broadcast goes out through the context of the listener given to the constructor.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import java.util.Objects;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean isConnected = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // From API 23 the active network counts only if it offers cellular, Wi-Fi, Ethernet or
        // Bluetooth transport; older versions accept any active network that is connected or still
        // connecting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connMgr.getActiveNetwork();
            if (network == null)
                isConnected = false;
            else {
                NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(network);
                if (capabilities != null &&
                        (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))) {
                    isConnected = true;
                }
            }
        } else {
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                isConnected = true;
            }
        }

        // The listener must be an InternetCheckBackgroundService: any other implementation fails
        // the cast, and a null listener makes requireNonNull throw, so no broadcast is sent.
        InternetCheckBackgroundService service = (InternetCheckBackgroundService) listener;
        Objects.requireNonNull(service);
        Intent networkIntent = new Intent("NetworkInfo");
        Bundle bundle = new Bundle();
        bundle.putString("NetworkConnected", String.valueOf(isConnected));
        networkIntent.putExtras(bundle);
        networkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // deliver the network state to the matching local receivers
        LocalBroadcastManager.getInstance(service.context).sendBroadcast(networkIntent);
    }

    /**
     * Has no methods; the receiver only stores the listener and casts it when a broadcast arrives.
     */
    public interface ConnectivityListener {}

    public ConnectivityListener listener = null;

    public ConnectivityReceiver(ConnectivityListener listener) {
        this.listener = listener;
    }

}
