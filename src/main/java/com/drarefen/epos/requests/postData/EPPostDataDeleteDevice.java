/*
 * Body for deleting a device, made of three boolean flags that are set one by one.
 */
package com.drarefen.epos.requests.postData;

public class EPPostDataDeleteDevice extends EPPostData {

    public static final String KEY_PURGE_HISTORY = "purgeHistory";
    public static final String KEY_DELETE_ALL_SUB_SYSTEM = "deleteAllSubSystems";
    public static final String KEY_DELETE_EMPTY_CALENDAR_DAYS = "deleteEmptyCalendarDays";

    /**
     * Not called here, so a new instance stays an empty object until this runs. It sets purge to
     * true and sub-system deletion to false; the calendar-days key is written only by its own
     * setter.
     */
    @Override
    public void initDefaultData() {
        setPurgeAllHistory(true);
        setDeleteAllSubSystem(false);
    }

    public void setPurgeAllHistory(boolean canPurgeHistory) {
        putDataAndCatchException(KEY_PURGE_HISTORY, canPurgeHistory);
    }

    public void setDeleteAllSubSystem(boolean canDeleteSubSystem) {
        putDataAndCatchException(KEY_DELETE_ALL_SUB_SYSTEM, canDeleteSubSystem);
    }

    public void setDeleteEmptyCalendarDays(boolean canDeleteEmptyCalendarDays) {
        putDataAndCatchException(KEY_DELETE_EMPTY_CALENDAR_DAYS, canDeleteEmptyCalendarDays);
    }
}
