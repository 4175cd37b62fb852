/*
 * A view for an IR blaster that shows no state and sends nothing. Every override is empty, and
 * getCommands always returns an empty list.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet

import com.drarefen.app.devices.INIRBlaster
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

class INIRBlasterView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : KizyDeviceView<INIRBlaster>(context, attrs, defStyleAttr) {

    override fun refresh() {}

    override fun setAction(action: Action?) {}

    override fun sendCommands(vararg params: Any?) {}

    override fun getCommands(vararg params: Any?): List<Command> {
        return listOf()
    }
}
