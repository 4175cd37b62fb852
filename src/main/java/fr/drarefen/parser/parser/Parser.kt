package fr.drarefen.parser.parser

import android.os.Parcelable
import java.io.Serializable

/**
 * Callers are expected to check hasCorrectBarcode before parse, since parse implementations index
 * fields without bounds checks.
 */
abstract class Parser<T: Parcelable>: Serializable {
    abstract fun parse(content: String): T
    abstract fun hasCorrectBarcode(rawValue: String): Boolean
}
