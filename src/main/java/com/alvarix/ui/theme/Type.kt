/*
 * Defines the app's font families, each wrapping one bundled font file tagged with a single
 * weight. The medium family reuses the regular file, and the semi-bold family reuses the bold
 * file.
 */
package com.alvarix.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.alvarix.R

val GilroyNormalFont = FontFamily(Font(R.font.gilroy_regular, FontWeight.Normal))
val GilroyMediumBoldFont = FontFamily(Font(R.font.gilroy_regular, FontWeight.Medium))
val GilroySemiFont = FontFamily(Font(R.font.gilroy_bold, FontWeight.SemiBold))
val gilroyBoldFont = FontFamily(Font(R.font.gilroy_bold, FontWeight.Bold))
val FredokaNormalFont = FontFamily(Font(R.font.fredoka_regular, FontWeight.Normal))
