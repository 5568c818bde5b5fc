package com.alvarix.ui.feedback

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alvarix.ui.common_widget.MarginVertical

// List item that only adds vertical spacing
internal val lambda: @Composable LazyItemScope.() -> Unit = {
    MarginVertical(24)
}
