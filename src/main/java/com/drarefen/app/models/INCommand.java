/*
 * Bundles a label, an optional icon resource id and a list of actions, all set at construction and
 * read back through getters.
 */
package com.drarefen.app.models;

import com.drarefen.epos.models.Action;

import java.util.List;

public class INCommand
{
    private List<Action> actions;
    /**
     * Stays -1 when the two-argument constructor is used, since that constructor takes no icon.
     */
    private int iconResource = -1;
    private String actionLabel;

    public INCommand(List<Action> pActions, int iconResource, String actionLabel)
    {
        this.actions = pActions;
        this.iconResource = iconResource;
        this.actionLabel = actionLabel;
    }

    public INCommand(List<Action> pActions, String actionLabel)
    {
        this.actions = pActions;
        this.actionLabel = actionLabel;
    }

    public String getCommandLabel()
    {
        return actionLabel;
    }

    public int getIconResource()
    {
        return iconResource;
    }

    /**
     * Returns the same list reference given to the constructor, so a change made through either
     * holder is seen by both.
     */
    public List<Action> getActions()
    {
        return actions;
    }
}
