/*
 * Process-wide holder for a single ActionGroup: the setter stores the reference, and the getter
 * returns that same object, or null until it is set.
 */
package com.drarefen.kizyplay.manager;

import com.drarefen.epos.models.ActionGroup;

public class ScenarioEditManager {
    private static ScenarioEditManager m_instance;
    private ActionGroup m_current_edited_action_group;

    public static ScenarioEditManager getInstance() {
        if (m_instance == null) {
            m_instance = new ScenarioEditManager();
        }
        return m_instance;
    }

    /**
     * The private constructor makes getInstance the only way to obtain the shared holder.
     */
    private ScenarioEditManager() {
    }

    public void setCurrentActionGroup(ActionGroup p_group) {
        m_current_edited_action_group = p_group;
    }

    public ActionGroup getCurrentActionGroup() {
        return m_current_edited_action_group;
    }
}
