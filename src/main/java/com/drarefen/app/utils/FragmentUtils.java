/*
 * Holds one public static flag that any code in the process can read or set directly.
 */
package com.drarefen.app.utils;

public class FragmentUtils {

    public static boolean sDisableFragmentAnimations;

}
