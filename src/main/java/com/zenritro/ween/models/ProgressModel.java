/*
 * Holds one progress row as plain fields with getters and setters and no logic of its own.
 */
package com.zenritro.ween.models;

/**
 * One row of the progress list: the activity text, its time frame and whether it is done.
 */
public class ProgressModel {

    String activityData, startTime, endTime;
    /**
     * This is a boxed Boolean, so it stays null until set, and unboxing that null in a condition
     * throws NullPointerException.
     */
    Boolean activityProgress;

    public String getActivityData() {
        return activityData;
    }

    public void setActivityData(String activityData) {
        this.activityData = activityData;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Boolean getActivityProgress() {
        return activityProgress;
    }

    public void setActivityProgress(Boolean activityProgress) {
        this.activityProgress = activityProgress;
    }
}
