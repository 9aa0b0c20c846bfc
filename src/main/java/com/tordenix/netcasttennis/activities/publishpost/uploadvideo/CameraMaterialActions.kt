/*
 * Builds the Compose UI for two camera-material actions, download and delete: a row of two equal
 * tappable cards, and a dialog whose body switches on isDelete between a download notice and a
 * delete confirmation. The caller owns all state and passes only flags and callbacks, so every tap
 * goes straight to onDownload, onDelete or onDismiss. The cards and the dialog badge both draw
 * their glyph through MaterialActionIcon, which scales one set of line segments to whatever size
 * it is given. Every dimension passes through getS and every font size through getFsp.
 */
package com.tordenix.netcasttennis.activities.publishpost.uploadvideo

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * Shared accent for the download card, the dialog's filled cancel button and the confirm-delete
 * text.
 */
private val MaterialPurple = Color(0xFF8148DE)

/**
 * Both cards take weight 1f, so after the 10 spacing between them they split the row width evenly.
 * Download is on the left and delete on the right. The single enabled flag gates both clicks
 * together.
 */
@Composable
fun CameraMaterialActions(
    enabled: Boolean,
    onDownload: () -> Unit,
    onDelete: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = getS(16)),
        horizontalArrangement = Arrangement.spacedBy(getS(10)),
        verticalAlignment = Alignment.Top,
    ) {
        MaterialAction(
            isDelete = false,
            enabled = enabled,
            modifier = Modifier.weight(1f),
            onClick = onDownload,
        )
        MaterialAction(
            isDelete = true,
            enabled = enabled,
            modifier = Modifier.weight(1f),
            onClick = onDelete,
        )
    }
}

/**
 * isDelete chooses the whole palette (red tones or purple tones) and the text resources, so one
 * layout serves both cards. The modifier order matters: clip comes before background so the fill
 * gets rounded corners, and clickable comes after clip so the ripple stays inside the rounded
 * shape. Padding comes last, so the clickable area includes the padding.
 */
@Composable
private fun MaterialAction(
    isDelete: Boolean,
    enabled: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The icon and the chevron share this colour, so they always match the card's palette.
    val accent = if (isDelete) Color(0xFFFF1717) else MaterialPurple
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(getS(10)))
            .background(if (isDelete) Color(0xFFFFEAEA) else Color(0xFFF0E9FC))
            .border(
                width = getS(1),
                color = if (isDelete) Color(0xFFFFD5D5) else Color(0xFFCEB5F5),
                shape = RoundedCornerShape(getS(10)),
            )
            .clickable(
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            )
            .padding(horizontal = getS(12), vertical = getS(12)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 34-square tinted tile with the 23-size glyph centred inside it, leaving about 5.5 of
        // margin on each side.
        Box(
            modifier = Modifier
                .size(getS(34))
                .background(
                    if (isDelete) Color(0xFFFFD7D7) else Color(0xFFE5D7FC),
                    RoundedCornerShape(getS(8)),
                ),
            contentAlignment = Alignment.Center,
        ) {
            MaterialActionIcon(
                isDelete = isDelete,
                color = accent,
                modifier = Modifier.size(getS(23)),
            )
        }
        // Weight 1f makes the text column take all the width left between the icon tile and the
        // chevron, which pushes the chevron to the end edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = getS(9)),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                stringResource(
                    if (isDelete) R.string.camera_material_delete
                    else R.string.camera_material_download
                ),
                fontWeight = FontWeight.SemiBold,
                style = sansCNStyle(fontSize = getFsp(12), color = Color(0xFF424242)),
            )
            Text(
                stringResource(
                    if (isDelete) R.string.camera_material_delete_hint
                    else R.string.camera_material_download_hint
                ),
                style = sansCNStyle(fontSize = getFsp(10), color = Color(0xFF666666)),
            )
        }
        // The stroke is kept as a Dp and converted with toPx inside the draw block, where the
        // density is available.
        val chevronStroke = getS(2)
        // Right-pointing chevron
        Canvas(modifier = Modifier.size(width = getS(10), height = getS(16))) {
            // Points are fractions of the canvas. On a 10 by 16 canvas the first segment runs from
            // (3, 3.2) to (8, 8) and the second runs back to (3, 12.8), forming a point that faces
            // right. Round caps close the joint at the tip.
            drawLine(
                color = accent,
                start = Offset(size.width * 0.3f, size.height * 0.2f),
                end = Offset(size.width * 0.8f, size.height * 0.5f),
                strokeWidth = chevronStroke.toPx(),
                cap = StrokeCap.Round,
            )
            drawLine(
                color = accent,
                start = Offset(size.width * 0.8f, size.height * 0.5f),
                end = Offset(size.width * 0.3f, size.height * 0.8f),
                strokeWidth = chevronStroke.toPx(),
                cap = StrokeCap.Round,
            )
        }
    }
}

/**
 * Each glyph is only straight strokes whose endpoints are fractions of the canvas, so the same
 * drawing fits the 23-size card icon and the 26-size dialog icon without changes.
 */
@Composable
private fun MaterialActionIcon(isDelete: Boolean, color: Color, modifier: Modifier) {
    val stroke = getS(1.8)
    Canvas(modifier = modifier) {
        // The helper multiplies each fraction by the current size. For example, 0.18 to 0.82 on a
        // 26-pixel-wide canvas becomes x = 4.68 to 21.32.
        fun line(x1: Float, y1: Float, x2: Float, y2: Float) {
            drawLine(
                color = color,
                start = Offset(size.width * x1, size.height * y1),
                end = Offset(size.width * x2, size.height * y2),
                strokeWidth = stroke.toPx(),
                cap = StrokeCap.Round,
            )
        }

        // The delete glyph starts with a wide top bar at y 0.25. The two sides then narrow from x
        // 0.30 and 0.70 at the top to 0.34 and 0.66 at the base at y 0.86.
        if (isDelete) {
            line(0.18f, 0.25f, 0.82f, 0.25f)
            line(0.30f, 0.25f, 0.34f, 0.86f)
            line(0.34f, 0.86f, 0.66f, 0.86f)
            line(0.66f, 0.86f, 0.70f, 0.25f)
            // These three strokes form a small raised tab on the bar, from x 0.40 to 0.60 at y
            // 0.12.
            line(0.40f, 0.25f, 0.40f, 0.12f)
            line(0.40f, 0.12f, 0.60f, 0.12f)
            line(0.60f, 0.12f, 0.60f, 0.25f)
            // Two inner vertical strokes sit between the sides, from y 0.40 to 0.70.
            line(0.44f, 0.40f, 0.44f, 0.70f)
            line(0.56f, 0.40f, 0.56f, 0.70f)
        } else {
            // The shaft ends at y 0.65 while the V-shaped head meets at (0.50, 0.67), so with
            // round caps the head's tip overlaps the shaft end with no gap.
            line(0.50f, 0.10f, 0.50f, 0.65f)
            line(0.30f, 0.46f, 0.50f, 0.67f)
            line(0.50f, 0.67f, 0.70f, 0.46f)
            // These three strokes form an open-topped tray below the shaft, from y 0.55 down to
            // 0.86.
            line(0.15f, 0.55f, 0.15f, 0.86f)
            line(0.15f, 0.86f, 0.85f, 0.86f)
            line(0.85f, 0.86f, 0.85f, 0.55f)
        }
    }
}

/**
 * usePlatformDefaultWidth is false, so the platform does not impose its width and the content's
 * fixed 320 width decides the size. onDelete defaults to a no-op because only the delete mode uses
 * it.
 */
@Composable
fun CameraMaterialDialog(
    isDelete: Boolean,
    onDismiss: () -> Unit,
    onDelete: () -> Unit = {},
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        MaterialDialogContent(isDelete, onDismiss, onDelete)
    }
}

/**
 * The outer Box uses TopStart so the Column can fill it, while the close button in download mode
 * is aligned separately to TopEnd on top of it.
 */
@Composable
private fun MaterialDialogContent(
    isDelete: Boolean,
    onDismiss: () -> Unit,
    onDelete: () -> Unit,
) {
    Box(
        modifier = Modifier
            .width(getS(320))
            .clip(RoundedCornerShape(getS(12)))
            .background(Color.White),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getS(20), vertical = getS(26)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 132-wide area is wider than the 98 circle, which leaves 17 on each side for the
            // decorative dots.
            Box(
                modifier = Modifier.size(width = getS(132), height = getS(98)),
                contentAlignment = Alignment.Center,
            ) {
                // There are three centred circles of 98, 79 and 58, which gives rings 9.5 and 10.5
                // wide around the filled core that holds the white glyph.
                Box(
                    modifier = Modifier
                        .size(getS(98))
                        .background(Color(0xFFF6F0FF), CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Box(
                        modifier = Modifier
                            .size(getS(79))
                            .background(Color(0xFFEBDDFD), CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        Box(
                            modifier = Modifier
                                .size(getS(58))
                                .background(Color(0xFFAC87ED), CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            MaterialActionIcon(
                                isDelete = isDelete,
                                color = Color.White,
                                modifier = Modifier.size(getS(26)),
                            )
                        }
                    }
                }
                // This dot sits on the left edge, raised by 10. The next dot is centred on the
                // right edge, and the third is inset 18 from the end and 16 from the top.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .offset(x = 0.dp, y = getS(-10))
                        .size(getS(6))
                        .background(Color(0xFFA072E6), CircleShape),
                )
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(getS(6))
                        .background(Color(0xFFA072E6), CircleShape),
                )
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = getS(-18), y = getS(16))
                        .size(getS(6))
                        .background(Color(0xFFD7BDFA), CircleShape),
                )
            }
            Spacer(modifier = Modifier.height(getS(12)))
            Text(
                text = stringResource(
                    if (isDelete) R.string.camera_material_delete_title
                    else R.string.camera_material_download_title
                ),
                style = sansCNStyle(fontSize = getFsp(18), color = Color(0xFF242424)),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(getS(10)))
            Text(
                text = stringResource(
                    if (isDelete) R.string.camera_material_delete_message
                    else R.string.camera_material_download_message
                ),
                textAlign = TextAlign.Center,
                style = sansCNStyle(fontSize = getFsp(12), color = Color(0xFF777777)),
            )
            // Only the delete mode shows buttons. Cancel is the filled pill that calls onDismiss,
            // and confirm is plain text that calls onDelete. Nothing here calls onDismiss after
            // onDelete, so closing the dialog after a delete is left to the caller's onDelete.
            if (isDelete) {
                Spacer(modifier = Modifier.height(getS(24)))
                // A corner radius of 24 on a height of 42 is more than half the height (21), so
                // the button renders as a full pill.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(getS(42))
                        .clip(RoundedCornerShape(getS(24)))
                        .background(MaterialPurple)
                        .clickable(role = Role.Button, onClick = onDismiss),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        stringResource(R.string.settings_cancel),
                        style = sansCNStyle(fontSize = getFsp(16), color = Color.White),
                    )
                }
                Spacer(modifier = Modifier.height(getS(10)))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(getS(40))
                        .clickable(role = Role.Button, onClick = onDelete),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        stringResource(R.string.camera_material_confirm_delete),
                        style = sansCNStyle(fontSize = getFsp(14), color = MaterialPurple),
                    )
                }
            }
        }
        // The download mode has no buttons. Besides onDismissRequest, this close control is the
        // only way to dismiss it. The box is 44 wide for a 14-size glyph, which gives a larger
        // touch target, and onClickLabel provides the accessibility action label.
        if (!isDelete) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(getS(44))
                    .clickable(
                        onClickLabel = stringResource(R.string.camera_material_close),
                        role = Role.Button,
                        onClick = onDismiss,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The stroke is converted to pixels inside the draw block. The two lines run
                // corner to corner with the default butt caps.
                val closeStroke = getS(1)
                // Close "X"
                Canvas(modifier = Modifier.size(getS(14))) {
                    drawLine(
                        Color.Gray,
                        Offset(0f, 0f),
                        Offset(size.width, size.height),
                        strokeWidth = closeStroke.toPx(),
                    )
                    drawLine(
                        Color.Gray,
                        Offset(size.width, 0f),
                        Offset(0f, size.height),
                        strokeWidth = closeStroke.toPx(),
                    )
                }
            }
        }
    }
}

/**
 * Shows both cards enabled, with no-op callbacks.
 */
@Preview
@Composable
private fun MaterialActionsPreview() {
    NetcastTennisTheme { CameraMaterialActions(enabled = true, onDownload = {}, onDelete = {}) }
}

/**
 * Renders the dialog body directly without the Dialog window, which shows the close button and no
 * action buttons.
 */
@Preview
@Composable
private fun MaterialDownloadPreview() {
    NetcastTennisTheme { MaterialDialogContent(false, {}, {}) }
}

@Preview
@Composable
private fun MaterialDeletePreview() {
    // Shows the delete variant with its Cancel and confirm buttons, again without the Dialog
    // window.
    NetcastTennisTheme { MaterialDialogContent(true, {}, {}) }
}
