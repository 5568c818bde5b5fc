/*
 * KeyModule gives OrderHistoryViewModel's fully qualified class name as its key, and BindsModule
 * declares it as a ViewModel binding; private constructors block instantiation.
 */
package com.alvarix.ui.order_history;

import androidx.lifecycle.ViewModel;

public final class OrderHistoryViewModel_HiltModules {
  private OrderHistoryViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "com.alvarix.ui.order_history.OrderHistoryViewModel";
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(OrderHistoryViewModel vm);
  }
}
