/*
 * Contract for devices that name the state carrying their discrete trigger values.
 */
package com.drarefen.kizyplay.devices;

public interface DiscreteDevice {
    String getDiscreteTriggerStateName();
}
