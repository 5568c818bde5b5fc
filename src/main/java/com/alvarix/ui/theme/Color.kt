package com.alvarix.ui.theme

import androidx.compose.ui.graphics.Color

// Lower-case spellings of these names are in Spellings.kt (one file can't hold both: their JVM getters clash).
val PrimaryColor = Color(0xFFE94E1B)
val White = Color(0xFFFFFFFF)
val Black = Color(0xFF000000)
val MateBlack = Color(0xFF1C1C1C)
val OffWhite = Color(0xFFF5F5F5)
val Grey = Color(0xFF8F8F8A)
val Green = Color(0xFF36B98A)
val Red = Color(0xFFFC353A)
val Brown = Color(0xFF795548)
val Tranparent = Color(0x00000000)
val Outline_grey = Color(0xFFD9D9D9)
val Transparent_primary = Color(0x1AE94E1B)
val transparent_white = Color(0xB3FFFFFF)
val transparent_grey = Color(0x4D8F8F8A)
val e1e1e1 = Color(0xFFE1E1E1)
