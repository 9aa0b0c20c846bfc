/*
 * Draws a pill-shaped search field: a lightly tinted, clipped row holding a search icon, a small
 * gap and a CustomInput that takes the remaining width. The text is hoisted, so the caller
 * supplies keyword and receives each edit through updateSearchKeyword. Edits are passed on only
 * while enabled is true. All sizes and paddings go through getS.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getS

@Composable
fun CustomSearchBar(
    modifier: Modifier = Modifier,
    keyword: String,
    updateSearchKeyword: (String) -> Unit,
    searchPlaceholder: String,
    textStyle: TextStyle,
    placeholderStyle: TextStyle,
    enabled: Boolean = true,
) {
    // The outer Box takes the caller's modifier, so size and placement are decided outside, while
    // the inner Row fills whatever box it gets.
    Box(
        modifier = modifier
    ) {
        // Modifier order matters here: clip and background come before padding, so the 5% black
        // tint covers the padded area and the content sits 16 by 8 inside the pill.
        Row(
            modifier = Modifier
                .fillMaxSize()
                // corner size in percent, giving a pill shape
                .clip(RoundedCornerShape(99))
                .background(Color.Black.copy(0.05f))
                .padding(
                    horizontal = getS(16),
                    vertical = getS(8)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative, so contentDescription is null. FillBounds stretches the
            // drawable to fill the square.
            Image(
                painter = painterResource(R.drawable.search_bar_icon_black),
                modifier = Modifier.size(getS(20)),
                contentDescription = null,
                contentScale = ContentScale.FillBounds
            )
            Spacer(Modifier.width(getS(8)))
            // Inside the Row, fillMaxWidth takes only the width left after the icon and spacer.
            // While enabled is false, typed changes are dropped and keyword stays as the caller
            // set it. The IME key shows Search, but no action for it is passed here.
            CustomInput(
                modifier = Modifier.fillMaxWidth(),
                null,
                value = keyword,
                onValueChange = { if (enabled) updateSearchKeyword(it) },
                textStyle = textStyle,
                placeholder = searchPlaceholder,
                placeholderStyle = placeholderStyle,
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Search
                )
            )
        }
    }
}
