/*
 * Sugar ORM row for a user holding a loginId, fullName, an int active flag, lastSync kept as a
 * string, and created and updated stamps stored as longs.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class User extends SugarRecord {
    public String loginId, fullName, lastSync;
    public int active;
    public long created, updated;

    public User(){
    }
    public User(String loginId, String fullName, String lastSync, int active, long created, long updated){
        this.loginId = loginId;
        this.fullName = fullName;
        this.lastSync = lastSync;
        this.active = active;
        this.created = created;
        this.updated = updated;
    }
}
