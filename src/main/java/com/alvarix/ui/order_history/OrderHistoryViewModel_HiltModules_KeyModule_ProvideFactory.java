/*
 * Supplies the OrderHistoryViewModel key string from KeyModule, passing it through a_2.i0 before
 * get() or provide() returns it. create() always yields the same factory.
 */
package com.alvarix.ui.order_history;

import dagger.internal.Factory;

import wd.a_2;

public final class OrderHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public String get() {
    return provide();
  }

  public static OrderHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  /**
   * provide() is static, so the key can be read without a factory instance.
   */
  public static String provide() {
    String key = OrderHistoryViewModel_HiltModules.KeyModule.provide();
    a_2.i0(key);
    return key;
  }

  /**
   * Holder idiom: the shared factory is created when InstanceHolder is first loaded.
   */
  public static final class InstanceHolder {
    private static final OrderHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrderHistoryViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }

    public static OrderHistoryViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
