/*
 * Integer ids for bindable variable names, matched by the binder mapper.
 */
package com.drarefen.app;

public class BR {
  public static final int _all = 0;

  public static final int action = 2;

  public static final int viewModel = 1;
}
