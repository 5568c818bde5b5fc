/*
 * Creates CartViewModel instances with no dependencies. create() returns one shared factory, while
 * each get() or newInstance() call builds a fresh view model.
 */
package com.alvarix.ui.online_basket;

import dagger.internal.Factory;

public final class CartViewModel_Factory implements Factory {
  @Override
  public CartViewModel get() {
    return newInstance();
  }

  public static CartViewModel_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static CartViewModel newInstance() {
    return new CartViewModel();
  }

  /**
   * The shared factory is built only when InstanceHolder is first used.
   */
  public static final class InstanceHolder {
    private static final CartViewModel_Factory INSTANCE = new CartViewModel_Factory();

    private InstanceHolder() {
    }

    public static CartViewModel_Factory getInstance() {
      return INSTANCE;
    }
  }
}
