/*
 * Security camera whose site and camera identifiers are parsed from its device URL. getSiteId and
 * getCameraId both take the text after the SOMFY_PROTECT- marker through getInfoString and split
 * it on '/'. Each returns an empty string when the expected part is absent.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MyFoxSecurityCamera extends Device {

    public MyFoxSecurityCamera(JSONObject json) {
        super(json);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        return Collections.emptyList();
    }

    public String getInfoString() {
        // part of the device URL after "SOMFY_PROTECT-": "siteId/cameraId"
        return getDeviceUrl().split("SOMFY_PROTECT-")[1];
    }

    public String getSiteId() {
        String infos = getInfoString();
        if (TextUtils.isEmpty(infos)) return "";

        // An input made only of '/' characters splits into an empty array, which the else branch
        // covers. Otherwise the text before the first '/' is returned; for example, "site1/cam2"
        // gives "site1".
        String[] splitInfos = infos.split("/");
        if (splitInfos.length > 0)
            return splitInfos[0];
        else
            return "";
    }

    public String getCameraId() {
        String infos = getInfoString();
        if (TextUtils.isEmpty(infos)) return "";

        String[] splitInfos = infos.split("/");
        // split drops trailing empty parts, so "site1/" has one part and gives "". As a full
        // example, "site1/cam2#3" gives "cam2".
        if (splitInfos.length > 1) {
            String cameraId = splitInfos[1];

            // drop any suffix following a "#" after the cameraId
            if (cameraId.contains("#")) cameraId = cameraId.split("#")[0];

            return cameraId;
        } else
            return "";
    }
}
