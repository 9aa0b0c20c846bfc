/*
 * Shows a post's text inside a white rounded card with a soft shadow, followed by a pill-shaped
 * location row. The caller passes the text and a GeoAddress. The row puts a fixed label on the
 * left and either the address or a placeholder on the right. Both strings are read from resources
 * at the top of the composable and used later in the row. The width comes from the theme's
 * sectionWidth, applied after any modifier the caller passes in.
 */
package com.tordenix.netcasttennis.components.space

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.system.GeoAddress
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth

@Composable
fun PostContentPanel(
    modifier: Modifier = Modifier,
    content: String,
    address: GeoAddress
) {
    val locationLabel = stringResource(id = R.string.post_location_label)
    val unsetText = stringResource(id = R.string.post_location_unset)
    // This height also sets the pill's corner radius, because RoundedCornerShape(50) below rounds
    // each corner by half the shorter side, which gives the row fully round ends.
    val panelHeight = 28.s
    val sectionRadius = 16.s
    Column (
        modifier = modifier
            .width(sectionWidth),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The shadow comes before the background, so it is drawn behind the card in the same
        // rounded shape. The padding comes last, so the white fill covers the whole card while the
        // content is inset by sectionMargin.
        Box (
            modifier = Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = 10.s,
                    shape = RoundedCornerShape(sectionRadius),
                    spotColor = Color(0xFF969696).copy(alpha = 0.14f)
                )
                .background(Color.White, RoundedCornerShape(sectionRadius))
                .padding(sectionMargin)
        ) {
            Column (
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The post text has no maxLines, so a long post wraps and makes the card taller
                // instead of being cut off.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = content,
                    style = sansCNStyle(
                        fontSize = 16.fsp,
                        lineHeight = 20.fsp,
                        color = Color.Black
                    )
                )
                Spacer(modifier = Modifier.height(12.s))
                // RoundedCornerShape(50) is the percent overload, not a size. With a height of
                // 28.s, each corner is rounded by 14.s, so the pill has round ends at any width.
                Row (
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(panelHeight)
                        .background(Color(0xFFF2F2F2), RoundedCornerShape(50))
                        .padding(horizontal = 12.s),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is only decoration, so its content description is null and
                    // accessibility services skip it.
                    Image(
                        painter = painterResource(R.drawable.publish_location_icon),
                        contentDescription = null,
                        modifier = Modifier.size(16.s)
                    )
                    Spacer(modifier = Modifier.width(3.s))
                    Text(
                        text = locationLabel,
                        maxLines = 1,
                        style = sansCNStyle(
                            fontSize = 14.fsp,
                            fontWeight = FontWeight.Medium,
                            color = Color(0xFF716C78)
                        )
                    )
                    // This weighted spacer takes the width the label and address leave over, which
                    // pushes the address text to the right end of the pill.
                    Spacer(modifier = Modifier.weight(1f))
                    // The check reads detailAddress, but the text shown is displayAddress. If
                    // detailAddress is empty, the placeholder appears even when displayAddress has
                    // text. If detailAddress is non-empty, displayAddress is shown, whatever it
                    // holds.
                    Text(
                        text = if (address.detailAddress.isNotEmpty()) {
                            address.displayAddress
                        } else {
                            unsetText
                        },
                        maxLines = 1,
                        style = sansCNStyle(
                            fontSize = 14.fsp,
                            fontWeight = FontWeight.Medium,
                            color = Color(0xFF716C78)
                        )
                    )
                    // This spacer is added to the row's own 12.s horizontal padding, so the
                    // address text ends 24.s from the pill's right edge, while the icon starts
                    // 12.s from the left edge.
                    Spacer(modifier = Modifier.width(12.s))
                }
            }
        }
    }
}
