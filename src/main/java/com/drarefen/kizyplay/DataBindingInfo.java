/*
 * Declares an empty public class with no fields or methods.
 */
package com.drarefen.kizyplay;

public class DataBindingInfo {
}
