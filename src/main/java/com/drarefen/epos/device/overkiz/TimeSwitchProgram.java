/*
 * Represents a device holding one weekly time-switch schedule per day, kept as device states named
 * "lpb:<Day>TimeSwitchScheduleState" whose values the shared parser turns into TimeSlot lists. For
 * each day there is a reader that parses the stored state, a reader that parses the matching state
 * taken from an Action, and a setter that builds a day command through DeviceCommandUtils and
 * sends it with applyWithCommand under the device label. getStateFromCommandList goes the other
 * way and maps a day's set command back to the state it would produce, so the per-day readers can
 * then parse it.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.TimeSlot;
import com.drarefen.epos.parsers.JSONTimeSwitcherProgramParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Time switch program
 */
public class TimeSwitchProgram
        extends Device
{

    /**
     * One parser instance is reused by every schedule read on this device, so each parse
     * overwrites what the previous one left behind; the slots must be taken out right after their
     * own parse.
     */
    private JSONTimeSwitcherProgramParser parser = new JSONTimeSwitcherProgramParser();

    public TimeSwitchProgram(JSONObject infoObject)
    {
        super(infoObject);
    }

    /**
     * Builds the day schedule state matching the first command of the list.
     *
     * @return a list holding that state, or an empty list
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList)
    {
        List<DeviceState> states = new ArrayList<DeviceState>();

        // A null or empty command list yields an empty, modifiable list rather than null.
        if (commandList == null || commandList.size() < 1)
        {
            return states;
        }

        DeviceState state = null;
        // Only the first command is examined and any later commands are ignored, so the result
        // holds at most one state.
        Command command = commandList.get(0);
        // Command names are matched exactly and case-sensitively. The Thursday branch matches the
        // command name as it is spelled here, and getThursdayTimeSwitchScheduleStateFromAction
        // compares against the same spelling, so the two must be changed together.
        if ("setMondayTimeSwitchSchedule".equals(command.getCommandName()))
        {
            state = new DeviceState();
            state.setName("lpb:MondayTimeSwitchScheduleState");
            state.setType(CommandParameter.Type.STRING);

            // Only the first parameter's value becomes the state value. A command with no
            // parameters still produces a named STRING state, but its value is left unset.
            if (command.getParameters() != null && command.getParameters().size() > 0)
            {
                state.setValue(command.getParameters().get(0).getValue());
            }
        }
        else if ("setThirsdayTimeSwitchSchedule".equals(command.getCommandName()))
        {
            state = new DeviceState();
            state.setName("lpb:ThursdayTimeSwitchScheduleState");
            state.setType(CommandParameter.Type.STRING);

            if (command.getParameters() != null && command.getParameters().size() > 0)
            {
                state.setValue(command.getParameters().get(0).getValue());
            }
        }
        else if ("setTuesdayTimeSwitchSchedule".equals(command.getCommandName()))
        {
            state = new DeviceState();
            state.setName("lpb:TuesdayTimeSwitchScheduleState");
            state.setType(CommandParameter.Type.STRING);

            if (command.getParameters() != null && command.getParameters().size() > 0)
            {
                state.setValue(command.getParameters().get(0).getValue());
            }
        }
        else if ("setWednesdayTimeSwitchSchedule".equals(command.getCommandName()))
        {
            state = new DeviceState();
            state.setName("lpb:WednesdayTimeSwitchScheduleState");
            state.setType(CommandParameter.Type.STRING);

            if (command.getParameters() != null && command.getParameters().size() > 0)
            {
                state.setValue(command.getParameters().get(0).getValue());
            }
        }
        else if ("setFridayTimeSwitchSchedule".equals(command.getCommandName()))
        {
            state = new DeviceState();
            state.setName("lpb:FridayTimeSwitchScheduleState");
            state.setType(CommandParameter.Type.STRING);

            if (command.getParameters() != null && command.getParameters().size() > 0)
            {
                state.setValue(command.getParameters().get(0).getValue());
            }
        }
        else if ("setSaturdayTimeSwitchSchedule".equals(command.getCommandName()))
        {
            state = new DeviceState();
            state.setName("lpb:SaturdayTimeSwitchScheduleState");
            state.setType(CommandParameter.Type.STRING);

            if (command.getParameters() != null && command.getParameters().size() > 0)
            {
                state.setValue(command.getParameters().get(0).getValue());
            }
        }
        else if ("setSundayTimeSwitchSchedule".equals(command.getCommandName()))
        {
            state = new DeviceState();
            state.setName("lpb:SundayTimeSwitchScheduleState");
            state.setType(CommandParameter.Type.STRING);

            if (command.getParameters() != null && command.getParameters().size() > 0)
            {
                state.setValue(command.getParameters().get(0).getValue());
            }
        }

        // An unrecognised command name leaves state null, so the list is returned empty. For
        // example, a list starting with "setUp" gives an empty list.
        if (state != null)
        {
            states.add(state);
        }
        return states;
    }

    /**
     * Returns the parser's slots only when parse reports success. A value that does not parse
     * gives an empty list instead of an exception.
     */
    private List<TimeSlot> getTimeSwitchProgramSlotsFromState(DeviceState state)
    {
        List<TimeSlot> timeSlots = new ArrayList<TimeSlot>();
        // parse must run before getTimeSwitchProgramSlots because the slots come from the parser's
        // own state. The list handed back is whatever the parser returns.
        if (parser.parse(state.getValue()))
        {
            timeSlots = parser.getTimeSwitchProgramSlots();
        }
        return timeSlots;
    }

    public List<TimeSlot> getMondayTimeSwitchProgramSlots()
    {
        DeviceState mondayState = this.findStateWithName("lpb:MondayTimeSwitchScheduleState");
        // A device without a Monday state yields a new, modifiable empty list.
        if (mondayState == null)
        {
            return new ArrayList<TimeSlot>();
        }

        return getTimeSwitchProgramSlotsFromState(mondayState);
    }

    /**
     * Reads the Monday slots from the states derived from an action rather than from the device's
     * current states.
     */
    public List<TimeSlot> getMondayTimeSwitchScheduleStateFromAction(Action action)
    {
        List<DeviceState> mondayStates = this.getStateFromAction(action);
        for (DeviceState state : mondayStates)
        {
            // Names are compared case-insensitively, and either the state name or the set
            // command's name counts as a match. The first matching entry in list order wins.
            if (state.getName().equalsIgnoreCase("lpb:MondayTimeSwitchScheduleState"))
            {
                return getTimeSwitchProgramSlotsFromState(state);
            }
            else if (state.getName().equalsIgnoreCase("setMondayTimeSwitchSchedule"))
            {
                return getTimeSwitchProgramSlotsFromState(state);
            }
        }
        // When nothing matches, Collections.emptyList() is returned, which is immutable, so
        // callers must not add to it.
        return Collections.emptyList();
    }

    public String setMondayTimeSwitchSchedule(String newSchedule)
    {
        // The first argument selects the day. Monday passes 2 here, and the other setters use
        // Tuesday 3 through Saturday 7 and Sunday 1.
        Command command = DeviceCommandUtils.getCommandForDayTimeSwitchSchedule(2, newSchedule);
        return this.applyWithCommand(command, this.getLabel(), false);
    }


    public List<TimeSlot> getTuesdayTimeSwitchProgramSlots()
    {
        DeviceState tuesdayState = this.findStateWithName("lpb:TuesdayTimeSwitchScheduleState");
        if (tuesdayState == null)
        {
            // This branch returns the immutable Collections.emptyList(), while Monday, Friday,
            // Saturday and Sunday return a new ArrayList. Callers that modify the result must not
            // rely on it being mutable.
            return Collections.emptyList();
        }

        return getTimeSwitchProgramSlotsFromState(tuesdayState);
    }


    /**
     * Works the same as the Monday variant, but looks for the Tuesday state or its set-command
     * name.
     */
    public List<TimeSlot> getTuesdayTimeSwitchScheduleStateFromAction(Action action)
    {
        List<DeviceState> mondayStates = this.getStateFromAction(action);
        for (DeviceState state : mondayStates)
        {
            if (state.getName().equalsIgnoreCase("lpb:TuesdayTimeSwitchScheduleState"))
            {
                return getTimeSwitchProgramSlotsFromState(state);
            }
            else if (state.getName().equalsIgnoreCase("setTuesdayTimeSwitchSchedule"))
            {
                return getTimeSwitchProgramSlotsFromState(state);
            }
        }
        return Collections.emptyList();
    }


    public String setTuesdayTimeSwitchSchedule(String newSchedule)
    {
        // Day index 3 selects Tuesday in the command built by DeviceCommandUtils.
        Command command = DeviceCommandUtils.getCommandForDayTimeSwitchSchedule(3, newSchedule);
        return this.applyWithCommand(command, this.getLabel(), false);
    }

    public List<TimeSlot> getWednesdayTimeSwitchProgramSlots()
    {
        DeviceState wednesdayState = this.findStateWithName("lpb:WednesdayTimeSwitchScheduleState");
        if (wednesdayState == null)
        {
            // A missing Wednesday state gives the immutable empty list.
            return Collections.emptyList();
        }

        return getTimeSwitchProgramSlotsFromState(wednesdayState);
    }

    public List<TimeSlot> getWednesdayTimeSwitchScheduleStateFromAction(Action action)
    {
        List<DeviceState> mondayStates = this.getStateFromAction(action);
        for (DeviceState state : mondayStates)
        {
            if (state.getName().equalsIgnoreCase("lpb:WednesdayTimeSwitchScheduleState"))
            {
                return getTimeSwitchProgramSlotsFromState(state);
            }
            else if (state.getName().equalsIgnoreCase("setWednesdayTimeSwitchSchedule"))
            {
                return getTimeSwitchProgramSlotsFromState(state);
            }
        }
        return Collections.emptyList();
    }

    public String setWednesdayTimeSwitchSchedule(String newSchedule)
    {
        // Day index 4 selects Wednesday.
        Command command = DeviceCommandUtils.getCommandForDayTimeSwitchSchedule(4, newSchedule);
        return this.applyWithCommand(command, this.getLabel(), false);
    }

    public List<TimeSlot> getThursdayTimeSwitchProgramSlots()
    {
        DeviceState thursdayState = this.findStateWithName("lpb:ThursdayTimeSwitchScheduleState");
        if (thursdayState == null)
        {
            return Collections.emptyList();
        }

        return getTimeSwitchProgramSlotsFromState(thursdayState);
    }

    public List<TimeSlot> getThursdayTimeSwitchScheduleStateFromAction(Action action)
    {
        List<DeviceState> mondayStates = this.getStateFromAction(action);
        for (DeviceState state : mondayStates)
        {
            if (state.getName().equalsIgnoreCase("lpb:ThursdayTimeSwitchScheduleState"))
            {
                return getTimeSwitchProgramSlotsFromState(state);
            }
            else if (state.getName().equalsIgnoreCase("setThirsdayTimeSwitchSchedule"))
            {
                return getTimeSwitchProgramSlotsFromState(state);
            }
        }
        return Collections.emptyList();
    }


    public String setThursdayTimeSwitchSchedule(String newSchedule)
    {
        // Day index 5 selects Thursday.
        Command command = DeviceCommandUtils.getCommandForDayTimeSwitchSchedule(5, newSchedule);
        return this.applyWithCommand(command, this.getLabel(), false);
    }

    public List<TimeSlot> getFridayTimeSwitchProgramSlots()
    {
        DeviceState fridayState = this.findStateWithName("lpb:FridayTimeSwitchScheduleState");
        if (fridayState == null)
        {
            // A missing Friday state gives a new, modifiable empty list.
            return new ArrayList<TimeSlot>();
        }

        return getTimeSwitchProgramSlotsFromState(fridayState);
    }

    public List<TimeSlot> getFridayTimeSwitchScheduleStateFromAction(Action action)
    {
        List<DeviceState> mondayStates = this.getStateFromAction(action);
        for (DeviceState state : mondayStates)
        {
            if (state.getName().equalsIgnoreCase("lpb:FridayTimeSwitchScheduleState"))
            {
                return getTimeSwitchProgramSlotsFromState(state);
            }
            else if (state.getName().equalsIgnoreCase("setFridayTimeSwitchSchedule"))
            {
                return getTimeSwitchProgramSlotsFromState(state);
            }
        }
        return Collections.emptyList();
    }

    public String setFridayTimeSwitchSchedule(String newSchedule)
    {
        // Day index 6 selects Friday.
        Command command = DeviceCommandUtils.getCommandForDayTimeSwitchSchedule(6, newSchedule);
        return this.applyWithCommand(command, this.getLabel(), false);
    }

    public List<TimeSlot> getSaturdayTimeSwitchProgramSlots()
    {
        DeviceState saturdayState = this.findStateWithName("lpb:SaturdayTimeSwitchScheduleState");
        if (saturdayState == null)
        {
            return new ArrayList<TimeSlot>();
        }

        return getTimeSwitchProgramSlotsFromState(saturdayState);
    }

    public List<TimeSlot> getSaturdayTimeSwitchScheduleStateFromAction(Action action)
    {
        List<DeviceState> mondayStates = this.getStateFromAction(action);
        for (DeviceState state : mondayStates)
        {
            if (state.getName().equalsIgnoreCase("lpb:SaturdayTimeSwitchScheduleState"))
            {
                return getTimeSwitchProgramSlotsFromState(state);
            }
            else if (state.getName().equalsIgnoreCase("setSaturdayTimeSwitchSchedule"))
            {
                return getTimeSwitchProgramSlotsFromState(state);
            }
        }
        return Collections.emptyList();
    }

    public String setSaturdayTimeSwitchSchedule(String newSchedule)
    {
        // Day index 7 selects Saturday, the highest day index used in this class.
        Command command = DeviceCommandUtils.getCommandForDayTimeSwitchSchedule(7, newSchedule);
        return this.applyWithCommand(command, this.getLabel(), false);
    }

    public List<TimeSlot> getSundayTimeSwitchProgramSlots()
    {
        // Although the local variable is named saturdayState, it holds the Sunday schedule state.
        DeviceState saturdayState = this.findStateWithName("lpb:SundayTimeSwitchScheduleState");
        if (saturdayState == null)
        {
            return new ArrayList<TimeSlot>();
        }

        return getTimeSwitchProgramSlotsFromState(saturdayState);
    }

    public List<TimeSlot> getSundayTimeSwitchScheduleStateFromAction(Action action)
    {
        List<DeviceState> mondayStates = this.getStateFromAction(action);
        for (DeviceState state : mondayStates)
        {
            if (state.getName().equalsIgnoreCase("lpb:SundayTimeSwitchScheduleState"))
            {
                return getTimeSwitchProgramSlotsFromState(state);
            }
            else if (state.getName().equalsIgnoreCase("setSundayTimeSwitchSchedule"))
            {
                return getTimeSwitchProgramSlotsFromState(state);
            }
        }
        return Collections.emptyList();
    }

    public String setSundayTimeSwitchSchedule(String newSchedule)
    {
        // Sunday uses day index 1, the lowest one, so the week's numbering starts on Sunday rather
        // than Monday.
        Command command = DeviceCommandUtils.getCommandForDayTimeSwitchSchedule(1, newSchedule);
        return this.applyWithCommand(command, this.getLabel(), false);
    }
}
