/*
 * Groups named typed constants, each pairing a default value with a parser that turns a string
 * into the same type. ConstantData holds the value and the open per-type subclasses supply format,
 * so each object below only picks a type and a default.
 */
package com.drarefen.epos.device

sealed class EPConstant {
    abstract class ConstantData<out T>(val value: T) {
        /**
         * Parses the given string into T. The parameter shadows the stored value, which format
         * never reads.
         */
        abstract fun format(value: String): T
    }

    open class ConstantFloat(value: Float) : ConstantData<Float>(value) {
        override fun format(value: String): Float {
            return value.toFloat()
        }
    }

    open class ConstantInt(value: Int) : ConstantData<Int>(value) {
        override fun format(value: String): Int {
            return value.toInt()
        }
    }

    open class ConstantLong(value: Long) : ConstantData<Long>(value) {
        override fun format(value: String): Long {
            return value.toLong()
        }
    }

    open class ConstantBoolean(value: Boolean) : ConstantData<Boolean>(value) {
        override fun format(value: String): Boolean {
            // Returns true only for "true" in any letter case. Any other text gives false, never
            // an error.
            return value.toBoolean()
        }
    }

    open class ConstantDouble(value: Double) : ConstantData<Double>(value) {
        override fun format(value: String): Double {
            return value.toDouble()
        }
    }

    open class ConstantString(value: String) : ConstantData<String>(value) {
        override fun format(value: String): String {
            return value
        }
    }

    /**
     * Each constant is a singleton object, so every user shares the same default.
     */
    object TEMPERATURE : ConstantFloat(Float.MAX_VALUE)

    object INSTANT_CONSUMPTION_WATT : ConstantFloat(Float.MAX_VALUE)

    object CO2_CONCENTRATION : ConstantFloat(Float.MAX_VALUE)

    object DEROGATION : ConstantInt(0)

    object HOLIDAY : ConstantLong(0)

    object COMMON_STRING_OPERATION : ConstantString("")

    object COMMON_INTEGER_OPERATION : ConstantInt(-1)

    object COMMON_FLOAT_OPERATION : ConstantFloat(Float.MAX_VALUE)

    object CLOSURE_POSITION : ConstantInt(0)

    object SLATE_ORIENTATION : ConstantInt(0)

    object MEMORIZED_POSITION_1 : ConstantInt(-1)

    object MEMORIZED_POSITION_2 : ConstantInt(-1)

    object MEMORIZED_ORIENTATION_1 : ConstantInt(-1)

    object INTEGER : ConstantInt(Int.MAX_VALUE)

    object FLOAT : ConstantFloat(Float.MAX_VALUE)

    object DOUBLE : ConstantDouble(Double.MAX_VALUE)

    object BOOLEAN : ConstantBoolean(false)
}
