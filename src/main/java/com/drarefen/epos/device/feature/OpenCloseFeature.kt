package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IOpenCloseImpl

/**
 * Feature interface for devices that can open/close (curtains, blinds, garage, ...).
 *
 * The actual behaviour lives in [IOpenCloseImpl]; this interface simply tags the capability so the
 * EPOS API can expose the convenience helpers (applyOpen/applyClose/current open-close state).
 * It does not add new commands beyond [IOpenCloseImpl].
 */
interface OpenCloseFeature : IOpenCloseImpl, OGPFeature {
    /**
     * This name identifies the capability only. The open and close commands and state handling are
     * inherited from IOpenCloseImpl.
     */
    companion object {
        const val FEATURE_NAME = "openClose"
    }
}
