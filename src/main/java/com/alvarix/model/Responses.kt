package com.alvarix.model

/** A page of the user's orders as the backend sends it. */
data class OrderHistoryList(var orderhistory: List<OrderHistory>? = null)

/** One line of the wallet's history (wallet/history). */
data class WalletHistory(
    var id: Int = 0,
    var amount: String? = null,
    var transaction_type: String? = null,
    var description: String? = null,
    var created: String? = null,
)

/** A friend who signed up with the user's referral code (referrals/history). */
data class ReferralHistory(
    var id: Int = 0,
    var name: String? = null,
    var status: String? = null,
    var points: String? = null,
    var created: String? = null,
)
