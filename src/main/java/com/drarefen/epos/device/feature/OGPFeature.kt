package com.drarefen.epos.device.feature

/**
 * Base interface for OGP device features.
 *
 * A **feature** is a capability of a device: an on/off switch, an open/close actuator, a lock, a mode
 * selector, etc. Each feature has a canonical name (e.g. `"onOff"`, `"openClose"`).
 *
 * This interface is a marker: implementing types provide the feature-specific APIs.
 */
interface OGPFeature
