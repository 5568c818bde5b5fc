/*
 * Stores the arguments for one of two composables so they can be drawn later through a single
 * invoke call. Each public constructor fixes kind and puts its own payload into the shared content
 * field: a TextStyle for the detail label, or a nullable Int for the icon badge. invoke casts
 * content back according to kind.
 */
package app.ui.compose

import app.util2.AppUtils
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import badge.IconBadge

// kind 0 renders a detail label with a text style, any other kind renders an icon badge
class DelegatingComposableLambda private constructor(
    private val kind: Int,
    private val content: Any?,
    private val enabled: Boolean,
    private val label: String,
    private val color: Color,
    private val showBorder: Boolean,
    private val selected: Boolean,
    private val bitmask: Int,
) {
    /**
     * This constructor selects kind 1, the icon badge.
     */
    constructor(
        content: Int?,
        enabled: Boolean,
        label: String,
        color: Color,
        showBorder: Boolean,
        selected: Boolean,
        bitmask: Int,
    ) : this(1, content, enabled, label, color, showBorder, selected, bitmask)

    /**
     * This constructor selects kind 0, and state becomes the label's text style.
     */
    constructor(
        label: String,
        color: Color,
        state: TextStyle,
        enabled: Boolean,
        showBorder: Boolean,
        selected: Boolean,
        bitmask: Int,
    ) : this(0, state, enabled, label, color, showBorder, selected, bitmask)

    @Composable
    operator fun invoke() {
        // The cast only holds because each constructor pairs its kind with a matching content
        // type.
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> AppUtils.DetailLabel(
                label = label,
                color = color,
                state = content as TextStyle,
                enabled = enabled,
                showBorder = showBorder,
                selected = selected,
            )
            else -> IconBadge(content as Int?, enabled, label, color, showBorder, selected)
        }
    }
}
