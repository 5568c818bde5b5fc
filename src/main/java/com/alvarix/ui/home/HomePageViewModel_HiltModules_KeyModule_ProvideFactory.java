/*
 * Hands out HomePageViewModel's key string from its KeyModule, passing it through a_2.i0 before
 * returning it. get() and the static provide() give the same result, and create() always returns
 * one shared factory.
 */
package com.alvarix.ui.home;

import dagger.internal.Factory;

import wd.a_2;

public final class HomePageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public String get() {
    return provide();
  }

  public static HomePageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    String key = HomePageViewModel_HiltModules.KeyModule.provide();
    a_2.i0(key);
    return key;
  }

  /**
   * Holder-class idiom: INSTANCE is built when InstanceHolder is first used.
   */
  public static final class InstanceHolder {
    private static final HomePageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomePageViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }

    public static HomePageViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
