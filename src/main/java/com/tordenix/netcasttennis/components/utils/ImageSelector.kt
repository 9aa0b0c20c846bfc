/*
 * Renders a grid of tappable image slots, each showing a picked image or an add icon, for choosing
 * photos from the system media picker. MultipleImageSelector works out how many slots and rows to
 * draw and lays them out as rows of SingleImgSelector cells. Each cell reports picks, taps and
 * removals back to the caller by slot index, and the caller owns the list of Uris. A cell draws an
 * image only when a Uri is passed in, so a slot changes only after the caller updates that list.
 */
package com.tordenix.netcasttennis.components.utils

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R

/**
 * 单张图片选择器
 * @param uri Uri? 当前图片 Uri，可空
 * @param index Int 图片索引
 * @param maxCount Int 最大选择数量
 * @param backgroundColor Color 背景颜色
 * @param hasShadow Boolean 是否带阴影
 * @param width Dp 图片宽度
 * @param height Dp 图片高度
 * @param cornerRadius Dp 圆角
 * @param onClick ((Int) -> Unit)? 点击回调，如果为空则打开系统相册
 * @param onImageSelected (Int, Uri) -> Unit 图片选择回调
 * @param onRemove (Int) -> Unit 移除图片回调
 */
@Composable
fun SingleImgSelector(
    modifier: Modifier = Modifier,
    uri: Uri?, index: Int,
    maxCount: Int = 1,
    backgroundColor: Color = Color.White,
    hasShadow: Boolean = true,
    hasBorder: Boolean = false,
    width: Dp, height: Dp,
    cornerRadius: Dp = getS(16),
    onClick: ((Int) -> Unit)? = null,
    onImageSelected: (Int, Uri) -> Unit = { _, _ -> },
    onRemove: (Int) -> Unit = {},
) {
    val focusManager = LocalFocusManager.current
    // The picker returns null when the user cancels, so onImageSelected fires only for a real
    // selection and carries the index of the cell that opened it.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { selectedUri ->
            selectedUri?.let { onImageSelected(index, it) }
        }
    )
    val pickMedia = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)

    val shape = RoundedCornerShape(cornerRadius)
    // Modifier order matters: the shadow is drawn before the clip so it is not cut off, and the
    // background comes after the clip so it fills only the rounded shape.
    Box(
        modifier = modifier
            .size(width, height)
            .then(
                if (hasBorder) Modifier.border(
                    getS(1), Color(0xFFDFDFDF), shape
                ) else Modifier
            )
            .shadow(
                if (hasShadow) getS(10) else 0.dp,
                shape,
                spotColor = Color(0xFF969696).copy(alpha = if (hasShadow) 0.14f else 0f)
            )
            .clip(shape)
            .background(backgroundColor)
            .combinedClickable(
                onLongClick = { if (uri != null) onRemove(index) },
                onClick = {
                    focusManager.clearFocus()
                    onClick?.invoke(index) ?: launcher.launch(pickMedia)
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // A filled slot shows its image cropped to the slot, while an empty slot shows a 24-size
        // add icon centred.
        if (uri != null) {
            AsyncImage(
                model = uri,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape),
                contentScale = ContentScale.Crop,
            )
        } else {
            AsyncImage(
                model = R.drawable.publish_content_add,
                contentDescription = null,
                modifier = Modifier.size(getS(24)),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * 多选图片的 Item
 * @param columns 列数
 * @param width 整体宽度
 * @param backgroundColor 背景颜色，默认白色
 * @param hasShadow 是否需要阴影，默认否
 * @param hasBorder 是否需要边框，默认是
 * @param itemWidth 每个选项宽度
 * @param itemHeight 每个选项高度
 * @param cornerRadius 圆角，默认 getS(16)
 */
@Composable
fun MultipleImageSelector(
    modifier: Modifier = Modifier,
    imageUris: List<Uri>, maxCount: Int, columns: Int,
    width: Dp,
    backgroundColor: Color = Color.White,
    hasShadow: Boolean = false,
    hasBorder: Boolean = true,
    itemWidth: Dp,
    itemHeight: Dp,
    cornerRadius: Dp = getS(16),
    onClick: ((Int) -> Unit)? = null,
    onImageSelected: (Int, Uri) -> Unit = { _, _ -> },
    onRemove: (Int) -> Unit = {},
) {
    // One extra slot is kept for adding unless the list is already full. For example, 3 Uris with
    // maxCount 9 gives 4 slots, and 9 Uris gives 9 slots.
    val displayCount = if (imageUris.size == maxCount) maxCount else imageUris.size + 1

    // Leftover width is shared among the gaps between columns and clamped at zero. For example,
    // width 300dp, 3 columns and itemWidth 90dp give 30dp / 2 = 15dp. The same value also sets the
    // vertical gap between rows.
    val spacing = if (columns > 1) maxOf(0.dp, width - columns * itemWidth) / (columns - 1) else 0.dp
    // Ceiling division gives the row count. For example, 4 slots in 3 columns give (4 + 2) / 3 = 2
    // rows.
    val rowCount = if (displayCount == 0) 0 else (displayCount + columns - 1) / columns

    Column(
        modifier = modifier.width(width),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start,
    ) {
        for (row in 0 until rowCount) {
            Row(
                modifier = Modifier.width(width),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                for (col in 0 until columns) {
                    // Slots are numbered row by row, and getOrNull yields null at index
                    // imageUris.size, which makes that slot the add cell.
                    val i = row * columns + col
                    if (i < displayCount) {
                        SingleImgSelector(
                            uri = imageUris.getOrNull(i), index = i,
                            maxCount = maxCount, backgroundColor = backgroundColor,
                            hasShadow = hasShadow, hasBorder = hasBorder,
                            width = itemWidth, height = itemHeight, cornerRadius = cornerRadius,
                            onClick = onClick, onImageSelected = onImageSelected, onRemove = onRemove
                        )
                    } else {
                        // An empty box of the same size fills the unused cells of the last row, so
                        // that row keeps the grid's column positions.
                        Box(modifier = Modifier.size(itemWidth, itemHeight))
                    }

                    // No spacer follows the last column, so each row's total width is columns ×
                    // itemWidth plus (columns − 1) gaps.
                    if (col != columns - 1) {
                        Spacer(modifier = Modifier.width(spacing))
                    }
                }
            }
        }
    }
}
