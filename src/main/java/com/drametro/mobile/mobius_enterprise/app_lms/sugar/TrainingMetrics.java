/*
 * Generic variable/value string pair persisted by Sugar ORM, with no id links and no timestamps.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import com.orm.SugarRecord;

public class TrainingMetrics extends SugarRecord {
    public String variable;
    public String value;

    public TrainingMetrics(){
    }
    public TrainingMetrics(String variable, String value){
        this.variable = variable;
        this.value = value;
    }

}
