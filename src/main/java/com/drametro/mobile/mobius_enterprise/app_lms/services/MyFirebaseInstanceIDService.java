/*
 * Extends FirebaseInstanceIdService without overriding anything and adds only a no-argument
 * constructor.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService  extends FirebaseInstanceIdService {

    public MyFirebaseInstanceIDService() {
        super();
    }
}
