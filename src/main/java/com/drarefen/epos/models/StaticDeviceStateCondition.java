/*
 * Models one device-state condition, or a block that nests further conditions, and converts it to
 * and from a JSON object whose single key names the kind of condition. The JSON constructor calls
 * getType first, which picks the kind and records its key in attType. It then unwraps the body
 * under that key and fills either the nested blocks, parsed recursively, or the leaf fields for
 * that kind. isCurrentlyTrue looks devices up through the DeviceManager singleton and hands each
 * recognised device type to a reader that compares a state string or a number against values,
 * using StringOperation or integerOperation. toJSON rebuilds the same wrapped shape from the
 * fields.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ContactSensor;
import com.drarefen.epos.device.overkiz.CumulativeElectricPowerConsumptionSensor;
import com.drarefen.epos.device.overkiz.CumulativeFossilEnergyConsumptionSensor;
import com.drarefen.epos.device.overkiz.LuminanceSensor;
import com.drarefen.epos.device.overkiz.MotionSensor;
import com.drarefen.epos.device.overkiz.OccupancySensor;
import com.drarefen.epos.device.overkiz.OpeningSensor;
import com.drarefen.epos.device.overkiz.RainSensor;
import com.drarefen.epos.device.overkiz.RelativeHumiditySensor;
import com.drarefen.epos.device.overkiz.SmokeSensor;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.drarefen.epos.device.overkiz.ThermostatSetPoint;
import com.drarefen.epos.device.overkiz.ThreeWayWindowHandle;
import com.drarefen.epos.device.overkiz.VibrationSensor;
import com.drarefen.epos.device.overkiz.WaterDetectionSensor;
import com.drarefen.epos.device.overkiz.WindowWithTiltSensor;
import com.drarefen.epos.extension.list.ListExtensionKt;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.sendable.Sendable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class holds the fields for every kind (single device, two devices, a device list, nested
 * blocks), and which of them matter depends on how the object was built. Being Sendable, its JSON
 * form comes from toJSON.
 */
public class StaticDeviceStateCondition implements Sendable {

    private static String TAG = StaticDeviceStateCondition.class.getName();

    /**
     * Each constant carries the JSON key its body is nested under. toString returns that key, so
     * toJSON and getType agree on the names.
     */
    public enum RootCondition {
        STATIC("staticDeviceStateCondition"), DUAL("dualDeviceStateCondition"),
        ATLEAST_ONE("atLeastOneDeviceStateCondition"), BLOCK_AND("andBlock"), BLOCK_OR("orBlock");

        private String value;

        RootCondition(String str) {
            value = str;
        }

        @Override
        public String toString() {
            return value;
        }

        /**
         * Matching ignores case, so "ANDBLOCK" gives BLOCK_AND. A null or unknown string gives
         * null rather than a default.
         */
        public static RootCondition fromString(String str) {
            if (str != null) {
                for (RootCondition c : RootCondition.values()) {
                    if (str.equalsIgnoreCase(c.value)) {
                        return c;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Each constant's string equals its own name, so the JSON operator text round-trips unchanged.
     */
    public enum Operator {
        EQUALS("EQUALS"), NOT_EQUALS("NOT_EQUALS"), LOWER_THAN("LOWER_THAN"), GREATER_THAN("GREATER_THAN"),
        LOWER_THAN_OR_EQUAL("LOWER_THAN_OR_EQUAL"), GREATER_THAN_OR_EQUAL("GREATER_THAN_OR_EQUAL"),
        BETWEEN_INCLUSIVE("BETWEEN_INCLUSIVE"), BETWEEN_EXCLUSIVE("BETWEEN_EXCLUSIVE");

        private String value;

        Operator(String str) {
            value = str;
        }

        @Override
        public String toString() {
            return value;
        }

        /**
         * Matching ignores case, so "equals" gives EQUALS. A missing or unknown operator gives
         * null, and with a null operator both comparison helpers end up returning false.
         */
        public static Operator fromString(String str) {
            if (str != null) {
                for (Operator c : Operator.values()) {
                    if (str.equalsIgnoreCase(c.value)) {
                        return c;
                    }
                }
            }
            return null;
        }
    }

    static final String OPT_EQUALS = "EQUALS";
    static final String OPT_NOT_EQUALS = "NOT_EQUALS";
    static final String OPT_LOWER_THAN = "LOWER_THAN";
    static final String OPT_GREATER_THAN = "GREATER_THAN";
    static final String OPT_LOWER_THAN_OR_EQUAL = "LOWER_THAN_OR_EQUAL";
    static final String OPT_GREATER_THAN_OR_EQUAL = "GREATER_THAN_OR_EQUAL";
    static final String OPT_BETWEEN_INCLUSIVE = "BETWEEN_INCLUSIVE";
    static final String OPT_BETWEEN_EXCLUSIVE = "BETWEEN_EXCLUSIVE";


    /**
     * When parsed, blockId is optString's empty string if the key is absent. toJSON writes it only
     * when it is non-empty, while activationDelay, default 0, is always written.
     */
    private String blockId;
    private long activationDelay = 0;

    /**
     * Decides the JSON key and which fields toJSON writes. isCurrentlyTrue never reads it and
     * picks its path from deviceURLs and deviceURL instead.
     */
    private RootCondition rootConditionType;

    /**
     * Stays null until parsing finds a subConditionBlocks array or a caller adds a block. Both add
     * paths create the list lazily.
     */
    private List<StaticDeviceStateCondition> subConditionBlocks;
    private String stateName;
    private Operator operator;
    /**
     * Index 0 holds value1 and index 1 holds value2. Parsing always yields exactly two entries,
     * with null for an absent or empty value, and the numeric readers read both indexes.
     */
    private List<String> values;
    private String deviceURL;

    /**
     * These four fields are used only by the dual form, which compares one device's reading
     * against another's.
     */
    private String deviceURL1;
    private String deviceURL2;
    private String stateName1;
    private String stateName2;

    /**
     * Starts as an empty list so the size check in isCurrentlyTrue has something to read. JSON
     * parsing replaces it only for the at-least-one kind.
     */
    private List<String> deviceURLs = new ArrayList<>();

    /**
     * An opaque string copied from the body's "type" key and written back by toJSON only when it
     * is non-empty.
     */
    private String type;

    /**
     * The result whenever a device type has no reader. Nothing in this class assigns it, so that
     * result is false.
     */
    private Boolean isCurrentState = false;

    /**
     * Set as a side effect of getType. The constructor then uses it both as the key to unwrap and
     * as the switch selector, so getType must run before either.
     */
    private String attType = null;

    /**
     * Defaults to true, so toJSON writes values as strings. getValuesFromString sets it to false
     * when value1 arrived as a JSON number, and nothing here sets it back.
     */
    private boolean isTypeString = true;

    /**
     * Overrides the type string that toJSON writes when it is non-empty. The JSON constructor
     * overwrites it from the body.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * A null object leaves every field at its default, including a null rootConditionType. If the
     * object carries none of the known keys, getType falls back to the static key. A missing key
     * makes getJSONObject throw, which is logged, and the leaf fields are then read from the outer
     * object itself.
     */
    public StaticDeviceStateCondition(JSONObject jsonObject) {
        type = null;
        if (jsonObject == null) {
            return;
        }

        // Must come first: it sets attType, which both branches below use as the key to unwrap.
        rootConditionType = getType(jsonObject);
        if (rootConditionType.equals(RootCondition.STATIC) || rootConditionType.equals(RootCondition.ATLEAST_ONE)
                || rootConditionType.equals(RootCondition.DUAL)) {
            try {
                jsonObject = jsonObject.getJSONObject(attType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                jsonObject = jsonObject.getJSONObject(attType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // optLong returns 0 for an absent or non-numeric delay.
        blockId = jsonObject.optString("blockId");
        activationDelay = jsonObject.optLong("activationDelay");


        // The presence of a subConditionBlocks array, not the kind, decides the path. Nested
        // parsing reads no leaf fields and no operator.
        if (hasSubCondition(jsonObject)) {
            addSubConditions(jsonObject);
        } else {
            // The default branch covers the static key and also a block key whose body has no
            // array, reading single-device fields in both cases.
            switch (attType) {
                case ("dualDeviceStateCondition"):
                    stateName1 = jsonObject.optString("stateName1");
                    stateName2 = jsonObject.optString("stateName2");
                    deviceURL1 = jsonObject.optString("deviceURL1");
                    deviceURL2 = jsonObject.optString("deviceURL2");
                    break;
                case ("atLeastOneDeviceStateCondition"):
                    stateName = jsonObject.optString("stateName");
                    deviceURLs = getDeviceUrls(jsonObject);
                    values = getValuesFromString(jsonObject);
                    break;
                default:
                    stateName = jsonObject.optString("stateName");
                    deviceURL = jsonObject.optString("deviceURL");
                    values = getValuesFromString(jsonObject);
                    break;
            }
            // An absent operator gives optString's empty string, which fromString turns into null.
            String operString = jsonObject.optString("operator");
            operator = Operator.fromString(operString);

        }
        // Read on both paths, so a nested block also keeps its own type string.
        type = jsonObject.optString("type");
    }
    /**
     * The caller chooses the kind, but deviceURLs stays empty, so evaluation still depends on
     * whether deviceURL is null.
     */
    @Deprecated
    public StaticDeviceStateCondition(RootCondition rootConditionType, String deviceURL, List<String> value, Operator operator, String stateName) {
        this.rootConditionType = rootConditionType;
        this.stateName = stateName;
        this.deviceURL = deviceURL;
        this.values = value;
        this.operator = operator;

    }

    /**
     * Keeps the caller's list as the nested blocks. toJSON writes them only when the list is
     * non-empty; an empty list takes the leaf-field path instead.
     */
    public StaticDeviceStateCondition(RootCondition rootConditionType, List<StaticDeviceStateCondition> subConditionBlocks) {
        this.rootConditionType = rootConditionType;
        this.subConditionBlocks = subConditionBlocks;
    }

    /**
     * values stays null here, and the dual readers never read values.
     */
    public StaticDeviceStateCondition(String deviceURL1, String deviceURL2, String stateName1, String stateName2, Operator operator) {
        rootConditionType = RootCondition.DUAL;
        this.deviceURL1 = deviceURL1;
        this.deviceURL2 = deviceURL2;
        this.stateName1 = stateName1;
        this.stateName2 = stateName2;
        this.operator = operator;
    }

    /**
     * Builds the single-device form. isCurrentlyTrue takes the single-device path when deviceURL
     * is non-null.
     */
    public StaticDeviceStateCondition(String deviceURL, List<String> value, Operator operator, String stateName) {
        rootConditionType = RootCondition.STATIC;
        this.stateName = stateName;
        this.deviceURL = deviceURL;
        this.values = value;
        this.operator = operator;
    }

    /**
     * This constructor keeps the caller's list as deviceURLs. Any entry selects the
     * at-least-one evaluation.
     */
    public StaticDeviceStateCondition(List<String> deviceURLs, List<String> values, Operator operator, String stateName) {
        rootConditionType = RootCondition.ATLEAST_ONE;
        this.stateName = stateName;
        this.deviceURLs = deviceURLs;
        this.values = values;
        this.operator = operator;
    }

    /**
     * A missing or empty array yields a fresh empty list. An entry that getString rejects is
     * logged and skipped, so the result can be shorter than the array.
     */
    private List<String> getDeviceUrls(JSONObject jsonObject) {
        List<String> strings = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("deviceURLs");
        if (jsonArray == null || jsonArray.length() < 1) {
            return strings;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                strings.add(jsonArray.getString(i));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return strings;
    }

    /**
     * Dispatch depends on field shape, not on rootConditionType. At least one entry in deviceURLs
     * means at-least-one, a null deviceURL means dual, and anything else is a single-device check.
     * deviceURLs starts as an empty list, so the size check has a list to read unless a
     * constructor or parse set it otherwise.
     */
    public Boolean isCurrentlyTrue() {
        if(deviceURLs.size()>0)
        {
            return this.isAtleastOneDeviceTrue();
        }
        // A parsed dual condition never sets deviceURL, so it stays null. A parsed static
        // condition gets at worst optString's empty string, which still takes the single-device
        // path below.
        if(deviceURL == null)
        {
            return this.isDualCurrentlyTrue();
        }
        return this.isStaticStateCurrentlyTrue();
    }

    /**
     * The first matching instanceof test picks the reader, so order matters only for a device that
     * is more than one of these types. A device not found by its URL gives false.
     */
    private boolean isStaticStateCurrentlyTrue() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        Device device = deviceManager.getDeviceByUrl(deviceURL);
        if (device == null) {
            return false;
        }

        if (device instanceof TemperatureSensor) {
            return getTemperatureSensor((TemperatureSensor) device);
        } else if (device instanceof ThermostatSetPoint) {
            return getThermostatSetpoint((ThermostatSetPoint) device);
        } else if (device instanceof ContactSensor) {
            return getContactSensor((ContactSensor) device);
        } else if (device instanceof WindowWithTiltSensor) {
            return getWindowTiltSensor((WindowWithTiltSensor) device);
        } else if (device instanceof OpeningSensor) {
            return getOpeningSensor((OpeningSensor) device);
        } else if (device instanceof VibrationSensor) {
            return getVibrationSensor((VibrationSensor) device);
        } else if (device instanceof RainSensor) {
            return getRainSensor((RainSensor) device);
        } else if (device instanceof WaterDetectionSensor) {
            return getWaterDetectionSensor((WaterDetectionSensor) device);
        } else if (device instanceof RelativeHumiditySensor) {
            return getRelativeHumiditySensor((RelativeHumiditySensor) device);
        } else if (device instanceof OccupancySensor) {
            return getOccupancySensor((OccupancySensor) device);
        } else if (device instanceof MotionSensor) {
            return getMotionSensor((MotionSensor) device);
        } else if (device instanceof LuminanceSensor) {
            return getLuminanceSensor((LuminanceSensor) device);
        } else if (device instanceof ThreeWayWindowHandle) {
            return getThreeWayWindowSensor((ThreeWayWindowHandle) device);
        } else if (device instanceof SmokeSensor) {
            return getSmokeSensor((SmokeSensor) device);
        } else if (device instanceof CumulativeElectricPowerConsumptionSensor) {
            return getCumElectPowSensor((CumulativeElectricPowerConsumptionSensor) device);
        } else if (device instanceof CumulativeFossilEnergyConsumptionSensor) {
            return getCumFossilEnergySensor((CumulativeFossilEnergyConsumptionSensor) device);
        }

        return isCurrentState;
    }

    /**
     * Both devices must be found and be of the same family. A mixed or unhandled pair returns
     * isCurrentState.
     */
    private Boolean isDualCurrentlyTrue() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        Device device1 = deviceManager.getDeviceByUrl(deviceURL1);
        Device device2 = deviceManager.getDeviceByUrl(deviceURL2);
        if (device1 == null || device2 == null) {
            return false;
        }

        if (device1 instanceof TemperatureSensor && device2 instanceof TemperatureSensor) {
            return getTemperatureSensor((TemperatureSensor) device1, (TemperatureSensor) device2);

        } else if (device1 instanceof ThermostatSetPoint && device2 instanceof ThermostatSetPoint) {
            return getThermostatSetpoint((ThermostatSetPoint) device1, (ThermostatSetPoint) device2);
        }
        else if (device1 instanceof LuminanceSensor && device2 instanceof LuminanceSensor) {
            return getLuminanceSensor((LuminanceSensor) device1, (LuminanceSensor) device2);
        }

        return isCurrentState;
    }

    /**
     * The loop returns false as soon as any listed device is not found. The two cumulative sensors
     * return the first such device's result directly. The other types store their result and end
     * the loop with true on the first match.
     */
    private Boolean isAtleastOneDeviceTrue() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        // Because the loop returns as soon as tempState is true, a later device that matches no
        // type still sees false here.
        Boolean tempState = false;
        for (String s : deviceURLs) {
            Device device = deviceManager.getDeviceByUrl(s);
            if (device == null) {
                return false;
            }
            // These are separate if statements, so a device of several listed types keeps the
            // result of the last reader that matched.
            if (device instanceof ContactSensor) {
                tempState = getContactSensor((ContactSensor) device);
            }
            if (device instanceof WindowWithTiltSensor) {
                tempState = getWindowTiltSensor((WindowWithTiltSensor) device);
            }
            // The else means a device that is an OpeningSensor never has its VibrationSensor
            // reader consulted.
            if (device instanceof OpeningSensor) {
                tempState = getOpeningSensor((OpeningSensor) device);
            } else if (device instanceof VibrationSensor) {
                tempState = getVibrationSensor((VibrationSensor) device);
            }
            if (device instanceof RainSensor) {
                tempState = getRainSensor((RainSensor) device);
            }
            if (device instanceof WaterDetectionSensor) {
                tempState = getWaterDetectionSensor((WaterDetectionSensor) device);
            }

            if (device instanceof RelativeHumiditySensor) {
                tempState = getRelativeHumiditySensor((RelativeHumiditySensor) device);
            }
            if (device instanceof OccupancySensor) {
                tempState = getOccupancySensor((OccupancySensor) device);
            }
            if (device instanceof MotionSensor) {
                tempState = getMotionSensor((MotionSensor) device);
            }
            if (device instanceof ThreeWayWindowHandle) {
                tempState = getThreeWayWindowSensor((ThreeWayWindowHandle) device);
            }
            if (device instanceof SmokeSensor) {
                tempState = getSmokeSensor((SmokeSensor) device);
            }
            if (device instanceof CumulativeElectricPowerConsumptionSensor) {
                return getCumElectPowSensor((CumulativeElectricPowerConsumptionSensor) device);
            }
            if (device instanceof CumulativeFossilEnergyConsumptionSensor) {
                return getCumFossilEnergySensor((CumulativeFossilEnergyConsumptionSensor) device);
            }
            if (tempState) {
                return true;
            }
        }
        return false;
    }


    /**
     * @param operator  EQUALS, NOT_EQUALS, LOWER_THAN, GREATER_THAN, LOWER_THAN_OR_EQUAL, GREATER_THAN_OR_EQUAL,
     *                  BETWEEN_INCLUSIVE, BETWEEN_EXCLUSIVE
     * @param equals    comparison value
     * @param device    value
     * @param upperRange upper limit value, pass Float.MIN_VALUE if not used
     * @return true/false
     */
    private Boolean integerOperation(Operator operator, float equals, float device, float upperRange) {
        if (equals == -Float.MAX_VALUE || device == -Float.MAX_VALUE || equals == Float.MAX_VALUE || device == Float.MAX_VALUE) {
            return false;
        }
        if (operator == Operator.EQUALS) {
            return equals == device;
        } else if (operator == Operator.NOT_EQUALS) {
            return equals != device;
        } else if (operator == Operator.LOWER_THAN) {
            return equals > device;
        } else if (operator == Operator.GREATER_THAN) {
            return equals < device;
        } else if (operator == Operator.LOWER_THAN_OR_EQUAL) {
            return equals >= device;
        } else if (operator == Operator.GREATER_THAN_OR_EQUAL) {
            return equals <= device;
        } else if (upperRange == Float.MIN_VALUE) {
            return false;
        } else if (upperRange == Float.MAX_VALUE) {
            return false;
        } else if (operator == Operator.BETWEEN_INCLUSIVE) {
            return equals <= device && device <= upperRange;
        } else if (operator == Operator.BETWEEN_EXCLUSIVE) {
            return equals < device && device < upperRange;
        }
        return false;
    }

    /**
     * @param operator EQUALS, NOT_EQUALS
     * @param equals   comparison value
     * @param device   value
     * @return true/false
     */
    private Boolean StringOperation(Operator operator, String equals, String device) {
        if (operator == Operator.EQUALS) {
            return equals.equals(device);
        } else if (operator == Operator.NOT_EQUALS) {
            return !equals.equals(device);
        }
        return false;
    }

    /**
     * Only the array's presence counts, so an empty subConditionBlocks array still selects the
     * nested path and yields no blocks.
     */
    private boolean hasSubCondition(JSONObject jsonObject) {

        JSONArray subCondJsonarr = jsonObject.optJSONArray("subConditionBlocks");
        return subCondJsonarr != null;
    }

    /**
     * Each entry is parsed by the JSON constructor, so blocks can nest to any depth. An entry that
     * is not an object yields null here, and the null-input constructor appends a condition with
     * only default fields.
     */
    private void addSubConditions(JSONObject jsonObject) {

        JSONArray subCondJsonarr = jsonObject.optJSONArray("subConditionBlocks");
        if (subCondJsonarr == null) {
            return;
        }
        if (subConditionBlocks == null) {
            subConditionBlocks = new ArrayList<>();
        }
        for (int i = 0; i < subCondJsonarr.length(); i++) {
            JSONObject nestedCond = subCondJsonarr.optJSONObject(i);
            StaticDeviceStateCondition staticDeviceStateCondition = new StaticDeviceStateCondition(nestedCond);
            subConditionBlocks.add(staticDeviceStateCondition);

        }

    }


    /**
     * The device supplies its own history state name, and only value1 is compared.
     */
    private Boolean getRainSensor(RainSensor rainSensor) {
        String rainState = rainSensor.getValueForDeviceStateName(rainSensor.getHistoryState());
        return this.StringOperation(operator, values.get(0), rainState);
    }

    /**
     * Either state matching is enough, and an empty or missing state is skipped. With NOT_EQUALS,
     * value "open" and tilt state "closed", the first check already returns true.
     */
    private Boolean getWindowTiltSensor(WindowWithTiltSensor windowTiltSensor) {
        String tiltState = windowTiltSensor.getValueForDeviceStateName("core:OpenClosedTiltState");
        if (!TextUtils.isEmpty(tiltState)) {
            if (this.StringOperation(operator, values.get(0), tiltState)) {
                return true;
            }
        }
        String vibrationState = windowTiltSensor.getValueForDeviceStateName("core:VibrationState");
        if (!TextUtils.isEmpty(vibrationState)) {
            if (this.StringOperation(operator, values.get(0), vibrationState)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the same open/closed/tilt state as the tilt reader but has no vibration fallback.
     */
    private Boolean getOpeningSensor(OpeningSensor windowTiltSensor) {
        String tiltState = windowTiltSensor.getValueForDeviceStateName("core:OpenClosedTiltState");
        return this.StringOperation(operator, values.get(0), tiltState);
    }

    /**
     * Like the rain reader, the device names the state to read, and value1 is the only comparand.
     */
    private Boolean getVibrationSensor(VibrationSensor vibrationSensor) {
        String vibrationState = vibrationSensor.getValueForDeviceStateName(vibrationSensor.getHistoryState());
        return this.StringOperation(operator, values.get(0), vibrationState);
    }


    private Boolean getContactSensor(ContactSensor contactSensor) {
        String contactState = contactSensor.getValueForDeviceStateName(contactSensor.getHistoryState());
        return this.StringOperation(operator, values.get(0), contactState);
    }


    /**
     * Reads the occupancy state by its fixed name, and only value1 is compared.
     */
    private Boolean getOccupancySensor(OccupancySensor occupancySensor) {
        String occupancyState = occupancySensor.getValueForDeviceStateName("core:OccupancyState");
        return this.StringOperation(operator, values.get(0), occupancyState);
    }


    private Boolean getThreeWayWindowSensor(ThreeWayWindowHandle threeWayWindowHandle) {
        String directionState = threeWayWindowHandle.getValueForDeviceStateName("core:ThreeWayHandleDirectionState");
        return this.StringOperation(operator, values.get(0), directionState);
    }

    /**
     * value1 must hold a number, since it is parsed without a check. It becomes the threshold or
     * lower bound, and value2 the upper bound. With BETWEEN_INCLUSIVE, "100" and "500" and a
     * luminance of 300 give 100 <= 300 <= 500, so true. An empty value2 becomes -Float.MAX_VALUE,
     * which no reading can be below, so BETWEEN is false.
     */
    private Boolean getLuminanceSensor(LuminanceSensor luminanceSensor) {


        float luminance = luminanceSensor.currentLuminance();
        float min_lux = TextUtils.isEmpty(values.get(1)) ? -Float.MAX_VALUE : Float.parseFloat(values.get(1));
        float max_lux = Float.parseFloat(values.get(0));
        return this.integerOperation(operator, max_lux, luminance, min_lux);
    }

    private Boolean getWaterDetectionSensor(WaterDetectionSensor waterSensor) {
        String wetState = waterSensor.getValueForDeviceStateName("core:WaterDetectionState");
        return this.StringOperation(operator, values.get(0), wetState);
    }

    /**
     * Same value layout as the luminance reader: value1 is the threshold or lower bound and value2
     * the optional upper bound.
     */
    private Boolean getRelativeHumiditySensor(RelativeHumiditySensor humiditySensor) {
        float humidity = humiditySensor.getCurrentHumidity();
        float min_humidity = TextUtils.isEmpty(values.get(1)) ? -Float.MAX_VALUE : Float.parseFloat(values.get(1));
        float max_humidity = Float.parseFloat(values.get(0));
        return this.integerOperation(operator, max_humidity, humidity, min_humidity);
    }

    /**
     * A reading of -1 on either sensor counts as unavailable and gives false. The first sensor is
     * the reading and the second the threshold, so GREATER_THAN means sensor 1 is brighter.
     */
    private Boolean getLuminanceSensor(LuminanceSensor luminanceSensor1, LuminanceSensor luminanceSensor2) {
        float luminance1 = luminanceSensor1.currentLuminance();
        float luminance2 = luminanceSensor2.currentLuminance();

        if (luminance1 == -1 || luminance2 == -1) {
            return false;
        }
        return this.integerOperation(operator, luminance2, luminance1, 0);
    }

    /**
     * Same value layout as the luminance reader, applied to the device's current temperature.
     */
    private Boolean getTemperatureSensor(TemperatureSensor temperatureSensor) {
        float temperature = temperatureSensor.getCurrentTemperature();
        float min_degree = TextUtils.isEmpty(values.get(1)) ? -Float.MAX_VALUE : Float.parseFloat(values.get(1));
        float max_degree = Float.parseFloat(values.get(0));
        return this.integerOperation(operator, max_degree, temperature, min_degree);
    }


    /**
     * Uses the Celsius getter for both sensors so the two readings share a unit. GREATER_THAN is
     * true when sensor 1 is warmer than sensor 2.
     */
    private Boolean getTemperatureSensor(TemperatureSensor temperatureSensor1, TemperatureSensor temperatureSensor2) {
        float temperature1 = temperatureSensor1.getCurrentTemperatureCelsius();
        float temperature2 = temperatureSensor2.getCurrentTemperatureCelsius();

        if (temperature1 == -Float.MAX_VALUE || temperature2 == -Float.MAX_VALUE || temperature1 == Float.MAX_VALUE || temperature2 == Float.MAX_VALUE) {
            return false;
        }
        return this.integerOperation(operator, temperature2, temperature1, 0);
    }


    /**
     * Compares the room temperature reported by the set-point device, not a set-point value, with
     * the same value layout as the other numeric readers.
     */
    private Boolean getThermostatSetpoint(ThermostatSetPoint thermostatSetPoint) {
        float temperature = thermostatSetPoint.getCurrentRoomTemperature();

        float min_degree = TextUtils.isEmpty(values.get(1)) ? -Float.MAX_VALUE : Float.parseFloat(values.get(1));
        float max_degree = Float.parseFloat(values.get(0));
        return this.integerOperation(operator, max_degree, temperature, min_degree);
    }

    /**
     * Compares the two room temperatures in the same direction as the dual temperature check, with
     * device 1 as the reading.
     */
    private Boolean getThermostatSetpoint(ThermostatSetPoint thermostatSetPoint1, ThermostatSetPoint thermostatSetPoint2) {
        float temperature1 = thermostatSetPoint1.getCurrentRoomTemperature();
        float temperature2 = thermostatSetPoint2.getCurrentRoomTemperature();

        if (temperature1 == -Float.MAX_VALUE || temperature2 == -Float.MAX_VALUE || temperature1 == Float.MAX_VALUE || temperature2 == Float.MAX_VALUE) {
            return false;
        }
        return this.integerOperation(operator, temperature2, temperature1, 0);
    }

    /**
     * Reads the occupancy state name, the same one the occupancy reader uses.
     */
    private Boolean getMotionSensor(MotionSensor motionSensor) {
        String occupancyState = motionSensor.getValueForDeviceStateName("core:OccupancyState");
        return this.StringOperation(operator, values.get(0), occupancyState);
    }

    /**
     * Only value1 is compared, against the device's smoke state string.
     */
    private Boolean getSmokeSensor(SmokeSensor smokeSensor) {
        String occupancyState = smokeSensor.getValueForDeviceStateName("core:SmokeState");
        return this.StringOperation(operator, values.get(0), occupancyState);
    }

    /**
     * Unlike the other readers, the state name comes from this condition's stateName field. A
     * missing reading becomes -Float.MAX_VALUE, which makes integerOperation return false. value1
     * must be numeric.
     */
    private Boolean getCumElectPowSensor(CumulativeElectricPowerConsumptionSensor cumulativeElectricPowerConsumptionSensor) {
        String energyState = cumulativeElectricPowerConsumptionSensor.getValueForDeviceStateName(stateName);
        float energy = (!TextUtils.isEmpty(energyState)) ? Float.parseFloat(energyState) : -Float.MAX_VALUE;
        float maxRange = (!TextUtils.isEmpty(values.get(1))) ? Float.parseFloat(values.get(1)) : -Float.MAX_VALUE;
        float energyConsumption = Float.parseFloat(values.get(0));
        return this.integerOperation(operator, energyConsumption, energy, maxRange);
    }

    /**
     * Same steps as the electric reader: the state is read by stateName, and value1 is the
     * threshold or lower bound while value2 is the upper bound.
     */
    private Boolean getCumFossilEnergySensor(CumulativeFossilEnergyConsumptionSensor cumulativeFossilEnergyConsumptionSensor) {
        String energyState = cumulativeFossilEnergyConsumptionSensor.getValueForDeviceStateName(stateName);
        float energy = (!TextUtils.isEmpty(energyState)) ? Float.parseFloat(energyState) : -Float.MAX_VALUE;
        float maxRange = (!TextUtils.isEmpty(values.get(1))) ? Float.parseFloat(values.get(1)) : -Float.MAX_VALUE;
        float energyConsumption = Float.parseFloat(values.get(0));

        return this.integerOperation(operator, energyConsumption, energy, maxRange);
    }

    /**
     * get RootCondition
     * @param jsonObject condition JSON
     * @return RootCondition
     */
    private RootCondition getType(JSONObject jsonObject) {
        // The later checks overwrite the earlier ones, so if several keys are present the last one
        // found wins. An object holding both "andBlock" and "atLeastOneDeviceStateCondition"
        // parses as ATLEAST_ONE. With no known key the static defaults stay.
        RootCondition type = RootCondition.STATIC;
        attType = "staticDeviceStateCondition";
        try {
            if (jsonObject.optJSONObject("andBlock") != null) {
                attType = "andBlock";
                type = RootCondition.BLOCK_AND;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject.optJSONObject("orBlock") != null) {
            attType = "orBlock";
            type = RootCondition.BLOCK_OR;
        }
        if (jsonObject.optJSONObject("dualDeviceStateCondition") != null) {
            attType = "dualDeviceStateCondition";
            type = RootCondition.DUAL;
        }
        if (jsonObject.optJSONObject("atLeastOneDeviceStateCondition") != null) {
            attType = "atLeastOneDeviceStateCondition";
            type = RootCondition.ATLEAST_ONE;
        }
        return type;
    }

    /**
     * Always returns two entries for non-null input, with null standing for an absent or empty
     * value.
     */
    private List<String> getValuesFromString(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        List<String> values = new ArrayList<>();

        try {
            // get throws when value1 is absent; that is logged and leaves isTypeString unchanged.
            // A JSON number that arrives as an Integer or Double switches toJSON to numeric
            // output.
            Object eValue1 = jsonObject.get("value1");
            if (eValue1 instanceof Integer || eValue1 instanceof Double) {
                setValueTypeString(false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // optString turns numbers into text, so 21 becomes "21" and 21.5 becomes "21.5".
        String eValue1String = jsonObject.optString("value1");
        String eValue2String = jsonObject.optString("value2");
        if (eValue1String != null && eValue1String.length() > 0) {
            values.add(eValue1String);
        } else {
            values.add(null);
        }

        if (eValue2String != null && eValue2String.length() > 0) {
            values.add(eValue2String);
        } else {
            values.add(null);
        }

        return values;
    }

    @Deprecated
    public void isTypeString(boolean isTypeString) {
        setValueTypeString(isTypeString);
    }

    /**
     * Controls only how toJSON writes value1 and value2; evaluation always parses them as text.
     */
    public void setValueTypeString(boolean isTypeString) {
        this.isTypeString = isTypeString;
    }

    /**
     * The body is built in subObject and placed under the kind's key at the end. A JSONException
     * is logged, and whatever was built so far is returned.
     */
    @Override
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        JSONObject subObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(blockId)) {
                subObject.put("blockId", blockId);
            }

            subObject.put("activationDelay", activationDelay);
            // A non-empty block list ends the method early, writing only blockId, activationDelay
            // and the array, with no operator or type string.
            if (subConditionBlocks != null && subConditionBlocks.size() > 0) {
                JSONArray subConditionJsonArray = ListExtensionKt.toJSONArray(subConditionBlocks);
                subObject.put("subConditionBlocks", subConditionJsonArray);

                jsonObject.put(rootConditionType.value, subObject);
                return jsonObject;
            } else if (rootConditionType == RootCondition.ATLEAST_ONE) {
                // A null list writes no deviceURLs key. An empty list writes an empty array.
                if (deviceURLs != null) {
                    JSONArray deviceArray = new JSONArray();
                    for (String ds : deviceURLs) {
                        deviceArray.put(ds);
                    }
                    subObject.put("deviceURLs", deviceArray);
                }

            } else if (rootConditionType == RootCondition.DUAL) {
                subObject.put("deviceURL1", deviceURL1);
                subObject.put("deviceURL2", deviceURL2);
            } else {
                // org.json's put with a null value removes the key, so a null deviceURL is simply
                // left out.
                subObject.put("deviceURL", deviceURL);
            }
            // The dual form writes the two state names and no values. Every other kind writes
            // stateName plus value1 and value2.
            if (rootConditionType == RootCondition.DUAL) {
                subObject.put("stateName1", stateName1);
                subObject.put("stateName2", stateName2);
            } else {
                subObject.put("stateName", stateName);
                if (rootConditionType == RootCondition.DUAL) {
                    subObject.put("stateName1", stateName1);
                    subObject.put("stateName2", stateName2);
                } else {
                    subObject.put("stateName", stateName);
                    if (values != null) {
                        // Strings are written as they are. A null entry is left out, because put
                        // with null removes the key.
                        if (isTypeString) {
                            if (values.size() > 0) {
                                subObject.put("value1", values.get(0));
                            }
                            if (values.size() > 1) {
                                subObject.put("value2", values.get(1));
                            }
                        } else {
                            if (values.size() > 0) {
                                try {
                                    // Tries an int first and falls back to a double: "21" is
                                    // written as 21, while "21.5" fails parseInt and is written as
                                    // 21.5.
                                    subObject.put("value1", Integer.parseInt(values.get(0)));
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                    subObject.put("value1", Double.parseDouble(values.get(0)));
                                }

                            }
                            if (values.size() > 1) {
                                // A null value2 is skipped, since parsing it as a number would
                                // fail.
                                if (values.get(1) != null) {
                                    try {
                                        subObject.put("value2", Integer.parseInt(values.get(1)));
                                    } catch (NumberFormatException nfe) {
                                        nfe.printStackTrace();
                                        subObject.put("value2", Double.parseDouble(values.get(1)));
                                    }
                                }

                            }
                        }
                    }
                }

            }
            if(!TextUtils.isEmpty(type)){
                subObject.put("type", type);
            }

            if (operator != null) {
                // Writes the operator's uppercased string, which matches what Operator.fromString
                // accepts.
                subObject.put("operator", operator.toString().toUpperCase());
            }
            // With a null kind, such as after the null-input constructor, the result is an empty
            // object.
            if (rootConditionType != null) {
                jsonObject.put(rootConditionType.value, subObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObject;
    }

    public RootCondition getRootConditionType() {
        return rootConditionType;
    }

    /**
     * Stores the caller's list itself; later additions through addSubConditions go into that same
     * list.
     */
    public void setSubConditionBlocks(List<StaticDeviceStateCondition> subConditionBlocks) {
        this.subConditionBlocks = subConditionBlocks;
    }

    public List<StaticDeviceStateCondition> getSubConditionBlocks() {
        return subConditionBlocks;
    }

    /**
     * Creates the list on first use, so it works after any constructor.
     */
    public void addSubConditions(StaticDeviceStateCondition staticDeviceStateCondition) {
        if (subConditionBlocks == null) {
            subConditionBlocks = new ArrayList<>();
        }
        subConditionBlocks.add(staticDeviceStateCondition);
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public long getActivationDelay() {
        return activationDelay;
    }

    public void setActivationDelay(long activationDelay) {
        this.activationDelay = activationDelay;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    /**
     * Returns the field itself, so a caller's change to the list changes the comparison values.
     */
    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public String getDeviceUrl() {
        return deviceURL;
    }

    public String getDeviceUrl1() {
        return deviceURL1;
    }

    public String getDeviceUrl2() {
        return deviceURL2;
    }

    public String getStateName1() {
        return stateName1;
    }

    public String getStateName2() {
        return stateName2;
    }

    /**
     * Setting a non-null URL moves isCurrentlyTrue from the dual path to the single-device path,
     * as long as deviceURLs is empty.
     */
    public void setDeviceURL(String deviceURL) {
        this.deviceURL = deviceURL;
    }

    /**
     * Returns the live list that isCurrentlyTrue checks, so adding an entry switches evaluation to
     * the at-least-one path.
     */
    public List<String> getDeviceUrls() {
        return deviceURLs;
    }
}
