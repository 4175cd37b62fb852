/*
 * Models one gateway, built either from a server JSON object or as a local gateway from just an
 * id. The JSON constructor copies scalar fields and maps the update strings onto enums, falling
 * back to UNKNOWN. It also builds the connectivity and partner objects and hands the
 * comma-separated function string to setFunctions, which feeds each name through addFunction.
 * Adding SCENARIO_DOWNLOAD also adds "CALENDAR", and removing it drops "CALENDAR" again. isAlive
 * lets a "DISCONNECTED" mode override the stored alive flag. Static helpers map function names to
 * power-of-two codes and back.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Gateway
{

    // functions

    public static final String INTERNET_AUTHORIZATION = "INTERNET_AUTHORIZATION";
    /**
     * Adding or removing this function also adds or removes the extra "CALENDAR" entry in the
     * parsed function list.
     */
    public static final String SCENARIO_DOWNLOAD = "SCENARIO_DOWNLOAD";
    public static final String SCENARIO_AUTO_LAUNCHING = "SCENARIO_AUTO_LAUNCHING";
    public static final String SCENARIO_TELECO_LAUNCHING = "SCENARIO_TELECO_LAUNCHING";
    public static final String INTERNET_UPLOAD = "INTERNET_UPLOAD";
    public static final String INTERNET_UPDATE = "INTERNET_UPDATE";
    public static final String TRIGGERS_SENSORS = "TRIGGERS_SENSORS";
    
    //CRITICITY LEVELS
    
    private static final String CRITICITY_LEVEL_BUG_FIX = "BUG_FIX";
	private static final String CRITICITY_LEVEL_DEVICES_CONTROL_ONLY = "DEVICES_CONTROL_ONLY";
	private static final String CRITICITY_LEVEL_BLOCKING = "BLOCKING";
	
	/**
	 * Each constant carries the server string it is parsed from; UNKNOWN's empty value is never
	 * matched by fromString, so UNKNOWN only comes from the fallbacks.
	 */
	public enum UpdateCriticityLevel{
		BUG_FIX(CRITICITY_LEVEL_BUG_FIX),
		DEVICES_CONTROL_ONLY(CRITICITY_LEVEL_DEVICES_CONTROL_ONLY), // devices control only
		BLOCKING(CRITICITY_LEVEL_BLOCKING),
		UNKNOWN("");

		private final String value;

		private UpdateCriticityLevel(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return this.value;
		}

		/**
		 * Matching ignores case, e.g. "blocking" gives BLOCKING; null, empty or unrecognised text
		 * gives UNKNOWN.
		 */
		public static UpdateCriticityLevel fromString(String value) {
			if (TextUtils.isEmpty(value))
				return UNKNOWN;

			for (UpdateCriticityLevel status : UpdateCriticityLevel.values()) {
				if (value.equalsIgnoreCase(status.value))
					return status;
			}

			return UNKNOWN;
		}
	}
	
	/**
	 * Parsed the same way as UpdateCriticityLevel: case-insensitive match on the string value,
	 * with UNKNOWN for null, empty or unrecognised input.
	 */
	public enum UpdateStatus{
		UP_TO_DATE("UP_TO_DATE"),
		NOT_UPDATABLE("NOT_UPDATABLE"),
		READY_TO_UPDATE("READY_TO_UPDATE"),
		READY_TO_BE_UPDATED_BY_SERVER("READY_TO_BE_UPDATED_BY_SERVER"),
		READY_TO_UPDATE_LOCALLY("READY_TO_UPDATE_LOCALLY"),
		UNKNOWN("");
		
		private final String value;

		private UpdateStatus(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return this.value;
		}

		public static UpdateStatus fromString(String value) {
			if (TextUtils.isEmpty(value))
				return UNKNOWN;

			for (UpdateStatus status : UpdateStatus.values()) {
				if (value.equalsIgnoreCase(status.value))
					return status;
			}

			return UNKNOWN;
		}
	}

	private String gateWayId;
	/**
	 * Kept non-null: setMode turns null or empty into "", and the JSON constructor uses optString,
	 * which yields "" for a missing key.
	 */
	private String mode = "";
	/**
	 * Only createLocalGateway sets this to true.
	 */
	private boolean isLocalMode = false;
	private String type;
	private String subType;
	private boolean alive = false;
	private boolean isEnabled = false;
	private boolean isUpToDate = false;
	private UpdateCriticityLevel updateCriticityLevel = UpdateCriticityLevel.UNKNOWN;
	private boolean syncInProgress = false;
	private UpdateStatus updateStatus = UpdateStatus.UNKNOWN;

    /**
     * Raw string last passed to setFunctions, returned unchanged by getFunctions; gateWayFunctions
     * holds the parsed names.
     */
    private String originalFunctions;

	/**
	 * Stays null until setFunctions runs. The local-gateway constructor never calls it, so there
	 * haveFunction returns false and addFunction does nothing.
	 */
	private List<String> gateWayFunctions;

	private final List<EPPartner> m_list_partners = new ArrayList<>();


    private String gatewayVersion;
    private GatewayConnectivity connectivity;

	/**
	 * With a null json every field keeps its default, the function list stays null and the partner
	 * list is empty.
	 */
	public Gateway(JSONObject json) {

		if (json == null)
			return;
		
		gateWayId = json.optString("gatewayId");
		mode = json.optString("mode");
		type = json.optString("type");
		subType = json.optString("subType");
		alive = json.optBoolean("alive");
		isUpToDate = json.optBoolean("upToDate");
		syncInProgress = json.optBoolean("syncInProgress");
		updateStatus = UpdateStatus.fromString(json.optString("updateStatus"));
		updateCriticityLevel = UpdateCriticityLevel.fromString(json.optString("updateCriticityLevel"));
		final JSONObject connectivityJson = json.optJSONObject("connectivity");
		if (connectivityJson != null) {
			this.connectivity = new GatewayConnectivity(connectivityJson);
		}
		// A missing "functions" key gives "", and splitting that yields one empty-string entry in
		// the function list.
		setFunctions(json.optString("functions"));
		// Seeded from the raw alive flag, not isAlive(), so a "DISCONNECTED" mode does not disable
		// the gateway here.
		this.isEnabled = this.alive;

		final JSONArray jsonArrayPartners = json.optJSONArray("partners");
		if (jsonArrayPartners != null) {
			for (int i = 0; i <jsonArrayPartners.length(); i++) {
				EPPartner partner = new EPPartner(jsonArrayPartners.optJSONObject(i));
				m_list_partners.add(partner);
			}
		}

    }

/**
 * Local gateways start alive, up to date, enabled and in local mode, with mode "" and no parsed
 * functions.
 */
public Gateway(String localGatewayId) {
    createLocalGateway(localGatewayId);
}

	public boolean isLocalMode() {
		return isLocalMode;
	}

    private void createLocalGateway(String localGatewayId){
        this.gateWayId = localGatewayId;
		this.alive = true;
        this.isUpToDate = true;
        this.isEnabled = true;
        this.isLocalMode = true;
        this.updateCriticityLevel = UpdateCriticityLevel.UNKNOWN;
    }

	public boolean isUpToDate() {
		return this.isUpToDate;
	}

	public String getGateWayId() {
        return this.gateWayId;
    }

	public void setGateWayId(String gateWayId) {
		this.gateWayId = gateWayId;
	}

	/**
	 * Returns the internal list itself, so changes made by callers show up in this gateway.
	 */
	public List<EPPartner> getPartners() {
		return m_list_partners;
	}

	public String getFunctions() {
		return originalFunctions;
	}

	/**
	 * Reuses and clears the existing list before parsing. Names are not trimmed, so "A, B" stores
	 * " B". Example: "SCENARIO_DOWNLOAD,INTERNET_UPLOAD" gives [CALENDAR, SCENARIO_DOWNLOAD,
	 * INTERNET_UPLOAD].
	 */
	public void setFunctions(String functions) {

		originalFunctions = functions;

		if (gateWayFunctions == null) {
			gateWayFunctions = new ArrayList<String>();
		} else {
			gateWayFunctions.clear();
		}

		if (functions == null) {
			return;
		}

		String[] x = functions.split(",");
		
		for (int i = 0; i < x.length; i++) {
			addFunction(x[i]);
		}

	}

	/**
	 * Exact, case-sensitive match against the parsed names.
	 */
	public boolean haveFunction(String functionName) {
		return gateWayFunctions != null && gateWayFunctions.contains(functionName);
	}
	/**
	 * Removing SCENARIO_DOWNLOAD also removes "CALENDAR". List.remove drops one occurrence, which
	 * is enough because addFunction never stores duplicates.
	 */
	public void removeFunction(String functionName) {
		if (functionName == null) {
			return;
		}
		if (functionName.equals(SCENARIO_DOWNLOAD) 
				&& gateWayFunctions != null) {
			gateWayFunctions.remove("CALENDAR");
		}
		if (gateWayFunctions != null) {
			gateWayFunctions.remove(functionName);
		}
	}
	
	/**
	 * Skips names already present, so the list never holds duplicates. "CALENDAR" is inserted just
	 * before SCENARIO_DOWNLOAD.
	 */
	public void addFunction(String functionName) {
		
		if (functionName == null) 
			return;

		if (functionName.equals(SCENARIO_DOWNLOAD) 
				&& gateWayFunctions != null 
				&& !gateWayFunctions.contains("CALENDAR")) {
			gateWayFunctions.add("CALENDAR");
		}

		if (gateWayFunctions != null && !gateWayFunctions.contains(functionName)) {
			gateWayFunctions.add(functionName);
		}

	}

	public String getMode() {
		return this.mode;
	}

	public void setMode(String mode) {
		this.mode = TextUtils.isEmpty(mode) ? "" : mode;
	}

	/**
	 * The "DISCONNECTED" check is exact and case-sensitive; any other mode returns the stored
	 * flag.
	 */
	public boolean isAlive() {

		if (!TextUtils.isEmpty(this.mode) && this.mode.equals("DISCONNECTED")) {
			return false;
		}
		
		return this.alive;
	}
	
	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	public void setGatewayVersion(String version) {
		this.gatewayVersion = version;

	}

	public void setEnabled(boolean enabled) {
		this.isEnabled = enabled;
	}

	public boolean isEnabled() {
		return this.isEnabled;
	}

	public String getGatewayVersion() {
		return this.gatewayVersion;
	}
    
	public boolean getRemoteCalendarActivation() {

		// "2" is the code functionNameToType gives SCENARIO_DOWNLOAD, so either spelling of that
		// function counts.
		return this.haveFunction(Gateway.SCENARIO_DOWNLOAD) || this.haveFunction("2") || this.haveFunction("CALENDAR");
	}

	/**
	 * Codes are powers of two (1, 2, 4, 16, 32, 64, 128); no name maps to 8, and null or unknown
	 * names return -1.
	 */
	public static int functionNameToType(String functionName) {
		int x = -1;

		if ("INTERNET_AUTHORIZATION".equals(functionName)) {
			x = 1;
		}
		else if ("SCENARIO_DOWNLOAD".equals(functionName)) {
			x = 2;
		}
		else if ("SCENARIO_AUTO_LAUNCHING".equals(functionName)) {
			x = 4;
		}
		else if ("SCENARIO_TELECO_LAUNCHING".equals(functionName)) {
			x = 16;
		}
		else if ("INTERNET_UPLOAD".equals(functionName)) {
			x = 32;
		}
		else if ("INTERNET_UPDATE".equals(functionName)) {
			x = 64;
		}
		else if ("TRIGGERS_SENSORS".equals(functionName)) {
			x = 128;
		}

		return x;
	}

	/**
	 * Inverse of functionNameToType; any other value, including 8 and -1, returns null.
	 */
	public static String functionTypeToName(int type) {
		
		String name = null;
		
		switch(type) {
		case 1:
			name = "INTERNET_AUTHORIZATION";
			break;
		case 2:
			name = "SCENARIO_DOWNLOAD";
			break;
		case 4:
			name = "SCENARIO_AUTO_LAUNCHING";
			break;
		case 16:
			name = "SCENARIO_TELECO_LAUNCHING";
			break;
		case 32:
			name = "INTERNET_UPLOAD";
			break;
		case 64:
			name = "INTERNET_UPDATE";
			break;
		case 128:
			name = "TRIGGERS_SENSORS";
			break;
		}
		
		return name;
	}

    // Possible Protocols
	private final List<Protocol> m_list_available_protocols = new ArrayList<>();
	
	/**
	 * Copies the entries into the gateway's own list; list must not be null.
	 */
	public void setAvailableProtocols(List<Protocol> list) {
		this.m_list_available_protocols.clear();
		this.m_list_available_protocols.addAll(list);
	}
	
	/**
	 * Returns the live internal list.
	 */
	public List<Protocol> getAvailableProtocols() {
		return this.m_list_available_protocols;
	}

	public int getType() {
		// Parses the stored string, e.g. "12" gives 12 and empty gives 0; non-numeric text makes
		// Integer.parseInt throw NumberFormatException.
		return TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type);
	}

	public int getSubType() {
		return TextUtils.isEmpty(subType) ? 0 : Integer.parseInt(subType);
	}
	
	public UpdateCriticityLevel getUpdateCriticityLevel() {
		return updateCriticityLevel;
	}

	public UpdateStatus getUpdateStatus() {
		return updateStatus;
	}

	public boolean isSyncInProgress() {
		return syncInProgress;
	}
public GatewayConnectivity getConnectivity() {
		return connectivity;
	}
}
