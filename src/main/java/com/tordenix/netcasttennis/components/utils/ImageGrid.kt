package com.tordenix.netcasttennis.components.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import coil3.compose.AsyncImage

/**
 * Read-only grid of image URLs, laid out like MultipleImageSelector: at most maxCount photos in
 * rows of columns, the leftover width shared between the columns and used as the row gap too.
 */
@Composable
fun ImageGrid(
    photos: List<String>,
    maxCount: Int,
    columns: Int,
    width: Dp,
    itemWidth: Dp,
    itemHeight: Dp,
    cornerRadius: Dp,
    modifier: Modifier = Modifier,
) {
    val shown = photos.take(maxCount)
    val spacing = if (columns > 1) maxOf(0.dp, width - columns * itemWidth) / (columns - 1) else 0.dp
    // Ceiling division, so 4 photos in 3 columns give 2 rows.
    val rowCount = (shown.size + columns - 1) / columns
    Column(
        modifier = modifier.width(width),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start,
    ) {
        for (row in 0 until rowCount) {
            Row(modifier = Modifier.width(width), verticalAlignment = Alignment.Top) {
                for (col in 0 until columns) {
                    val i = row * columns + col
                    if (i < shown.size) {
                        AsyncImage(
                            model = shown[i],
                            contentDescription = null,
                            modifier = Modifier
                                .size(itemWidth, itemHeight)
                                .clip(RoundedCornerShape(cornerRadius)),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        Box(modifier = Modifier.size(itemWidth, itemHeight))
                    }
                    if (col != columns - 1) {
                        Spacer(modifier = Modifier.width(spacing))
                    }
                }
            }
        }
    }
}
