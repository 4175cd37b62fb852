/*
 * Callbacks for action group changes. Update, delete and create events pass the group's oid, while
 * the generic event passes nothing.
 */
package com.drarefen.epos.listeners

interface ActionGroupManagerListener:EPListener {
    fun onActionGroupEvent()

    fun onActionGroupUpdated(oid:String)

    fun onActionGroupDeleted(oid:String)

    fun onActionGroupCreated(oid:String)
}
