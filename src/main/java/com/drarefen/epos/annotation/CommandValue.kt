package com.drarefen.epos.annotation

import androidx.annotation.StringDef

/**
 * List of common values used by returning or entering commands strings
 */
object CommandValue {
    /**
     * VerticalExteriorAwning Command
     */
    // possible "my" closure mode
    const val COMMAND_PARAM_CLOSURE_MODE_MY = "my"
    /**
     * Closure mode value sent for VerticalExteriorAwning; together with "my" it forms the full set
     * allowed by ClosureMode.
     */
    const val COMMAND_PARAM_CLOSURE_MODE_SECURED_VENTILATION = "securedVentilation"

    // possible low speed for discrete RTS motor
    const val COMMAND_PARAM_DISCRETE_LOW_SPEED = "lowspeed"

    /**
     * These annotations represent the only allowable closure mode setting
     * in overkiz API for VerticalExteriorAwning
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(value = [COMMAND_PARAM_CLOSURE_MODE_MY, COMMAND_PARAM_CLOSURE_MODE_SECURED_VENTILATION])
    annotation class ClosureMode

    /**
     * These annotations represent the only allowable mode for discrete rts motor
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(value = [COMMAND_PARAM_DISCRETE_LOW_SPEED])
    annotation class DiscreteMode
}
