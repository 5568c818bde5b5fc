package com.alvarix.ui.online_basket

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The cart shared by home, menu, basket, checkout, cart checkout and order confirmation. */
@HiltViewModel
class CartViewModel @Inject constructor() : ViewModel()
