/*
 * Draws the ic_search drawable resource as an image, used as the address-selection search icon.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.alvarix.R

@Composable
fun SelectAddressesSearchIcon() {
    Image(
        painter = painterResource(id = R.drawable.ic_search), contentDescription = ""
    )
}
