package com.alvarix.utils

import com.alvarix.ui.common_widget.toNonNullString

/** The publishable key of the site's Stripe account, from the site settings that the app keeps. */
fun getStripePublishKey(preferences: MyPreferences): String = preferences.siteSetting?.stripe_publish_key.toNonNullString()
