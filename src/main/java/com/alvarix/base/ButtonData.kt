package com.alvarix.base

import androidx.compose.ui.graphics.painter.Painter

/** One tab of the bottom bar. */
class ButtonData(val text: String, val icon: Painter)
