package com.tordenix.netcasttennis.ui.theme

import androidx.compose.ui.graphics.Color

/** The app's purple accent: filled main buttons, outlined buttons' border and text. */
val mainBtnColor = Color(0xFF8148DE)
val mainTextColor = mainBtnColor
/** Text on a filled main button. */
val mainBtnText = Color.White
/** Secondary text such as notes. */
val secondaryTextColor = Color(0xFF999999)
