/*
 * Holds three process-wide boolean flags, each true until its setter changes it. The flags are
 * exposed through getter and setter pairs with no other logic.
 */
package com.drarefen.kizyplay.manager;

public class ExecutionStopManager {
    /**
     * The instance field is public, so other code can replace it or set it to null directly.
     * getInstance then builds a new instance, which brings all three flags back to true.
     */
    public static ExecutionStopManager ourInstance;
    private boolean canStopExecution = true;
    private boolean canHideActions = true;
    private boolean goBackOnAction = true;

    public static ExecutionStopManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new ExecutionStopManager();
        }
        return ourInstance;
    }

    public boolean getCanStopExecution() {
        return canStopExecution;
    }

    public void setCanStopExecution(boolean canStopExecution) {
        this.canStopExecution = canStopExecution;
    }

    public boolean getCanHideActions() {
        return canHideActions;
    }

    public void setCanHideActions(boolean canHideActions) {
        this.canHideActions = canHideActions;
    }

    public boolean goBackOnAction() {
        return goBackOnAction;
    }

    public void setGoBackOnAction(boolean goBackOnAction) {
        this.goBackOnAction = goBackOnAction;
    }
}
