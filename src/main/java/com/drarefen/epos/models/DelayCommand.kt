/*
 * Bundles one or more commands with a protocol string, an optional action name and a delay in
 * seconds that defaults to zero.
 */
package com.drarefen.epos.models

data class DelayCommand(
    val commands: List<Command>,
    val deviceProtocol: String,
    val delayInSeconds: Int = 0,
    val actionName: String?,
) {

    constructor(
        commands: List<Command>,
        deviceProtocol: Protocol,
        actionName: String?,
        delayInSeconds: Int
    ) : this(commands, deviceProtocol.protocolString, delayInSeconds, actionName)

    /**
     * Wraps the single command in a one-element list and stores the Protocol as its
     * protocolString.
     */
    constructor(
        command: Command,
        deviceProtocol: Protocol,
        actionName: String?,
        delayInSeconds: Int
    ) : this(
        listOf(command),
        deviceProtocol.protocolString,
        delayInSeconds,
        actionName
    )
}
