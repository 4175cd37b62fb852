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
        label = actionName
    )

/**
 * Applies a 'identify' command on the current [Device]
 *
 * @param actionName the action name
 */
fun Device.applyIdentify(actionName: String?) =
    applyWithCommand(
        Command("identify"),
        label = actionName
    )

/**
 * Applies a 'startIdentify' command on the current [Device]
 *
 * @param actionName the action name
 */
fun Device.applyStartIdentify(actionName: String?) =
    applyWithCommand(
        Command("startIdentify"),
        label = actionName
    )

/**
 * Applies a 'stop' command on the current [Device]
 *
 * @param actionName the action name
 */
fun Device.applyStop(actionName: String?) =
    applyWithCommand(
        Command("stop"),
        label = actionName
    )

/**
 * Applies a 'test' command on the current [Device]
 *
 * @param actionName the action name
 */
fun Device.applyTest(actionName: String?) =
    applyWithCommand(
        Command("test"),
        label = actionName
    )
