package com.drarefen.epos.models

/**
 * Represents an extension operation within EPOS Model.
 */
open class ExtensionOperation {
}
