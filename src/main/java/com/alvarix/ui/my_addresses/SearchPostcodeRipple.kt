/*
 * Draws the trailing Search button for the postcode field and starts a typed postcode search when
 * it is pressed. The click handler only flips shared Compose flags: a non-blank entry sets
 * callSearchPostcode and clears isFromCurrentLocation, while a blank one shows a toast. The
 * file-level suppression lets the deprecated LocalRippleTheme be used to swap in CustomRipple.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.alvarix.ui.my_addresses

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.fredokaNormalFont
import com.alvarix.ui.theme.red
import com.alvarix.utils.CustomRipple
import com.alvarix.utils.showCustomToast

class SearchPostcodeRipple(private val modifier: Modifier, private val context: Context, private val searchPostCode: MutableState<String>, private val callSearchPostcode: MutableState<Boolean>, private val isFromCurrentLocation: MutableState<Boolean>) : @Composable() () -> Unit {
    @Composable()
    override fun invoke() {
        // CustomRipple replaces the default press ripple only for content inside this provider.
        CompositionLocalProvider(LocalRippleTheme provides CustomRipple()) {
            val contentPadding = PaddingValues(0.dp)
            // Extends the caller's modifier with 10dp of end padding; the button's own content
            // padding is zero.
            val modifier = this.modifier.padding(end = 10.dp)
            TextButton(onClick = {
                if (searchPostCode.value.trim().isNotEmpty()) {
                    callSearchPostcode.value = true
                    isFromCurrentLocation.value = false
                    return@TextButton
                }
                context.showCustomToast("Please enter postcode")
            }, modifier = modifier, contentPadding = contentPadding) {
                // The "Search" label only shows once a postcode has been typed
                if (searchPostCode.value.toNonNullString() != "") {
                    CommonTextViewSize14(text = "Search", fontWeight = FontWeight(500), color = red, fontFamily = fredokaNormalFont)
                }
            }
        }
    }
}
