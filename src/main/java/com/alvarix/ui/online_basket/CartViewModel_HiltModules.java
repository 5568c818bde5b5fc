/*
 * KeyModule returns CartViewModel's fully qualified name as its key, and BindsModule declares
 * CartViewModel bound as a ViewModel; private constructors block instantiation.
 */
package com.alvarix.ui.online_basket;

import androidx.lifecycle.ViewModel;

public final class CartViewModel_HiltModules {
  private CartViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "com.alvarix.ui.online_basket.CartViewModel";
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(CartViewModel vm);
  }
}
