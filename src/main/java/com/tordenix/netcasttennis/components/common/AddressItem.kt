/*
 * Draws one tappable address row: a main address line and a smaller detail line on the left, a
 * check icon on the right when `checked` is true, and a thin grey divider along the bottom. The
 * whole row calls `onClick`. Every dimension and font size goes through `getS` or `getFsp`. The
 * row's height is fixed.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * The caller's `modifier` comes first in the chain, so the fixed width, height, background and
 * click handling are applied after whatever the caller passes.
 */
@Composable
fun AddressItem(
    modifier: Modifier = Modifier,
    text: String, subText: String, checked: Boolean, onClick: () -> Unit
) {
    // Used only for the check icon's size.
    val size = getS(24)

    Column(
        modifier = modifier
            .width(sectionWidth)
            .height(getS(54))
            // Nearly transparent background so the whole row area receives clicks
            .background(Color.White.copy(alpha = 0.001f))
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top padding above the text row. The weighted spacer further down takes whatever height
        // is left.
        Spacer(Modifier.height(getS(12)))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left indent for the text column.
            Spacer(Modifier.width(getS(6)))
            Column(
                verticalArrangement = Arrangement.spacedBy(getS(3)),
                horizontalAlignment = Alignment.Start
            ) {
                //地址
                Text(
                    text = text,
                    modifier = Modifier.width(getS(294)),
                    style = sansCNStyle(
                        fontSize = getFsp(15), fontWeight = FontWeight.Medium,
                        color = Color(0xFF616161)
                    )
                )
                //详细地址
                Text(
                    text = subText,
                    modifier = Modifier.width(getS(294)),
                    style = sansCNStyle(
                        fontSize = getFsp(11),
                        color = Color(0xFF767676)
                    )
                )
            }

            // Takes up the free width, which pushes the check icon and right margin to the far end
            // of the row.
            Spacer(Modifier.weight(1f))
            // Nothing is drawn when the row is unchecked, so the spacer simply grows. The text
            // stays in place because it is aligned to the start.
            if (checked) {
                Image(
                    painter = painterResource(id = R.drawable.address_pick_check_icon),
                    contentDescription = null,
                    modifier = Modifier.size(size)
                )
            }
            // Right margin after the icon.
            Spacer(Modifier.width(getS(14)))
        }
        // Fills the rest of the fixed 54 height, which keeps the divider at the bottom however
        // tall the text is.
        Spacer(Modifier.weight(1f))
        // One-unit-high divider that spans the full row width.
        Box(
            Modifier
                .fillMaxWidth()
                .height(getS(1))
                .background(Color(0xFFE7E7E7))
        )
    }
}
