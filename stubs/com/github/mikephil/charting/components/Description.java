/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * Not the original library: it keeps what the app gives it and draws a plain placeholder;
 * only the members the app calls.
 */
package com.github.mikephil.charting.components;

/** The chart's description text (kept only as a switch here). */
public class Description extends ComponentBase {
}
