/*
 * Maps each device protocol to a numeric id and to the URI scheme used in device URLs, and
 * resolves a protocol from an id, a scheme string or a device URL. Lookups scan values() in
 * declaration order and fall back to UNKNOWN when nothing matches. The isProtocol overloads test a
 * URL's scheme against one or several protocols.
 */
package com.drarefen.epos.models

import java.net.URI
import java.net.URISyntaxException

enum class Protocol(val id: Int, val protocolString: String) {

    UNKNOWN(-1, ""),
    ARISTON(49, "ariston"),
    AURORA(34, "aurora"),
    AXIS(9, "axis"),
    BFT(47, "bft"),
    CAMERA(13, "camera"),
    /**
     * This constant shares its id and string with CAMERA, so lookups return CAMERA because it is
     * declared first.
     */
    Camera(13, "camera"),
    EEBUS(18, "eebus"),
    ELIOT(45, "eliot"),
    EN_OCEAN(7, "enocean"),
    EnOcean(7, "enocean"),
    HLRR_WIFI(31, "hlrrwifi"),
    HOMEKIT(48, "homekit"),
    HOME_SECURE(28, "homesecure"),
    HUE(22, "hue"),
    INTERNAL(29, "internal"),
    IO(1, "io"),
    JAGA(16, "jaga"),
    Jaga(16, "jaga"),
    JSW(30, "jsw"),
    KNX(21, "knx"),
    LPB(17, "lpb"),
    MEDIABUS(12, "mediabus"),
    META(15, "meta"),
    Meta(15, "meta"),
    MODBUS(20, "modbus"),
    MODBUSLINK(44, "modbuslink"),
    MYFOX(25, "myfox"),
    NEST(41, "nest"),
    NETATMO(38, "netatmo"),
    OPENDOORS(35, "opendoors"),
    OVP(14, "ovp"),
    OGP(56, "ogp"),
    PROFALUX_868(50, "profalux868"),
    RAMSES(6, "ramses"),
    Ramses(6, "ramses"),
    RTD(5, "rtd"),
    RTDS(11, "rtds"),
    RTN(36, "rtn"),
    RTS(2, "rts"),
    RTW(46, "rtw"),
    SAUTER_IPC(32, "sauteripc"),
    SOMFY_THERMOSTAT(39, "somfythermostat"),
    SONOS(52, "sonos"),
    UPNP_CONTROL(43, "upnpcontrol"),
    URMET(42, "urmet"),
    VAILLANT(37, "vaillant"),
    VERISURE(23, "verisure"),
    WAVENIS(10, "wavenis"),
    WISER(54, "wiser"),
    WMBUS(19, "wmbus"),
    X10(4, "x10"),
    XCOMFORT(40, "xcomfort"),
    YOKIS(27, "yokis"),
    ZIGBEE(3, "zigbee"),
    Zigbee(3, "zigbee"),
    ZWAVE(8, "zwave"),
    ZWave(8, "zwave");

    /**
     * Returns the scheme string, so a string template gives "io" rather than the enum name.
     */
    override fun toString(): String {
        return protocolString
    }

    companion object {

        @JvmStatic
        fun fromId(id: Int): Protocol {
            // The first match wins: fromId(13) yields CAMERA, never Camera. An id with no
            // constant, such as 99, yields UNKNOWN.
            for (protocol in Protocol.values()) {
                if (protocol.id == id) {
                    return protocol
                }

            }
            return UNKNOWN
        }

        @JvmStatic
        fun fromString(protocol: String?): Protocol {
            if (protocol != null) {
                for (item in values()) {
                    // The comparison is exact and case-sensitive, so "zwave" maps to ZWAVE while
                    // "ZWave" maps to UNKNOWN.
                    if (item.protocolString == protocol) {
                        return item
                    }
                }
                return UNKNOWN
            } else return UNKNOWN
        }

        @JvmStatic
        fun isProtocol(deviceUrl: String?, protocol: Protocol): Boolean{
            return isProtocol(deviceUrl, protocol.protocolString)
        }

        @JvmStatic
        fun isProtocol(deviceUrl: String?, vararg protocols: Protocol): Boolean{
            if (deviceUrl == null) {
                return false
            }
            // Stops at the first protocol whose scheme matches, and an empty vararg returns false.
            protocols.forEach {
                if (isProtocol(deviceUrl, it)) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isProtocol(deviceUrl: String?, protocolString: String): Boolean{
            if (deviceUrl != null) {
                try {
                    val uri = URI(deviceUrl)
                    return uri.scheme == protocolString
                } catch (e: URISyntaxException) {
                    // When the string does not parse as a URI, falls back to a prefix test on the
                    // scheme followed by "://".
                    e.printStackTrace()
                    return deviceUrl.startsWith(protocolString + "://")
                }
            }
            return false
        }

        @JvmStatic
        fun fromDeviceUrl(deviceUrl: String): Protocol {
            try {
                val uri = URI(deviceUrl)
                // A URL without a scheme has a null scheme, which fromString maps to UNKNOWN.
                return fromString(uri.scheme)
            } catch (e: URISyntaxException) {
                e.printStackTrace()
                return UNKNOWN
            }
        }
    }
}
