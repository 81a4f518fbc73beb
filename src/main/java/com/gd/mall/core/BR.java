/*
 * Integer ids for data-binding variables: 0 is _all and 1 is viewModel.
 */
package com.gd.mall.core;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
