/*
 * Trims the photo list to maxCount and splits it into rows of columns items. Each row is a spaced
 * Row inside a spaced Column, and every image is loaded by Coil and cropped to fill its fixed
 * cell.
 */
package com.tordenix.netcasttennis.components.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import coil3.compose.AsyncImage

/**
 * Photo grid: at most maxCount images, columns per row, each cell itemWidth by itemHeight, with
 * spacing between cells, inside a column of the given width.
 */
@Composable
fun ImageGrid(
    photos: List<String>,
    maxCount: Int,
    columns: Int,
    width: Dp,
    itemWidth: Dp,
    itemHeight: Dp,
    spacing: Dp,
) {
    Column(
        modifier = Modifier.width(width),
        verticalArrangement = Arrangement.spacedBy(spacing)
    ) {
        // With 7 photos, maxCount 6 and columns 4, this gives a row of 4 and then a row of 2; the
        // short last row sits at the start and is not padded. chunked throws when columns is below
        // 1, and take throws when maxCount is negative.
        photos.take(maxCount).chunked(columns).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(spacing)) {
                // The corner radius reuses spacing, so a spacing of 0 gives square corners; a null
                // contentDescription makes screen readers skip the images.
                row.forEach { photo ->
                    AsyncImage(
                        model = photo,
                        contentDescription = null,
                        modifier = Modifier
                            .size(itemWidth, itemHeight)
                            .clip(RoundedCornerShape(spacing)),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
    }
}
