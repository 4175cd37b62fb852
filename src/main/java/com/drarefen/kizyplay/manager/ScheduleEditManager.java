/*
 * Process-wide holder for three schedule-editing values: a weekly rule, a day and a created day
 * trigger. Each is stored and returned by reference through its own setter and getter. The three
 * are independent: setting one neither clears nor checks the others, and each stays null until
 * set.
 */
package com.drarefen.kizyplay.manager;

import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.CalendarRuleWeekly;

public class ScheduleEditManager {
    private static ScheduleEditManager m_instance;
    private CalendarRuleWeekly m_current_rule;
    private CalendarDay m_current_day;
    private CalendarDayActionTrigger m_created_trigger;

    public static ScheduleEditManager getInstance() {
        if (m_instance == null) {
            m_instance = new ScheduleEditManager();
        }
        return m_instance;
    }

    private ScheduleEditManager() {
    }

    public void setCurrentRule(CalendarRuleWeekly p_rule) {
        m_current_rule = p_rule;
    }

    public CalendarRuleWeekly getCurrentRule() {
        return m_current_rule;
    }


    public void setCurrentDay(CalendarDay p_day) {
        m_current_day = p_day;
    }

    public CalendarDay getCurrentDay() {
        return m_current_day;
    }


    public void setCreatedTrigger(CalendarDayActionTrigger p_trigger) {
        m_created_trigger = p_trigger;
    }

    public CalendarDayActionTrigger getCreatedTrigger() {
        return m_created_trigger;
    }
}
