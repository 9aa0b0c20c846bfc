/*
 * Shows an hour wheel and a five-minute wheel inside an ActivitySelectSheet and hands the chosen
 * time to the caller. Two remembered int states hold the hour and minute; the wheels write them
 * and the confirm action reads them. isValid is checked again on every recomposition and decides
 * whether confirm calls onConfirm or onInvalid.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.ActivitySelectSheet
import com.tordenix.netcasttennis.components.common.WheelPicker
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN

import kotlin.math.abs

/**
 * When title or cancelText is null, the sheet uses the activity_time_title and settings_cancel
 * strings. isValid defaults to accepting every time.
 */
@Composable
fun ActivityTimeSelectSheetScreen(
    initialHour: Int,
    initialMinute: Int,
    onConfirm: (Int, Int) -> Unit,
    onCancel: () -> Unit,
    title: String? = null,
    cancelText: String? = null,
    isValid: (Int, Int) -> Boolean = { _, _ -> true },
    onInvalid: () -> Unit = {}
) {
    // initialHour is not clamped, and it is used directly as the hour wheel's index, so it should
    // be between 0 and 23.
    val hourState = remember { mutableIntStateOf(initialHour) }
    // Rounds to the nearest multiple of 5 and then clamps, e.g. 13 gives 15/5*5 = 15. For 58 the
    // rounding gives 60, which is clamped to 55.
    val minuteState = remember { mutableIntStateOf(((initialMinute + 2) / 5 * 5).coerceIn(0, 55)) }
    // This reads the current state, so a change on either wheel recomposes the sheet and
    // recomputes valid before the confirm lambda below is rebuilt.
    val valid = isValid(hourState.intValue, minuteState.intValue)
    // The list index equals the hour value, e.g. index 9 is "09". This lets the hour state double
    // as the wheel index.
    val hours = (0..23).map { it.toString().padStart(2, '0') }
    // Twelve labels from "00" to "55". Index i stands for minute i*5.
    val minutes = (0..55 step 5).map { it.toString().padStart(2, '0') }

    // Confirm is remembered against valid and both callbacks, so a stale validity result is never
    // used. The times themselves are read from the states when confirm is tapped.
    ActivitySelectSheet(
        title = title ?: stringResource(R.string.activity_time_title),
        cancelText = cancelText ?: stringResource(R.string.settings_cancel),
        onConfirm = remember(valid, onInvalid, onConfirm) {
            {
                // An invalid time reaches only onInvalid. onConfirm is not called.
                if (!valid) {
                    onInvalid()
                } else {
                    onConfirm(hourState.intValue, minuteState.intValue)
                }
            }
        },
        onCancel = onCancel
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(260)),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = sectionMargin),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // The hour wheel reports an index, which is stored as the hour because index
                    // and hour are the same.
                    WheelPicker(
                        items = hours,
                        selectedIndex = hourState.intValue,
                        onSelectedIndexChange = { hourState.intValue = it },
                        modifier = Modifier.fillMaxSize()
                    )
                }
                Text(
                    text = stringResource(R.string.activity_time_hour_unit),
                    modifier = Modifier.padding(horizontal = getS(8)),
                    color = Color(0xFF3F3F3F),
                    fontSize = getFsp(16),
                    fontWeight = FontWeight.Medium,
                    fontFamily = sourceHanSansCN
                )
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // Reading intValue here subscribes this box to minute changes, so the index
                    // below is recomputed.
                    val currentMinute = minuteState.intValue
                    // Select the option closest to the current minute
                    val minuteIndex = remember(currentMinute) {
                        // Snaps to the nearest 5-minute option, e.g. 7 shows "05" and 58 shows
                        // "55". Neighbouring distances sum to 5, so an integer minute never ties.
                        // minuteState starts from the same snapped value, so confirming
                        // without scrolling returns 5, not 7.
                        minutes.minByOrNull { abs(it.toInt() - currentMinute) }
                            ?.let { minutes.indexOf(it).coerceAtLeast(0) }
                            ?: 0
                    }
                    // Turns a wheel index back into minutes by parsing its label, e.g. index 3 →
                    // "15" → 15. The state then always holds a multiple of 5.
                    val onMinuteChanged = remember(minutes) {
                        { index: Int ->
                            minuteState.intValue = minutes[index].toInt()
                        }
                    }
                    WheelPicker(
                        items = minutes,
                        selectedIndex = minuteIndex,
                        onSelectedIndexChange = onMinuteChanged,
                        modifier = Modifier.fillMaxSize()
                    )
                }
                // The minute unit has padding only at the start, because the row's end padding
                // (sectionMargin) already spaces it from the edge.
                Text(
                    text = stringResource(R.string.activity_time_minute_unit),
                    modifier = Modifier.padding(start = getS(8)),
                    color = Color(0xFF3F3F3F),
                    fontSize = getFsp(16),
                    fontWeight = FontWeight.Medium,
                    fontFamily = sourceHanSansCN
                )
            }
        }
    }
}
