package com.drametro.mobile.mobius_enterprise.app_lms.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;

import unnamed.LocalBroadcastDispatcher;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean isConnected = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // From API 23 the active network counts as connected only with a cellular, Wi-Fi, ethernet
        // or Bluetooth transport; a network with only another transport counts as not connected.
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
            // Before API 23 a network still connecting already counts as connected.
            if (info != null && info.isConnectedOrConnecting()) {
                isConnected = true;
            }
        }

        // The listener must be an InternetCheckBackgroundService: another type throws
        // ClassCastException, and null passes the cast but fails the requireNonNull check.
        InternetCheckBackgroundService service = (InternetCheckBackgroundService) listener;
        Objects.requireNonNull(service);
        Intent networkIntent = new Intent("NetworkInfo");
        Bundle bundle = new Bundle();
        // The state goes out as the text "true" or "false" under "NetworkConnected" in an intent
        // with action "NetworkInfo".
        bundle.putString("NetworkConnected", String.valueOf(isConnected));
        networkIntent.putExtras(bundle);
        networkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // deliver the network state to the matching local receivers
        LocalBroadcastDispatcher dispatcher = LocalBroadcastDispatcher.getInstance(service.context);
        // Matching runs under the receivers lock so the registered actions and records cannot
        // change while they are read.
        synchronized (dispatcher.receivers) {
            String action = networkIntent.getAction();
            String type = networkIntent.resolveTypeIfNeeded(dispatcher.appContext.getContentResolver());
            Uri data = networkIntent.getData();
            String scheme = networkIntent.getScheme();
            Set<String> categories = networkIntent.getCategories();
            boolean debug = (networkIntent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
            if (debug) {
                String message = "Resolving type " + type + " scheme " + scheme + " of intent " + networkIntent;
            }
            ArrayList entries = dispatcher.actions.get(networkIntent.getAction());
            if (entries != null) {
                if (debug) {
                    String message = "Action list: " + entries;
                }
                ArrayList<LocalBroadcastDispatcher.ReceiverRecord> matched = null;
                for (int i = 0; i < entries.size(); i++) {
                    LocalBroadcastDispatcher.ReceiverRecord record = (LocalBroadcastDispatcher.ReceiverRecord) entries.get(i);
                    if (debug) {
                        String message = "Matching against filter " + record.filter;
                    }
                    // The broadcasting flag keeps a record from being matched twice in this pass;
                    // all flags are cleared again before the broadcast is queued.
                    if (!record.broadcasting) {
                        int match = record.filter.match(action, type, scheme, data, categories, "LocalBroadcastManager");
                        // A negative result from IntentFilter.match means no match.
                        if (match >= 0) {
                            if (debug) {
                                Integer.toHexString(match);
                            }
                            if (matched == null) {
                                matched = new ArrayList<>();
                            }
                            matched.add(record);
                            record.broadcasting = true;
                        }
                    }
                }
                if (matched != null) {
                    for (int i = 0; i < matched.size(); i++) {
                        matched.get(i).broadcasting = false;
                    }
                    dispatcher.pendingBroadcasts.add(new LocalBroadcastDispatcher.BroadcastRecord(networkIntent, matched));
                    // Delivery happens later on the dispatcher's handler through message 1; only
                    // one such message is queued at a time, so pending broadcasts are delivered
                    // together.
                    if (!dispatcher.handler.hasMessages(1)) {
                        dispatcher.handler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    /**
     * Marker type only; onReceive needs the listener to be an InternetCheckBackgroundService.
     */
    public interface ConnectivityListener {}

    public ConnectivityListener listener = null;

    public ConnectivityReceiver(ConnectivityListener listener) {
        this.listener = listener;
    }

}
