package com.alvarix.ui.theme

// The other spellings that callers use for the colours in Color.kt and the fonts in Type.kt.
val primaryColor = PrimaryColor
val white = White
val black = Black
val mateBlack = MateBlack
val offWhite = OffWhite
val grey = Grey
val green = Green
val red = Red
val outline_grey = Outline_grey
val transparent_primary = Transparent_primary

val gilroyNormalFont = GilroyNormalFont
val gilroyMediumBoldFont = GilroyMediumBoldFont
val gilroySemiFont = GilroySemiFont
val fredokaNormalFont = FredokaNormalFont
