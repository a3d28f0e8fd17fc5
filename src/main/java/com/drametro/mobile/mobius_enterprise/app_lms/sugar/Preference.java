/*
 * Sugar ORM key/value row holding a variable name, its string value and a created stamp; unlike
 * most rows here it has no updated column.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class Preference extends SugarRecord {
    public String variable;
    public String value;
    public long created;

    public Preference(){}
    public Preference(String variable, String value, long created){
        this.variable = variable;
        this.value = value;
        this.created = created;
    }

}
