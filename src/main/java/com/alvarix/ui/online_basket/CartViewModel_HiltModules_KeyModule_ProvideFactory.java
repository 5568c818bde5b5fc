/*
 * Supplies the CartViewModel key string from KeyModule, passing it through a_2.i0 before both
 * get() and provide() return it. create() always returns one shared factory.
 */
package com.alvarix.ui.online_basket;

import dagger.internal.Factory;

import wd.a_2;

public final class CartViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public String get() {
    return provide();
  }

  public static CartViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    String key = CartViewModel_HiltModules.KeyModule.provide();
    a_2.i0(key);
    return key;
  }

  /**
   * INSTANCE is built lazily, when InstanceHolder is first loaded.
   */
  public static final class InstanceHolder {
    private static final CartViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CartViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }

    public static CartViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
