package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

/**
 * Applies a 'stopIdentify' command on the current [Device]
 *
 * @param actionName the action name
 */
fun Device.applyStopIdentify(actionName: String?) =
    applyWithCommand(
        Command("stopIdentify"),
        actionName = actionName,
        notifyCurrentStateAfter = false
    )

/**
 * Applies a 'identify' command on the current [Device]
 *
 * @param actionName the action name
 */
fun Device.applyIdentify(actionName: String?) =
    applyWithCommand(
        Command("identify"),
        actionName = actionName,
        notifyCurrentStateAfter = false
    )

/**
 * Applies a 'startIdentify' command on the current [Device]
 *
 * @param actionName the action name
 */
fun Device.applyStartIdentify(actionName: String?) =
    applyWithCommand(
        Command("startIdentify"),
        actionName = actionName,
        notifyCurrentStateAfter = false
    )

/**
 * Applies a 'stop' command on the current [Device]
 *
 * @param actionName the action name
 */
fun Device.applyStop(actionName: String?) =
    applyWithCommand(
        Command("stop"),
        actionName = actionName,
        notifyCurrentStateAfter = false
    )

/**
 * Applies a 'test' command on the current [Device]
 *
 * @param actionName the action name
 */
fun Device.applyTest(actionName: String?) =
    applyWithCommand(
        Command("test"),
        actionName = actionName,
        notifyCurrentStateAfter = false
    )
