/*
 * Pairs either an Action or an ActionGroup with timing data: hours and minutes, a
 * CalendarDayActionTrigger type with an offset, and a random time offset. Each constructor fills
 * only one of the two targets and leaves the other null until setAction or setActionGroup changes
 * it. The group flags and groupOID are never set by a constructor, so callers set them through the
 * setters after construction.
 */
package com.drarefen.app.models;

import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarDayActionTrigger;

public class KizyAction
{
    private Action action;
    private ActionGroup actionGroup;
    /**
     * Hours and minutes stay -1 unless the time constructors or the setters supply them; the
     * trigger-type constructors leave them at -1.
     */
    private int hours = -1;
    private int minutes = -1;
    /**
     * Only the trigger-type constructors assign this; every other path keeps 0.
     */
    private int m_offset = 0;
    private CalendarDayActionTrigger.TriggerType m_type_trigger;
    /**
     * Stays -1 with the single-argument constructors, which take no random value.
     */
    private int m_random = -1;
    private boolean isInGroup = false;
    private boolean isGroup = false;
    /**
     * if this action is linked with a group
     */
    private String groupOID = null;

    public KizyAction(Action pAction)
    {
        this.action = pAction;
        m_type_trigger = CalendarDayActionTrigger.TriggerType.TIME;
    }

    public KizyAction(ActionGroup pActionGroup)
    {
        this.actionGroup = pActionGroup;
        m_type_trigger = CalendarDayActionTrigger.TriggerType.TIME;
    }

    public KizyAction(Action pAction, int hours, int minutes, int random)
    {
        this(pAction);
        this.hours = hours;
        this.minutes = minutes;
        this.m_random = random;
        m_type_trigger = CalendarDayActionTrigger.TriggerType.TIME;
    }

    public KizyAction(ActionGroup pActionGroup, int hours, int minutes, int random)
    {
        this(pActionGroup);
        this.hours = hours;
        this.minutes = minutes;
        m_type_trigger = CalendarDayActionTrigger.TriggerType.TIME;
        this.m_random = random;
    }

    public KizyAction(ActionGroup pActionGroup, CalendarDayActionTrigger.TriggerType type_trigger, int sunrise_offset, int sunset_offset, int random)
    {
        this(pActionGroup);
        this.m_type_trigger = type_trigger;
        this.m_random = random;

        // DUSK picks the sunset offset and any other trigger type falls back to the sunrise
        // offset; for example DUSK with sunrise 10 and sunset -15 stores -15, while TIME with the
        // same values stores 10.
        if (type_trigger == CalendarDayActionTrigger.TriggerType.DUSK)
        {
            this.m_offset = sunset_offset;
        }
        else
        {
            this.m_offset = sunrise_offset;
        }
    }

    public KizyAction(Action pAction, CalendarDayActionTrigger.TriggerType type_trigger, int sunrise_offset, int sunset_offset, int random)
    {
        this(pAction);
        this.m_type_trigger = type_trigger;
        this.m_random = random;

        // Same selection as the ActionGroup variant, so both kinds of target store a single offset
        // chosen by trigger type.
        if (type_trigger == CalendarDayActionTrigger.TriggerType.DUSK)
        {
            this.m_offset = sunset_offset;
        }
        else
        {
            this.m_offset = sunrise_offset;
        }
    }

    // SETTERS

    public void setAction(Action pAction)
    {
        this.action = pAction;
    }

    public void setActionGroup(ActionGroup mActionGroup)
    {
        this.actionGroup = mActionGroup;
    }


    public Action getAction()
    {
        return this.action;
    }

    public ActionGroup getActionGroup()
    {
        return this.actionGroup;
    }

    public int getHours()
    {
        return this.hours;
    }

    public int getMinutes()
    {
        return this.minutes;
    }

    public void setHours(int hours)
    {
        this.hours = hours;
    }

    public void setMinutes(int minutes)
    {
        this.minutes = minutes;
    }

    public int getOffset()
    {
        return m_offset;
    }

    public CalendarDayActionTrigger.TriggerType getTriggerType()
    {
        return m_type_trigger;
    }

    public boolean isInGroup()
    {
        return isInGroup;
    }

    /**
     * Returns false unless setGroup(true) was called, even for an instance built from an
     * ActionGroup.
     */
    public boolean isGroup()
    {
        return isGroup;
    }

    public String getGroupOID()
    {
        return groupOID;
    }

    public void setInGroup(boolean inGroup)
    {
        isInGroup = inGroup;
    }

    public void setGroup(boolean group)
    {
        isGroup = group;
    }

    public void setGroupOID(String groupOID)
    {
        this.groupOID = groupOID;
    }

    public int getRandomTimeOffset()
    {
        return m_random;
    }
}
