/*
 * Keeps a list of gateways found on the local network and builds the address that opens a
 * gateway's local web app. startDiscoveringGateways waits for WifiConnectionManager to confirm
 * Wi-Fi, then clears the shared mDiscoveredGateways list. It then adds each gateway that
 * LocalConfigurator reports, unless one with the same name is already in the list.
 * getDiscoveredGateways returns that same list. canConnectToGateway reads the list to pick a
 * gateway whose name matches a box id parsed from a JSON array of {"id": ...} objects.
 */
package com.drarefen.app.managers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drarefen.app.Kizy;
import com.drarefen.app.listeners.OnWifiEnabledListener;
import com.drarefen.epos.configurator.LocalConfigurator;
import com.drarefen.epos.models.LocalGateway;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class INLocalGatewayManager {

    private static final String TAG = INLocalGatewayManager.class.getSimpleName();

    private ArrayList<LocalGateway> mDiscoveredGateways = new ArrayList<>();

    private static INLocalGatewayManager sInstance;

    public static INLocalGatewayManager getInstance() {
        if (sInstance == null) {
            sInstance = new INLocalGatewayManager();
        }
        return sInstance;
    }

    public String getRootURL(final LocalGateway gateway) {
        String url = "";
        if (Kizy.DEBUG) {
            url = "http://" + gateway.getIpAddress() + ":" + gateway.getPort() + "/KizApp/" + "#/";
        } else {
            url = "https://" + gateway.getIpAddress() + ":" + gateway.getPort() + "/" + "#/";
        }
        url += Kizy.END_USER ? "enduser/home" : "";
        return url;
    }

    /**
     * Parses currentValue into a JSON array, returns early if an entry already holds this id, and
     * otherwise appends {"id": value}.
     */
    public void addBoxId(final String value) {
        JSONArray array;
        try {
            String currentValue = "";
            // An empty string gives a new, empty array instead of a parse error.
            if (TextUtils.isEmpty(currentValue)) {
                array = new JSONArray();
            } else {
                array = new JSONArray(currentValue);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", value);
            // Array entries that are not objects are skipped. An object without "id" makes
            // getString throw, which is caught below, so the value is not appended.
            for (int i = 0; i < array.length(); i++) {
                JSONObject storedJsonObject = array.optJSONObject(i);
                if (storedJsonObject != null) {
                    if (storedJsonObject.getString("id").equals(value)) {
                        return;
                    }
                }
            }

            array.put(jsonObject);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The live list is returned, not a copy, so the next discovery round clears and refills what
     * callers hold.
     */
    public ArrayList<LocalGateway> getDiscoveredGateways() {
        return mDiscoveredGateways;
    }

    public void clearDiscoveredGateways() {
        mDiscoveredGateways.clear();
    }

    public void startDiscoveringGateways(final Context context) {
        Log.e(TAG, "Start discovering gateways");
        WifiConnectionManager.getInstance().checkIfWifiIsEnabled(context, new OnWifiEnabledListener() {
            @Override
            public void onWifiEnabled() {
                // Each time Wi-Fi is confirmed, the list is cleared so that it reflects only the
                // current discovery round.
                if (mDiscoveredGateways != null) {
                    mDiscoveredGateways.clear();
                }

                LocalConfigurator.getInstance().startLocalDiscover(context, new LocalConfigurator.LocalConfiguratorListener() {
                    @Override
                    public void onLocalGatewayDiscovered(LocalGateway gateway) {
                        Log.e(TAG, "Discovered " + gateway.toString());
                        // Duplicates are detected by name alone, so of two gateways with the same
                        // name only the first is kept.
                        if (!isAlreadyDiscovered(gateway)) {
                            Log.e(TAG, "Add gateway" + gateway.toString());
                            mDiscoveredGateways.add(gateway);
                        }
                    }

                    @Override
                    public void onLocalGatewayDiscoverError(int codeError) {
                        // Errors are only logged. Gateways already found stay in the list.
                        Log.e(TAG, "Gateway discover error " + codeError);
                    }
                });
            }
        });
    }

    private boolean isAlreadyDiscovered(LocalGateway gateway) {
        for (LocalGateway localGateway : mDiscoveredGateways) {
            if (localGateway.getName().equals(gateway.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a gateway only if at least one box id was parsed and exactly one gateway was
     * discovered, and then only if that gateway's name equals the first id. Otherwise it returns
     * null.
     */
    public LocalGateway canConnectToGateway() {
        ArrayList<String> listGatewaysBox = new ArrayList<>();
        String currentValue = "";
        if (!TextUtils.isEmpty(currentValue)) {
            try {
                JSONArray gateways = new JSONArray(currentValue);
                for (int i = 0; i < gateways.length(); i++) {
                    JSONObject gateway = gateways.optJSONObject(i);
                    if (gateway != null) {
                        listGatewaysBox.add(gateway.optString("id"));
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        if (!listGatewaysBox.isEmpty() && mDiscoveredGateways.size() == 1) {
            for (int j = 0; j < mDiscoveredGateways.size(); j++) {
                // The index guard keeps j within the id list. Since exactly one gateway is
                // present, only index 0 is compared.
                if (j < listGatewaysBox.size() && listGatewaysBox.get(j) != null) {
                    if (mDiscoveredGateways.get(j).getName().equals(listGatewaysBox.get(j))) {
                        return mDiscoveredGateways.get(j);
                    }
                }
            }
        }

        return null;
    }
}
