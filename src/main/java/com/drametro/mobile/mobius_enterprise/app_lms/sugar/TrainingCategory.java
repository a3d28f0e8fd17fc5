/*
 * Sugar ORM row holding only a category name and a created stamp; Sugar rebuilds rows through the
 * public no-arg constructor.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class TrainingCategory extends SugarRecord {
    public String name;
    public long created;

    public TrainingCategory(){
    }
    public TrainingCategory(String name, long created){
        this.name = name;
        this.created = created;
    }
}
