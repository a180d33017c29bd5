/*
 * Carries one activity row from the cursor to the list and on to the detail screens. All values
 * stay the strings read from the database, and any field left unset stays null, or 0 for typeRow.
 */
package com.zenritro.ween.models;

/**
 * One row of a day's list. typeRow picks the row layout in DayActivitiesAdapter: 1 a note, 2 a
 * checklist card, 3 a single checklist line.
 */
public class DayUpcomingActivities {

    /**
     * activityType can be set but has no getter. colors may be null, which
     * MainActivity.openActivity replaces with NO_COLOR. startTime holds the reminder time.
     */
    String activityType, title, detail, activityID, colors, progress, startTime;
    int typeRow;
    /**
     * Filled only for checklist rows, from the comma-split detail, and left null for notes.
     */
    String[] checklist;

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getTypeRow() {
        return typeRow;
    }

    public void setTypeRow(int typeRow) {
        this.typeRow = typeRow;
    }

    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public String getColors() {
        return colors;
    }

    public void setColors(String colors) {
        this.colors = colors;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String[] getChecklist() {
        return checklist;
    }

    public void setChecklist(String[] checklist) {
        this.checklist = checklist;
    }
}
