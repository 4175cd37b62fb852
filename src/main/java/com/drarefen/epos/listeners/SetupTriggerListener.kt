package com.drarefen.epos.listeners

/**
 * An interface to implement in order to be able to listen to the creation/update/launches SetupTrigger.
 * 
 */
interface SetupTriggerListener : EPListener {
    /**
     * Called whenever a new setupTrigger has succesfully been created
     */
    fun onSetupTriggerCreatedEvent()

    /**
     * Called whenever a setupTrigger has succesfully been updated
     */
    fun onSetupTriggerUpdatedEvent()

    /**
     * Called whenever a setupTrigger has succesfully been launched
     */
    fun onSetupTriggerEvent()

    /**
     * Called whenever a setupTrigger has succesfully been deleted
     */
    fun onSetupTriggerDeletedEvent()
}
