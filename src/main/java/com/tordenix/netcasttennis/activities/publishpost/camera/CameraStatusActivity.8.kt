package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.zIndex
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

// Selectable tile for one recording duration; the badge and marker sit on top of the bordered card.
@Composable
private fun DurationOption(
    minutes: Int,
    labelRes: Int,
    recommended: Boolean,
    showExtraPoints: Boolean,
    selected: Int,
    onSelect: (Int) -> Unit,
    extraPoints: Int = 0
) {
    // An option counts as selected when `selected` equals its `minutes`, so two options with the
    // same minutes would both show as selected.
    val selectedState = selected == minutes
    Box(
        modifier = Modifier
            .width(112.s)
            .height(148.s)
            .clickable(
                onClick = { onSelect(minutes) }
            )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(
                    width = if (selectedState) 2.s else 1.s,
                    color = if (selectedState) Color(0xFF8B5CF6) else Color(0xFFD6BDFF),
                    shape = RoundedCornerShape(18.s)
                ),
            contentAlignment = Alignment.TopCenter
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
                modifier = Modifier.padding(top = 20.s, bottom = 8.s)
            ) {
                Image(
                    painter = painterResource(
                        if (selectedState) R.drawable.camera_aclock else R.drawable.camera_aclock_un
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(20.s)
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.s),
                    verticalAlignment = Alignment.Bottom,
                    modifier = Modifier.padding(top = 11.s)
                ) {
                    Text(
                        text = minutes.toString(),
                        style = pingFangStyle(
                            fontSize = 20.fsp,
                            fontWeight = FontWeight.Medium,
                            color = Color(0xFF8148DE)
                        )
                    )
                    Text(
                        text = stringResource(R.string.camera_duration_minutes),
                        style = pingFangStyle(
                            fontSize = 10.fsp,
                            color = Color(0xFF424242)
                        )
                    )
                }
                Text(
                    text = stringResource(labelRes),
                    style = pingFangStyle(
                        fontSize = 12.fsp,
                        color = Color(0xFF8C8C9E)
                    ),
                    modifier = Modifier.padding(top = 6.s)
                )
                // `extraPoints` defaults to 0. A caller that turns on the chip without passing a
                // value gets a chip formatted with 0.
                if (showExtraPoints) {
                    Box(
                        modifier = Modifier
                            .padding(top = 10.s)
                            .height(18.s)
                            .background(
                                color = Color(0x268B5CF6),
                                shape = RoundedCornerShape(999.s)
                            )
                            .padding(horizontal = 8.s),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.camera_duration_extra_points, extraPoints),
                            style = pingFangStyle(
                                fontSize = 10.fsp,
                                fontWeight = FontWeight.Bold,
                                color = Color(0xFFA78BFA)
                            )
                        )
                    }
                }
            }
        }

        // The badge is a sibling of the bordered card. The offset of 5 right and 10 up pushes it
        // past the tile's top-right corner. Box does not clip its children, so the badge overlaps
        // the border. zIndex(1f) keeps it above the card whatever the child order.
        if (recommended) {
            Text(
                text = stringResource(R.string.camera_duration_recommended),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 5.s, y = (-10).s)
                    .zIndex(1f)
                    .background(
                        color = Color(0xFF8B5CF6),
                        shape = RoundedCornerShape(999.s)
                    )
                    .padding(horizontal = 7.s, vertical = 2.s),
                style = sansCNStyle(
                    fontSize = 12.fsp,
                    color = Color.White
                )
            )
        }

        // A 24-unit marker shifted down 12 units straddles the bottom border, half inside the tile
        // and half outside it.
        if (selectedState) {
            Image(
                painter = painterResource(R.drawable.camera_time_sel),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .offset(y = 12.s)
                    .zIndex(1f)
                    .size(24.s)
            )
        }
    }
}
