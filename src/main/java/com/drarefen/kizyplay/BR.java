/*
 * Holds integer ids naming the bindable properties _all, viewModel and action.
 */
package com.drarefen.kizyplay;

public class BR {
  public static final int _all = 0;

  public static final int action = 2;

  public static final int viewModel = 1;
}
