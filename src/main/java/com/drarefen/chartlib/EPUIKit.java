package com.drarefen.chartlib;

/**
 * Holds the library version string as a single public constant.
 */
public class EPUIKit {
    /**
     * The library version
     */
    public static final String VERSION = "1.2.0";
}
