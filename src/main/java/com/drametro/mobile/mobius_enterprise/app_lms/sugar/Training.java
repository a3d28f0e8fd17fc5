/*
 * Stores a training with a name, description, category id, end date and progress counters. The two
 * constructors fill different subsets of fields, and any field a constructor skips keeps Java's
 * default of zero or null.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class Training extends SugarRecord {
    public String name, description;
    public long trainingCategoryId, endDate;
    public long created;
    public int lastModifiedTime, percentageCompletion;
    public int courseSize, assessmentSize, classroomSize;

    public Training(){}
    /**
     * Fills the completion percentage and the course, assessment and classroom counts;
     * lastModifiedTime stays 0.
     */
    public Training(String name, String description, long trainingCategoryId, long endDate, long created, int percentageCompletion, int courseSize, int assessmentSize, int classroomSize){
        this.name = name;
        this.description = description;
        this.trainingCategoryId = trainingCategoryId;
        this.endDate = endDate;
        this.created = created;
        this.percentageCompletion = percentageCompletion;
        this.courseSize = courseSize;
        this.assessmentSize = assessmentSize;
        this.classroomSize = classroomSize;
    }

    /**
     * Fills lastModifiedTime instead; percentageCompletion and the three size counts stay 0 until
     * they are assigned directly.
     */
    public Training(String name, String description, long trainingCategoryId, long endDate, long created, int lastModifiedTime){
        this.name = name;
        this.description = description;
        this.trainingCategoryId = trainingCategoryId;
        this.endDate = endDate;
        this.created = created;
        this.lastModifiedTime = lastModifiedTime;
    }
}
