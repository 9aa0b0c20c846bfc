/*
 * Shows a two-step bottom sheet for choosing a tournament registration deadline: date wheels
 * first, then hour and five-minute wheels. The top composable owns the step and the year, month,
 * day, hour and minute state, hands values and setters down to the picker contents, and routes the
 * sheet's confirm and cancel buttons through handleNext and handleBack. Leaving the date step
 * folds the wheel values into pickedDate. Confirming the time step combines pickedDate with hour
 * and minute, checks the result with isDeadlineValid, and then calls either onConfirm or
 * onInvalidConfirm.
 */
package com.tordenix.netcasttennis.components.club

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.ActivitySelectSheet
import com.tordenix.netcasttennis.components.common.WheelPicker
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

@Composable
fun TournamentRegistrationDeadlineSelectSheetScreen(
    initialDate: Date,
    isDeadlineValid: (Date) -> Boolean,
    onConfirm: (Date) -> Unit,
    onDismiss: () -> Unit,
    onInvalidConfirm: () -> Unit
) {
    // Remembered without a key, so a new initialDate does not send the sheet back to the date
    // step.
    var step by remember { mutableStateOf(RegistrationDeadlineStep.Date) }
    // Also remembered without a key, unlike the wheel fields below, which are keyed on initialDate
    // and reseed when it changes.
    var pickedDate by remember { mutableStateOf(initialDate) }
    // Used only to seed the wheel fields, and rebuilt whenever initialDate changes.
    val calendar = remember(initialDate) {
        Calendar.getInstance().apply { time = initialDate }
    }
    var year by remember(initialDate) { mutableIntStateOf(calendar.get(Calendar.YEAR)) }
    // Calendar.MONTH is zero-based, so the wheel keeps months as 1..12 and every write back into a
    // Calendar subtracts 1.
    var month by remember(initialDate) { mutableIntStateOf(calendar.get(Calendar.MONTH) + 1) }
    var day by remember(initialDate) { mutableIntStateOf(calendar.get(Calendar.DAY_OF_MONTH)) }
    var hour by remember(initialDate) { mutableIntStateOf(calendar.get(Calendar.HOUR_OF_DAY)) }
    var minute by remember(initialDate) { mutableIntStateOf(calendar.get(Calendar.MINUTE)) }

    // The two buttons change meaning by step: cancel or previous on the left, next or confirm on
    // the right.
    val cancelText = when (step) {
        RegistrationDeadlineStep.Date -> stringResource(R.string.settings_cancel)
        RegistrationDeadlineStep.Time -> stringResource(R.string.common_previous_step)
    }
    val confirmText = when (step) {
        RegistrationDeadlineStep.Date -> stringResource(R.string.common_next_step)
        RegistrationDeadlineStep.Time -> stringResource(R.string.common_confirm)
    }
    val sheetTitle = when (step) {
        RegistrationDeadlineStep.Date -> stringResource(R.string.activity_date_title)
        RegistrationDeadlineStep.Time -> stringResource(R.string.activity_tournament_registration_deadline_label)
    }

    val handleNext: () -> Unit = {
        when (step) {
            RegistrationDeadlineStep.Date -> {
                // Starting from pickedDate keeps its time-of-day fields while set replaces only
                // the date. For example, year 2024, month 3, day 15 becomes set(2024, 2, 15).
                pickedDate = Calendar.getInstance().apply {
                    time = pickedDate
                    set(year, month - 1, day)
                }.time
                step = RegistrationDeadlineStep.Time
            }
            RegistrationDeadlineStep.Time -> {
                // pickedDate holds the date committed when the date step was left, so this result
                // uses those wheel values plus the current hour and minute.
                val result = buildDeadlineDateTime(pickedDate, hour, minute)
                // The step is not changed in either branch, so after an invalid deadline the time
                // wheels stay on screen for another try.
                if (!isDeadlineValid(result)) {
                    onInvalidConfirm()
                } else {
                    onConfirm(result)
                }
            }
        }
    }

    val handleBack: () -> Unit = {
        when (step) {
            RegistrationDeadlineStep.Date -> onDismiss()
            // Going back keeps year, month and day untouched, so the date wheels reopen where they
            // were left.
            RegistrationDeadlineStep.Time -> step = RegistrationDeadlineStep.Date
        }
    }

    ActivitySelectSheet(
        cancelText = cancelText,
        title = sheetTitle,
        confirmText = confirmText,
        onConfirm = handleNext,
        onCancel = handleBack
    ) {
        // Only one picker is composed at a time, but its state lives in the parent, so switching
        // steps loses no selection.
        when (step) {
            RegistrationDeadlineStep.Date -> {
                RegistrationDatePickerContent(
                    year = year,
                    month = month,
                    day = day,
                    onYearChange = { year = it },
                    onMonthChange = { month = it },
                    onDayChange = { day = it }
                )
            }
            RegistrationDeadlineStep.Time -> {
                RegistrationTimePickerContent(
                    hour = hour,
                    minute = minute,
                    onHourChange = { hour = it },
                    onMinuteChange = { minute = it }
                )
            }
        }
    }
}

/** 报名截止：先选日期，再选时刻 */
private enum class RegistrationDeadlineStep {
    Date,
    Time,
}

@Composable
private fun RegistrationDatePickerContent(
    year: Int,
    month: Int,
    day: Int,
    onYearChange: (Int) -> Unit,
    onMonthChange: (Int) -> Unit,
    onDayChange: (Int) -> Unit
) {
    // The range covers 21 years centred on the current year. A year outside it gives indexOf -1,
    // and the coercion then puts the wheel on the first entry while the year state keeps its old
    // value.
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    val years = remember(currentYear) { (currentYear - 10..currentYear + 10).map { it.toString() } }
    val yearIndex = years.indexOf(year.toString()).coerceAtLeast(0)
    val months = remember { (1..12).map { it.toString().padStart(2, '0') } }
    // Assumes month is 1..12; it is not coerced.
    val monthIndex = month - 1
    // Day 1 is set before asking for the maximum so the month cannot roll over. For example,
    // February 2024 gives 29 and February 2023 gives 28.
    val maxDay = remember(year, month) {
        Calendar.getInstance().apply { set(year, month - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
    val days = remember(maxDay) { (1..maxDay).map { it.toString().padStart(2, '0') } }
    // Clamps the wheel position for the frame in which day is still larger than the new month
    // allows, before the effect below corrects it.
    val dayIndex = (day - 1).coerceIn(0, days.size - 1)

    // Clamp the selected day when the chosen month has fewer days
    LaunchedEffect(year, month, day) {
        // For example, day 31 followed by a switch to April gives limit 30, so the day state is
        // written down to 30.
        val cl = Calendar.getInstance().apply { set(year, month - 1, 1) }
        val limit = cl.getActualMaximum(Calendar.DAY_OF_MONTH)
        if (day > limit) {
            onDayChange(limit)
        }
    }

    PickerRowContainer {
        WheelColumn(1f) {
            WheelPicker(
                items = years,
                selectedIndex = yearIndex,
                onSelectedIndexChange = { onYearChange(years[it].toInt()) },
                modifier = Modifier.fillMaxSize()
            )
        }
        PickerUnitLabel(text = stringResource(R.string.activity_date_year_unit))

        WheelColumn(1f) {
            WheelPicker(
                items = months,
                selectedIndex = monthIndex,
                onSelectedIndexChange = { onMonthChange(months[it].toInt()) },
                modifier = Modifier.fillMaxSize()
            )
        }
        PickerUnitLabel(text = stringResource(R.string.activity_date_month_unit))

        WheelColumn(1f) {
            WheelPicker(
                items = days,
                selectedIndex = dayIndex,
                onSelectedIndexChange = { onDayChange(days[it].toInt()) },
                modifier = Modifier.fillMaxSize()
            )
        }
        PickerUnitLabel(text = stringResource(R.string.activity_date_day_unit), startPadding = 4.s)
    }
}

@Composable
private fun RegistrationTimePickerContent(
    hour: Int,
    minute: Int,
    onHourChange: (Int) -> Unit,
    onMinuteChange: (Int) -> Unit
) {
    // Each list index equals its hour, so the hour wheel passes indexes straight through as hour
    // values.
    val hours = remember { (0..23).map { it.toString().padStart(2, '0') } }
    // Twelve entries: 00, 05, up to 55.
    val minutes = remember { (0..55 step 5).map { it.toString().padStart(2, '0') } }
    val safeHour = hour.coerceIn(0, hours.lastIndex)
    // Snap the minute to the nearest 5-minute option
    val safeMinute = minutes.minByOrNull { abs(it.toInt() - minute) } ?: "00"
    // The snapped minute drives the wheel position and is written back to the minute state by the
    // effect below. For example, 58 shows "55", and 3 shows "05" because |5-3|
    // = 2 beats |0-3| = 3.
    val minuteIndex = minutes.indexOf(safeMinute).coerceAtLeast(0)

    // Writes the snapped minute back so the value buildDeadlineDateTime receives matches what the
    // wheel shows. After that write the key changes, the effect runs again and finds nothing to
    // change.
    LaunchedEffect(minute) {
        if (safeMinute.toInt() != minute) {
            onMinuteChange(safeMinute.toInt())
        }
    }

    PickerRowContainer {
        WheelColumn(1f) {
            // selectedIndex is the hour itself because index and value coincide; out-of-range
            // hours were clamped into 0..23 above.
            WheelPicker(
                items = hours,
                selectedIndex = safeHour,
                onSelectedIndexChange = onHourChange,
                modifier = Modifier.fillMaxSize()
            )
        }
        PickerUnitLabel(text = stringResource(R.string.activity_time_hour_unit), horizontalPadding = 8.s)

        WheelColumn(1f) {
            WheelPicker(
                items = minutes,
                selectedIndex = minuteIndex,
                onSelectedIndexChange = { onMinuteChange(minutes[it].toInt()) },
                modifier = Modifier.fillMaxSize()
            )
        }
        PickerUnitLabel(text = stringResource(R.string.activity_time_minute_unit), startPadding = 8.s)
    }
}

@Composable
private fun PickerRowContainer(content: @Composable RowScope.() -> Unit) {
    // Fixes every picker to the same height so that switching steps does not resize the sheet.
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
            content()
        }
    }
}

@Composable
private fun RowScope.WheelColumn(
    columnWeight: Float,
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier.weight(columnWeight),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

@Composable
private fun PickerUnitLabel(
    text: String,
    horizontalPadding: Dp = 4.s,
    startPadding: Dp? = null
) {
    // A given startPadding replaces horizontalPadding entirely, which leaves the label with no end
    // padding.
    val modifier = if (startPadding != null) {
        Modifier.padding(start = startPadding)
    } else {
        Modifier.padding(horizontal = horizontalPadding)
    }
    Text(
        text = text,
        modifier = modifier,
        color = Color(0xFF3F3F3F),
        fontSize = 16.fsp,
        fontWeight = FontWeight.Medium,
        fontFamily = sourceHanSansCN
    )
}

/**
 * Keeps the date's year, month and day, replaces hour and minute, and zeroes seconds and
 * milliseconds so the deadline falls exactly on the chosen minute. For example, 14:37:22.500 with
 * hour 18 and minute 30 becomes 18:30:00.000.
 */
private fun buildDeadlineDateTime(date: Date, hour: Int, minute: Int): Date {
    return Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
}
