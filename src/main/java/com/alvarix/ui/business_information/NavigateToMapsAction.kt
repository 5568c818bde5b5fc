package com.alvarix.ui.business_information

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alvarix.model.Restaurant

class NavigateToMapsAction(
    private val restaurant: Restaurant,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // A null or unparsable coordinate becomes 0.0, e.g. "google.navigation:q=0.0,0.0".
        val gmmIntentUri =
            Uri.parse(
                "google.navigation:q=${restaurant.sourcelatitude?.toDoubleOrNull() ?: 0.0},${
                    restaurant.sourcelongitude?.toDoubleOrNull() ?: 0.0
                }"
            )
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // This pins the intent to the Google Maps app. If that app is absent, startActivity throws
        // ActivityNotFoundException, and nothing opens.
        mapIntent.setPackage("com.google.android.apps.maps")
        try {
            context.startActivity(mapIntent)
        } catch (e: ActivityNotFoundException) {
            // No app can handle the navigation request; nothing to open.
        }
    }
}
