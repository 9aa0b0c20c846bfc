/*
 * Shows a bottom sheet where the user picks an activity duration as hours and minutes on two wheel
 * pickers, and reports the chosen pair through onConfirm. Hour and minute live in local remembered
 * state seeded from the initial values. Each wheel writes its selection back into that state, and
 * the sheet's confirm action reads both values at the moment it is pressed. Minutes are limited to
 * multiples of ten, so an initial minute that isn't one is shown at the nearest option.
 */
package com.tordenix.netcasttennis.components.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.ActivitySelectSheet
import com.tordenix.netcasttennis.components.common.WheelPicker
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN

import kotlin.math.abs

@Composable
fun ActivityDurationSelectSheetScreen(
    initialHour: Int,
    initialMinute: Int,
    onConfirm: (hour: Int, minute: Int) -> Unit,
    onCancel: () -> Unit
) {
    // remember has no keys, so later changes to initialHour or initialMinute after first
    // composition do not reset these values.
    var hour by remember { mutableIntStateOf(initialHour) }
    var minute by remember { mutableIntStateOf(initialMinute) }

    val hourPickerA11y = stringResource(R.string.activity_duration_hour_picker_a11y)
    val minutePickerA11y = stringResource(R.string.activity_duration_minute_picker_a11y)

    // The hour value doubles as the wheel index because option i is hour i zero-padded, so index 2
    // is "02".
    val hourOptions = (0..2).map { it.toString().padStart(2, '0') }
    // There are six minute labels, "00" through "50", and index i stands for 10 * i minutes.
    val minuteOptions = (0..50 step 10).map { it.toString().padStart(2, '0') }

    ActivitySelectSheet(
        title = stringResource(R.string.activity_duration_title),
        onConfirm = { onConfirm(hour, minute) },
        onCancel = onCancel
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(260.s),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = sectionMargin),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The hour and minute wheels get equal weight and split the width left after the
                // unit labels and the end padding.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .semantics { contentDescription = hourPickerA11y },
                    contentAlignment = Alignment.Center
                ) {
                    WheelPicker(
                        items = hourOptions,
                        selectedIndex = hour,
                        onSelectedIndexChange = { idx -> hour = idx },
                        modifier = Modifier.fillMaxSize()
                    )
                }

                Text(
                    text = stringResource(R.string.activity_duration_hour_unit),
                    modifier = Modifier.padding(horizontal = 8.s),
                    color = Color(0xFF3F3F3F),
                    fontSize = 16.fsp,
                    fontFamily = sourceHanSansCN,
                    fontWeight = FontWeight.Medium
                )

                Box(
                    modifier = Modifier
                        .weight(1f)
                        .semantics { contentDescription = minutePickerA11y },
                    contentAlignment = Alignment.Center
                ) {
                    // 根据分钟值筛选最接近的有效值
                    val minuteStr = minute.toString().padStart(2, '0')
                    // An exact match is looked up first. For example, minute 30 becomes "30" and
                    // resolves to index 3.
                    val currentIndex = minuteOptions.indexOf(minuteStr)
                    // When there is no exact match, minByOrNull keeps the first of any tied
                    // options. Minute 15 is 5 away from both "10" and "20", so it lands on "10" at
                    // index 1. Minute 75 lands on "50" at index 5.
                    val finalIndex = if (currentIndex >= 0) {
                        currentIndex
                    } else {
                        // 找最接近的有效值
                        val closest = minuteOptions.minByOrNull { abs(it.toInt() - minute) }
                        // "00" is used if no closest label is returned, and a -1 lookup is clamped
                        // to index 0.
                        minuteOptions.indexOf(closest ?: "00").coerceAtLeast(0)
                    }
                    // This snapping only affects what the wheel displays. If the user confirms
                    // without scrolling, the raw minute state, such as 15, is still passed to
                    // onConfirm.
                    WheelPicker(
                        items = minuteOptions,
                        selectedIndex = finalIndex.coerceIn(0, minuteOptions.size - 1),
                        onSelectedIndexChange = { idx -> minute = minuteOptions[idx].toInt() },
                        modifier = Modifier.fillMaxSize()
                    )
                }

                Text(
                    text = stringResource(R.string.activity_duration_minute_unit),
                    modifier = Modifier.padding(start = 8.s),
                    color = Color(0xFF3F3F3F),
                    fontSize = 16.fsp,
                    fontFamily = sourceHanSansCN,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
