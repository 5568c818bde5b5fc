package com.alvarix.model

/** A page of the user's orders as the backend sends it. */
data class OrderHistoryList(var orderhistory: List<OrderHistory>? = null)
