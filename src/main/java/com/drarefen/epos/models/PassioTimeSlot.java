/*
 * A TimeSlot that also carries a heating programme mode, Comfort or Eco, parsed from its display
 * string.
 */
package com.drarefen.epos.models;

public class PassioTimeSlot extends TimeSlot {
    private PassioProgMode mode;

    public enum PassioProgMode {
        COMFORT("Comfort"),
        ECO("Eco"),
        UNKNOWN("");

        private String value;

        private PassioProgMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Matching ignores case, e.g. "eco" gives ECO, and other text gives UNKNOWN. value must
         * not be null.
         */
        public static PassioProgMode getModeFromValue(String value) {
            if (value.equalsIgnoreCase(COMFORT.getValue())) {
                return COMFORT;
            } else if (value.equalsIgnoreCase(ECO.getValue())) {
                return ECO;
            }

            return UNKNOWN;
        }
    }

    /**
     * Leaves mode null until setMode is called.
     */
    public PassioTimeSlot(){}

    public PassioTimeSlot(int startHour, int startMinute, int stopHour, int stopMinute, PassioProgMode mode){
        super(startHour, startMinute, stopHour, stopMinute);
        this.mode = mode;
    }

    /**
     * Copies only the start and stop hour and minute from the given slot; its other state is not
     * carried over.
     */
    public PassioTimeSlot(TimeSlot timeSlot, PassioProgMode mode){
        super(timeSlot.getStartHour(),
                timeSlot.getStartMinute(),
                timeSlot.getStopHour(),
                timeSlot.getStopMinute());
        this.mode = mode;
    }

    public PassioProgMode getMode() {
        return mode;
    }

    public void setMode(PassioProgMode mode){
        this.mode = mode;
    }

    @Override
    public String toString() {
        // Minutes are not zero-padded, so 8:05 prints as "8:5".
        return "Start = " + mStartHour + ":" + mStartMinute + " Stop = " + mStopHour + ":" + mStopMinute +
                " Mode : " + mode;
    }
}
