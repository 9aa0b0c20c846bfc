package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.animation.core.animate
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.net.req.space.CameraRecordingConsumeSource
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Composable
private fun CameraRecordingDurationSheet(
    isMember: Boolean,
    isDisabled: Boolean,
    durationMinutes: Int,
    onDurationSelected: (Int) -> Unit,
    onConsume: (CameraRecordingConsumeSource) -> Unit,
    onDismiss: () -> Unit,
    onOpenMembership: () -> Unit,
    onGoPublish: (() -> Unit)?,
) {
    // Members pay 16 and others pay 20. This value feeds only the 60-minute option and the hint
    // text. The cost buttons pass 16 and 20 directly to recordingPoints, so those must change
    // together with this.
    val basePoints = if (isMember) 16 else 20
    val dragOffset = remember { mutableFloatStateOf(0f) }
    // Holds the running settle-back animation so a new drag can cancel it. Otherwise the animation
    // and the drag would both write dragOffset and fight each other.
    val settleJob = remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Drag deltas and fling velocity arrive in pixels, so both thresholds are converted from s
    // units to pixels once per composition.
    val dismissDistancePx = with(density) { 80.s.toPx() }
    // Compared against the drag-stop velocity, which is in pixels per second, so a downward fling
    // of at least 1000 s units per second dismisses.
    val dismissVelocityPx = with(density) { 1000.s.toPx() }
    // The offset sits on the outer Box, so the background image and the sheet move together while
    // dragging. Only the Column below is draggable, so drags that start on the image alone do
    // nothing.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .offset { IntOffset(0, dragOffset.floatValue.roundToInt()) }
            .navigationBarsPadding(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Image(
            painter = painterResource(R.drawable.camera_pop_bottom),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            contentScale = ContentScale.FillWidth
        )
        // The drag handler clamps the offset at 0, so the sheet can only be pulled down, never
        // lifted above its resting place. zIndex 1 draws it over the background image.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = (-8).s)
                .draggable(
                    state = rememberDraggableState { delta ->
                        dragOffset.floatValue = (dragOffset.floatValue + delta).coerceAtLeast(0f)
                    },
                    orientation = Orientation.Vertical,
                    onDragStarted = { settleJob.value?.cancel() },
                    onDragStopped = { velocity ->
                        // Dismiss when dragged far enough or flung downwards fast; otherwise settle back.
                        if (
                            dragOffset.floatValue >= dismissDistancePx ||
                            (dragOffset.floatValue > 0f && velocity >= dismissVelocityPx)
                        ) {
                            // With an 80-unit threshold at 2x density, 160 px or more of drag
                            // dismisses regardless of speed. A shorter drag dismisses only if it
                            // ends in a fast downward fling. The offset is left where it is, so
                            // the caller is expected to remove the sheet.
                            onDismiss()
                        } else {
                            // Stored so that onDragStarted can cancel it if the user grabs the
                            // sheet mid-animation.
                            settleJob.value = scope.launch {
                                // Animates from wherever the drag stopped back to 0, writing every
                                // frame into the same state the offset modifier reads.
                                animate(initialValue = dragOffset.floatValue, targetValue = 0f) { value, _ ->
                                    dragOffset.floatValue = value
                                }
                            }
                        }
                    }
                )
                .background(
                    Color(0xFFF9F7FF),
                    RoundedCornerShape(
                        topStart = 15.s,
                        topEnd = 15.s,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                )
                .zIndex(1f)
                .padding(top = 17.s, bottom = 10.s),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .width(44.s)
                    .height(5.s)
                    .background(Color(0xFFACA7B1), RoundedCornerShape(999.s))
            )
            Row(
                modifier = Modifier.padding(top = 20.s),
                horizontalArrangement = Arrangement.spacedBy(10.s),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.camera_aclock),
                    contentDescription = null,
                    modifier = Modifier.size(20.s)
                )
                Text(
                    text = stringResource(R.string.camera_duration_title),
                    style = sansCNStyle(
                        fontSize = 22.fsp,
                        fontWeight = FontWeight.Medium,
                        color = Color.Black
                    )
                )
            }
            Text(
                text = stringResource(R.string.camera_duration_subtitle),
                modifier = Modifier.padding(
                    start = 15.s,
                    top = 15.s,
                    end = 15.s
                ),
                style = sansCNStyle(
                    fontSize = 12.fsp,
                    color = Color(0xFF8D8C9D)
                ),
                textAlign = TextAlign.Center
            )
            Row(
                modifier = Modifier.padding(top = 16.s),
                horizontalArrangement = Arrangement.spacedBy(12.s),
                verticalAlignment = Alignment.Top
            ) {
                DurationOption(20, R.string.camera_duration_fast, false, false, durationMinutes, onDurationSelected)
                DurationOption(30, R.string.camera_duration_regular, true, false, durationMinutes, onDurationSelected)
                // Only the 60-minute option receives basePoints.
                DurationOption(60, R.string.camera_duration_complete, false, true, durationMinutes, onDurationSelected, basePoints)
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.s, top = 14.s, end = 15.s)
                    .height(44.s)
                    .border(
                        width = 1.s,
                        color = Color(0xFFD6BDFF),
                        shape = RoundedCornerShape(999.s)
                    )
                    .padding(start = 15.s, end = 15.s),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.s)
            ) {
                Image(
                    painter = painterResource(R.drawable.camera_hint),
                    contentDescription = null,
                    modifier = Modifier.size(18.s)
                )

                Text(
                    text = stringResource(R.string.camera_duration_hint, basePoints),
                    style = pingFangStyle(
                        fontSize = 12.fsp,
                        color = Color(0xFFA1A1AA)
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The publish button appears only when a callback is supplied, and it stays enabled
            // even when isDisabled is true.
            if (onGoPublish != null) {
                Spacer(modifier = Modifier.height(12.s))
                BottomButton(text = stringResource(R.string.camera_page_go_publish), enabled = true, onClick = onGoPublish)
            }
            // Members consume with the MEMBERSHIP source. Everyone else consumes with PURCHASE and
            // is also offered the membership button. Only the consume buttons respect isDisabled.
            if (isMember) {
                Spacer(modifier = Modifier.height(12.s))
                BottomButton(
                    text = stringResource(R.string.camera_page_member_record_cost, recordingPoints(durationMinutes, 16)),
                    enabled = !isDisabled
                ) {
                    onConsume(CameraRecordingConsumeSource.MEMBERSHIP)
                }
            } else {
                Spacer(modifier = Modifier.height(12.s))
                BottomButton(
                    text = stringResource(R.string.camera_page_single_record_cost, recordingPoints(durationMinutes, 20)),
                    enabled = !isDisabled
                ) {
                    onConsume(CameraRecordingConsumeSource.PURCHASE)
                }
                Spacer(modifier = Modifier.height(8.s))
                // This button is always enabled, so membership can be opened even while recording
                // is disabled.
                BottomButton(text = stringResource(R.string.camera_page_open_membership_start_record), enabled = true, onClick = onOpenMembership)
            }
            Image(
                painter = painterResource(R.drawable.camera_privacy),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 15.s)
                    .size(18.s)
            )
            Text(
                text = stringResource(R.string.camera_duration_privacy),
                modifier = Modifier.padding(top = 10.s),
                style = sansCNStyle(
                    fontSize = 12.fsp,
                    color = Color(0xFF69677A)
                )
            )
        }
    }
}
