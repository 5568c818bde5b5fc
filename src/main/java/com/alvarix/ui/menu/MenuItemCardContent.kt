/*
 * Draws a menu item's picture inside a Column as a box that is 110 dp tall. Coil loads the image
 * from the item's image_url, scales it to fill the width and shows the placeholder drawable both
 * while it loads and when loading fails.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.alvarix.R
import com.alvarix.model.Menu
import com.alvarix.utils.fadingEdge

class MenuItemCardContent(private val modifier: Modifier, private val itemViewState: Menu) {
    @Composable
    fun ColumnScope.Content() {
        // Clear over the top 80% of the height, then shading to black at the bottom edge; the
        // brush is passed to fadingEdge on the image.
        val transparent = Brush.verticalGradient(
            0.8f to Color.Transparent,
            1f to Color.Black
        )
        // The caller's modifier comes first and the fixed height is appended after it.
        Box(modifier = modifier. height(110.dp)) {
            AsyncImage(
                model = itemViewState.image_url,
                contentDescription = "",
                contentScale = ContentScale.FillWidth,
                modifier = Modifier
                    .fillMaxSize()
                    .fadingEdge(transparent),
                placeholder = painterResource(id = R.drawable.menu_item_placeholder),
                error = painterResource(id = R.drawable.menu_item_placeholder)
            )
        }
    }
}
