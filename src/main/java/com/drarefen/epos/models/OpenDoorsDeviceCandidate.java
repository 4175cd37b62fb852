/*
 * Holds one device offered for pairing (label, address, type), tagged with the gateway id it was
 * reported under. It is built from plain values or from JSON.
 */
package com.drarefen.epos.models;

import org.json.JSONObject;

public final class OpenDoorsDeviceCandidate
{
	private String deviceLabel;
	private String deviceAddress;
	private String deviceType;
	
	private String gatewayId;

	public OpenDoorsDeviceCandidate(String deviceLabel, 
			String deviceAddress, String deviceType, String gatewayId) {

		this.gatewayId = gatewayId;
		this.deviceLabel = deviceLabel;
		this.deviceAddress = deviceAddress;
		this.deviceType = deviceType;

	}

	/**
	 * gatewayId is set before the null check, so it is kept even for null json. Missing keys give
	 * "" via optString.
	 */
	public OpenDoorsDeviceCandidate(JSONObject json, String gatewayId) {

		this.gatewayId = gatewayId;
		
		if (json == null) {
			return;
		}

		deviceLabel = json.optString("deviceLabel");
		deviceAddress = json.optString("deviceAddress");
		deviceType = json.optString("deviceType");
	}

	public String getGatewayId() {
        return gatewayId;
    }

	public String getDeviceLabel() {
		return deviceLabel;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}
}
