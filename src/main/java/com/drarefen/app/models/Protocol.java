/*
 * Maps each pairing choice to a numeric id, a label string, an icon, a background colour, the
 * configurator class that handles it and, where one exists, the matching protocol from the epos
 * model package. Callers look up an entry by stored id with fromId, then read its resources for
 * display or its configurator class to start pairing. The label needs an Android Context to
 * resolve, while the other getters return raw resource ids. Entries with no epos protocol or no
 * configurator return null from those getters.
 */
package com.drarefen.app.models;

import android.content.Context;

import com.drarefen.app.R;
import com.drarefen.app.configurator.KizyEnocean2ButtonsConfigurator;
import com.drarefen.app.configurator.KizyEnocean4ButtonsConfigurator;
import com.drarefen.app.configurator.KizyEnocean8ButtonsConfigurator;
import com.drarefen.app.configurator.KizyEnoceanConfigurator;
import com.drarefen.app.configurator.KizyEnoceanProfileConfigurator;
import com.drarefen.app.configurator.KizyHueConfigurator;
import com.drarefen.app.configurator.KizyIOConfigurator;
import com.drarefen.app.configurator.KizyIOOneWayConfigurator;
import com.drarefen.app.configurator.KizyIORemoteConfigurator;
import com.drarefen.app.configurator.KizyIOSensorConfigurator;
import com.drarefen.app.configurator.KizyIOTwoWayConfigurator;
import com.drarefen.app.configurator.KizyOVPConfigurator;
import com.drarefen.app.configurator.KizyOVPDeviceSensorConfigurator;
import com.drarefen.app.configurator.KizyRTNConfigurator;
import com.drarefen.app.configurator.KizyRTSConfigurator;
import com.drarefen.app.configurator.KizyRTWConfigurator;
import com.drarefen.app.configurator.KizyZigbeeConfigurator;
import com.drarefen.app.configurator.KizyZwaveConfigurator;

public enum Protocol {
    /**
     * Ids are not in declaration order: enoceanProfil takes 20 though it sits right after enocean
     * (9), so ordinal() does not match id; store and look up entries by id only. Several entries
     * share a label, icon and colour, e.g. the five io variants all show io_pairing.
     */
    io(0, com.drarefen.epos.models.Protocol.IO, R.string.io_pairing,   R.drawable.ic_io,       R.color.background_io,KizyIOConfigurator.class),
    iooneway(1, null, R.string.io_pairing,   R.drawable.ic_io,       R.color.background_io,KizyIOOneWayConfigurator.class),
    iotwoway(2, null, R.string.io_pairing,   R.drawable.ic_io,       R.color.background_io,KizyIOTwoWayConfigurator.class),
    iosensor(3, null, R.string.io_pairing,   R.drawable.ic_io,       R.color.background_io,KizyIOSensorConfigurator.class),
    ioremote(4, null, R.string.io_pairing,   R.drawable.ic_io,       R.color.background_io,KizyIORemoteConfigurator.class),
    rts(5, com.drarefen.epos.models.Protocol.RTS, R.string.rts_pairing,  R.drawable.ic_rts,      R.color.background_rts,KizyRTSConfigurator.class),
    rtw(6, com.drarefen.epos.models.Protocol.RTW, R.string.rtw_pairing,  R.drawable.ic_rtw,      R.color.background_rtw,KizyRTWConfigurator.class),
    rtn(7, com.drarefen.epos.models.Protocol.RTN, R.string.rtn_pairing,  R.drawable.ic_rtn,      R.color.background_rtn,KizyRTNConfigurator.class),
    zwave(8, com.drarefen.epos.models.Protocol.ZWAVE, R.string.zwave_pairing,       R.drawable.ic_zwave,    R.color.background_zwave, KizyZwaveConfigurator.class),
    enocean(9, com.drarefen.epos.models.Protocol.EN_OCEAN, R.string.enocean_pairing,       R.drawable.ic_enocean, R.color.background_enocean, KizyEnoceanConfigurator.class),
    enoceanProfil(20, null, R.string.enocean_pairing,       R.drawable.ic_enocean, R.color.background_enocean, KizyEnoceanProfileConfigurator.class),
    enoceanRemote2buttons(10, null, R.string.enocean_pairing,       R.drawable.ic_enocean, R.color.background_enocean, KizyEnocean2ButtonsConfigurator.class),
    enoceanRemote4buttons(11, null, R.string.enocean_pairing,       R.drawable.ic_enocean, R.color.background_enocean, KizyEnocean4ButtonsConfigurator.class),
    enoceanRemote8buttons(12, null, R.string.enocean_pairing,       R.drawable.ic_enocean, R.color.background_enocean, KizyEnocean8ButtonsConfigurator.class),
    hue(13, null, R.string.hue_pairing,       R.drawable.ic_enocean, R.color.background_hue, KizyHueConfigurator.class),
    brands(14, null, R.string.brands_pairing,       R.drawable.ic_question_white, R.color.background_brands, null),
    nodon(15, null, R.string.enocean_pairing,       R.drawable.ic_enocean, R.color.background_enocean, KizyEnoceanProfileConfigurator.class),
    know_more(16, null, R.string.know_more_pairing,       R.drawable.ic_question_mark, R.color.white, null),
    ovp(17, com.drarefen.epos.models.Protocol.OVP, R.string.ovp_pairing,       R.drawable.ic_io, R.color.background_ovp, KizyOVPConfigurator.class),
    ovpSensor(18, com.drarefen.epos.models.Protocol.OVP, R.string.ovp_pairing,       R.drawable.ic_io, R.color.background_ovp, KizyOVPDeviceSensorConfigurator.class),
    zigbee(19, com.drarefen.epos.models.Protocol.ZIGBEE, R.string.zigbee_pairing,       R.drawable.ic_zigbee, R.color.background_zigbee, KizyZigbeeConfigurator.class);

    /**
     * Numeric key searched by fromId; distinct across every entry declared here.
     */
    private int id;
    private int stringId;
    private int iconId;
    private int colorResId;
    /**
     * Raw Class of the configurator built for this choice; null for brands and know_more, which
     * have no configurator.
     */
    private Class configuratorClass;
    /**
     * Counterpart in the epos model package; null for the io sub-variants, the enocean sub-types,
     * hue, brands, nodon and know_more, and both ovp and ovpSensor map to OVP, so it cannot serve
     * as a reverse lookup key.
     */
    private com.drarefen.epos.models.Protocol eposProtocol;

    Protocol(int i, com.drarefen.epos.models.Protocol eposProtocol, int stringId, int image, int colorResId, Class configuratorClass) {
        this.id = i;
        this.stringId = stringId;
        this.iconId = image;
        this.colorResId = colorResId;
        this.configuratorClass = configuratorClass;
        this.eposProtocol = eposProtocol;
    }

    public int getId() {
        return id;
    }

    /**
     * Resolves the localised label through the given Context, so it needs a live Context and
     * cannot be called during enum initialisation.
     */
    public String getName(Context context) {
        return context.getString(stringId);
    }

    public int getResourceImage() {
        return iconId;
    }

    public int getColorRessource() {
        return colorResId;
    }

    public int getStringId() {
        return this.stringId;
    }

    public Class getConfiguratorClass() {
        return this.configuratorClass;
    }

    /**
     * Linear scan of values(); e.g. fromId(20) passes the first ten entries before returning
     * enoceanProfil. An id with no entry, such as 21 or -1, returns null, so callers must check
     * the result before use.
     */
    public static Protocol fromId(int id) {
        for (Protocol f : values())
            if (f.getId() == id)
                return f;

        return null;
    }

    public com.drarefen.epos.models.Protocol getEposProtocol() {
        return this.eposProtocol;
    }

}
