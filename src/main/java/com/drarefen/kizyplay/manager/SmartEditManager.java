/*
 * Process-wide holder for one SetupTrigger, reached only through getInstance because the
 * constructor is private. The trigger is stored by reference and is null until setCurrentTrigger
 * runs.
 */
package com.drarefen.kizyplay.manager;

import com.drarefen.epos.models.SetupTrigger;

public class SmartEditManager {
    private static SmartEditManager m_instance;

    private SetupTrigger m_trigger;

    private SmartEditManager() {
    }

    public static SmartEditManager getInstance() {
        if (m_instance == null) {
            m_instance = new SmartEditManager();
        }
        return m_instance;
    }

    public SetupTrigger getCurrentTrigger() {
        return m_trigger;
    }

    public void setCurrentTrigger(SetupTrigger p_trigger) {
        m_trigger = p_trigger;
    }
}
