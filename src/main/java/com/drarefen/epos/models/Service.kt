package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable

import org.json.JSONObject

/**
 * You can create a new service with the following parameters :
 * name : Name of your service
 */

data class Service(val name: String) : Sendable {

    /**
     * Only the name is sent, so the object is {"name": name}.
     */
    override fun toJSON(): JSONObject {
        val obj = JSONObject()
        obj.put("name", name)
        return obj
    }
}
