package com.drarefen.epos.models;

/**
 * Time slot of a TimeSwitchProgram day (on/off times), read by JSONTimeSwitcherProgramParser and
 * written back with toTimeSwitchJsonObject.
 */
public class TimeSwitchProgramSlot extends TimeSlot {

    public TimeSwitchProgramSlot() {
        super();
    }
}
