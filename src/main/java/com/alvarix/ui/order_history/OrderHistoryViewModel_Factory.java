/*
 * Builds OrderHistoryViewModel instances, each with an ApiService taken from the injected
 * provider.
 */
package com.alvarix.ui.order_history;

import com.alvarix.network.ApiService;

import dagger.internal.Factory;

import mk.a_2;

public final class OrderHistoryViewModel_Factory implements Factory {
  private final a_2 apiServiceProvider;

  public OrderHistoryViewModel_Factory(a_2 apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public OrderHistoryViewModel get() {
    // The provider is queried on every get(), and its value is cast to ApiService, so any other
    // type throws ClassCastException.
    return newInstance((ApiService) apiServiceProvider.get());
  }

  public static OrderHistoryViewModel_Factory create(a_2 apiServiceProvider) {
    // Unlike the key factories, create() makes a new factory on each call.
    return new OrderHistoryViewModel_Factory(apiServiceProvider);
  }

  public static OrderHistoryViewModel newInstance(ApiService apiService) {
    return new OrderHistoryViewModel(apiService);
  }
}
