package com.nordevio.container;

/**
 * Binding field ids of the container's layouts; the given bindings set their view model under id 16.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 16;
}
