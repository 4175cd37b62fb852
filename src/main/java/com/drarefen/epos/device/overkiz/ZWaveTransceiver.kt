package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Z-Wave transceiver [Device]: builds and applies the commands used to manage the Z-Wave network
 * (inclusion, exclusion, learn mode and failed nodes).
 */
class ZWaveTransceiver(json: JSONObject) : Device(json) {

  /**
   * No state is derived from commands for this device, so the list is always empty whatever is
   * passed.
   */
  override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

  /**
   * Timeout - duration of the exclusion window
   * @return [Command]
   */
  fun getCommandForStartExclusion(timeout: Int): Command {
    return DeviceCommandUtils.getCommandForStartExclusion(timeout)
  }

  /**
   * Timeout - duration of the exclusion window
   * Mode [low, normal, wide]
   * @return [Command]
   */
  fun getCommandForStartExclusionWithMode(timeout: Int, mode: Mode): Command {
    return DeviceCommandUtils.getCommandForStartExclusionWithMode(timeout, mode)
  }

  /**
   * @return [Command]
   */
  fun getCommandForStopExclusion(timeout: Int): Command {
    // Unlike the other stop commands, stopping exclusion still takes a timeout, which is passed
    // through unchanged.
    return DeviceCommandUtils.getCommandForStopExclusion(timeout)
  }

  /**
   * Timeout - duration of the inclusion window
   * @return [Command]
   */
  fun getCommandForStartInclusion(timeout: Int): Command {
    return DeviceCommandUtils.getCommandForStartInclusion(timeout)
  }

  /**
   * Timeout - duration of the inclusion window
   * mode [low, normal, wide]
   * security [none, CRC16, S0, S2]
   * @return [Command]
   */
  fun getCommandForStartInclusionWithModeAndSecurityLevel(
    timeout: Int,
    mode: Mode,
    security: Security
  ): Command {
    return DeviceCommandUtils.getCommandForStartInclusionWithModeAndSecurityLevel(
      timeout,
      mode,
      security
    )
  }

  /**
   * Timeout - duration of the inclusion window
   * mode [low, normal, wide]
   * @return [Command]
   */
  fun getCommandForStartInclusionWithMode(timeout: Int, mode: Mode): Command {
    return DeviceCommandUtils.getCommandForStartInclusionWithMode(timeout, mode)
  }

  /**
   * @return [Command]
   */
  fun getCommandForStopInclusion(): Command {
    return DeviceCommandUtils.getCommandForStopInclusion()
  }

  /**
   * Timeout - duration of the learn window
   * @return [Command]
   */
  fun getCommandForStartLearn(timeout: Int): Command {
    return DeviceCommandUtils.getCommandForStartLearn(timeout)
  }

  /**
   * Timeout - duration of the learn window
   * mode [classic, inclusion, exclusion]
   * @return [Command]
   */
  fun getCommandForStartLearnWithMode(timeout: Int, mode: LearnMode): Command {
    return DeviceCommandUtils.getCommandForStartLearnWithMode(timeout, mode)
  }

  /**
   * @return [Command]
   */
  fun getCommandForStopLearn(): Command {
    return DeviceCommandUtils.getCommandForStopLearn()
  }

  /**
   * node_id - representing the ZWAVE node ID.
   * @return [Command]
   */
  fun getCommandForIsFailedNode(nodeId: Int): Command {
    // The node check is built by the failed-device helper; only the wording of the name differs.
    return DeviceCommandUtils.getCommandForIsFailedDevice(nodeId)
  }

  /**
   * node_id - representing the ZWAVE node ID.
   * @return [Command]
   */
  fun getCommandForRemoveFailedNode(nodeId: Int): Command {
    return DeviceCommandUtils.getCommandForRemoveFailedNode(nodeId)
  }

  /**
   * node_id - representing the ZWAVE node ID.
   * @return [Command]
   */
  fun getCommandForReplaceFailedNode(nodeId: Int): Command {
    // Replacing a node uses the failed-device helper, while removing one uses the failed-node
    // helper.
    return DeviceCommandUtils.getCommandForReplaceFailedDevice(nodeId)
  }

  /**
   * Exclusion
   */
  fun applyStartExclusion(timeout: Int, label: String = "", force: Boolean = false): String? =
    applyWithCommand(getCommandForStartExclusion(timeout), label, force)

  /**
   * Each apply method builds its command with the matching getter and returns what
   * applyWithCommand returns; label defaults to empty and force to false.
   */
  fun applyStartExclusionWithMode(
    timeout: Int,
    mode: Mode,
    label: String = "",
    force: Boolean = false,
  ): String? =
    applyWithCommand(getCommandForStartExclusionWithMode(timeout, mode), label, force)

  fun applyStopExclusion(timeout: Int, label: String = "", force: Boolean = false): String? =
    applyWithCommand(getCommandForStopExclusion(timeout), label, force)

  /**
   * Inclusion
   */
  fun applyStartInclusion(timeout: Int, label: String = "", force: Boolean = false): String? =
    applyWithCommand(getCommandForStartInclusion(timeout), label, force)

  fun applyStartInclusionWithModeAndSecurityLevel(
    timeout: Int,
    mode: Mode,
    security: Security,
    label: String = "",
    force: Boolean = false,
  ): String? =
    applyWithCommand(
      getCommandForStartInclusionWithModeAndSecurityLevel(timeout, mode, security),
      label,
      force,
    )

  fun applyStartInclusionWithMode(
    timeout: Int,
    mode: Mode,
    label: String = "",
    force: Boolean = false,
  ): String? =
    applyWithCommand(getCommandForStartInclusionWithMode(timeout, mode), label, force)

  fun applyStopInclusion(label: String = "", force: Boolean = false): String? =
    applyWithCommand(getCommandForStopInclusion(), label, force)

  /**
   * Start Learn
   */
  fun applyStartLearn(timeout: Int, label: String = "", force: Boolean = false): String? =
    applyWithCommand(getCommandForStartLearn(timeout), label, force)

  fun applyStartLearnWithMode(
    timeout: Int,
    mode: LearnMode,
    label: String = "",
    force: Boolean = false,
  ): String? =
    applyWithCommand(getCommandForStartLearnWithMode(timeout, mode), label, force)

  fun applyStopLearn(label: String = "", force: Boolean = false): String? =
    applyWithCommand(getCommandForStopLearn(), label, force)

  /**
   * Failures
   */
  fun applyIsFailedNode(nodeId: Int, label: String = "", force: Boolean = false): String? =
    applyWithCommand(getCommandForIsFailedNode(nodeId), label, force)

  /**
   * Despite the "Is" in the name, this applies the replace command, not the check.
   */
  fun applyIsReplaceFailedNode(nodeId: Int, label: String = "", force: Boolean = false): String? =
    applyWithCommand(getCommandForReplaceFailedNode(nodeId), label, force)

  /**
   * Despite the "Is" in the name, this applies the remove command, not the check.
   */
  fun applyIsRemoveFailedNode(nodeId: Int, label: String = "", force: Boolean = false): String? =
    applyWithCommand(getCommandForRemoveFailedNode(nodeId), label, force)

  /**
   * The string value, not the enum name, is what is handed to the command builders; LOW gives
   * "low".
   */
  enum class Mode(val value: String) {
    LOW("low"),
    NORMAL("normal"),
    WIDE("wide")
  }

  /**
   * These values keep their upper-case spelling, so NONE gives "none" but S2 gives "S2".
   */
  enum class Security(val value: String) {
    NONE("none"),
    CRC16("CRC16"),
    S0("S0"),
    S2("S2")
  }

  /**
   * Used only by the learn commands; the values are lower-case like the enum names.
   */
  enum class LearnMode(val value: String) {
    CLASSIC("classic"),
    INCLUSION("inclusion"),
    EXCLUSION("exclusion")
  }
}
