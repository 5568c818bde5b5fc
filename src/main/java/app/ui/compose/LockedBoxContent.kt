/*
 * Draws a label centred at the top of a BoxWithConstraints and, optionally, a loading indicator or
 * a lock icon next to it. invoke is an extension on BoxWithConstraintsScope, so it can read
 * maxHeight and call align.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import indicator.LoadingIndicator

class LockedBoxContent(
    private val label: String,
    private val textColor: Color,
    private val textStyle: TextStyle,
    private val showProgressIndicator: Boolean,
    private val showLock: Boolean,
    private val lockColor: Color,
    private val animateAlpha: Boolean,
) {
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        Text(
            text = label,
            modifier = Modifier.align(Alignment.TopCenter),
            color = textColor,
            style = textStyle,
        )
        // The progress indicator takes priority, so the lock only appears when
        // showProgressIndicator is false.
        if (showProgressIndicator) {
            // height(maxHeight) makes the wrapper as tall as the space the parent allows, so the
            // indicator is centred vertically, and it is inset 8dp from the end.
            Box(modifier = Modifier.height(maxHeight).padding(end = 8.dp), contentAlignment = Alignment.Center) {
                LoadingIndicator(Modifier.align(Alignment.Center), MaterialTheme.colors.primary)
            }
        } else if (showLock) {
            val lock = painterResource(id = R.drawable.ic_locked_24dp)
            // When animateAlpha is false the lock is drawn at a fixed 0.5 alpha. Otherwise it
            // follows the current LocalContentAlpha.
            val alpha = (if (animateAlpha) LocalContentAlpha.current else 0.5f)
            Box(modifier = Modifier.height(maxHeight).padding(end = 8.dp), contentAlignment = Alignment.Center) {
                Icon(
                    painter = lock,
                    contentDescription = "lock",
                    modifier = Modifier.align(Alignment.Center),
                    tint = lockColor.copy(alpha = alpha),
                )
            }
        }
    }
}
