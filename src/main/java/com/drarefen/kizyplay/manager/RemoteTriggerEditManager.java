/*
 * Keeps one DiscreteTrigger in a process-wide holder, so code that sets it and code that later
 * reads it share the same object. The trigger is null until setCurrentTrigger runs and is not
 * cleared here.
 */
package com.drarefen.kizyplay.manager;

import com.drarefen.epos.models.DiscreteTrigger;

public class RemoteTriggerEditManager {
    private static RemoteTriggerEditManager m_instance;
    private DiscreteTrigger m_current_trigger;

    public static RemoteTriggerEditManager getInstance() {
        if (m_instance == null) {
            m_instance = new RemoteTriggerEditManager();
        }
        return m_instance;
    }

    public void setCurrentTrigger(DiscreteTrigger p_trigger) {
        m_current_trigger = p_trigger;
    }

    public DiscreteTrigger getCurrentTrigger() {
        return m_current_trigger;
    }
}
