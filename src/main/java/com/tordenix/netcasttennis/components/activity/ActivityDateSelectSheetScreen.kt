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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.ActivitySelectSheet
import com.tordenix.netcasttennis.components.common.WheelPicker
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import java.util.Calendar
import java.util.Date

@Composable
fun ActivityDateSelectSheetScreen(
    date: Date,
    confirmText: String = stringResource(R.string.common_confirm),
    onConfirm: (Date) -> Unit,
    onCancel: () -> Unit
) {
    // 初始化年月日状态
    val calendar = remember { Calendar.getInstance() }
    // The selections below use remember without keys, so they read the date only on first
    // composition; a later different date does not reset the wheels.
    calendar.time = date

    val selectedYear = remember { mutableIntStateOf(calendar.get(Calendar.YEAR)) }
    // Calendar.MONTH counts from 0, while this state holds 1 to 12.
    val selectedMonth = remember { mutableIntStateOf(calendar.get(Calendar.MONTH) + 1) }
    val selectedDay = remember { mutableIntStateOf(calendar.get(Calendar.DAY_OF_MONTH)) }

    // 年份列表
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    // This covers 21 years centred on the current year, for example 2015 to 2035 in 2025.
    val yearList = (currentYear - 10..currentYear + 10).map { it.toString() }
    // A year outside the list gives indexOf -1, which becomes 0, so the wheel shows the earliest
    // year.
    val yearIndex = yearList.indexOf(selectedYear.intValue.toString()).coerceAtLeast(0)

    // 月份列表
    val monthList = (1..12).map { it.toString().padStart(2, '0') }
    val monthIndex = selectedMonth.intValue - 1

    // 日期列表
    val daysInMonth = remember(selectedYear.intValue, selectedMonth.intValue) {
        val cal = Calendar.getInstance()
        // The day is set to 1 so a lenient Calendar cannot roll into the next month before the
        // maximum is read. For example, 2024 and month 2 give 29.
        cal.set(selectedYear.intValue, selectedMonth.intValue - 1, 1)
        cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
    val dayList = (1..daysInMonth).map { it.toString().padStart(2, '0') }
    // The clamp keeps the index valid until the effect below lowers selectedDay. For example, day
    // 31 after switching to April gives index 30, which is clamped to 29.
    val dayIndex = (selectedDay.intValue - 1).coerceIn(0, dayList.size - 1)

    // 当年份或月份改变时，将超出当月天数的日期修正为当月最后一天
    LaunchedEffect(selectedYear.intValue, selectedMonth.intValue) {
        val cal = Calendar.getInstance()
        cal.set(selectedYear.intValue, selectedMonth.intValue - 1, 1)
        val maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        if (selectedDay.intValue > maxDay) {
            selectedDay.intValue = maxDay
        }
    }
    val title = stringResource(R.string.activity_date_title)
    // The confirmed Date keeps the hour, minute, second and millisecond of the moment Confirm is
    // pressed, because only year, month and day are set on a fresh Calendar.
    ActivitySelectSheet(
        title = title,
        confirmText = confirmText,
        onConfirm = {
            val cal = Calendar.getInstance()
            cal.set(selectedYear.intValue, selectedMonth.intValue - 1, selectedDay.intValue)
            onConfirm(cal.time)
        },
        onCancel = onCancel,
        content = {
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(260.getS()),
                contentAlignment = Alignment.Center) {

                Row (
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 0.dp, top = 0.dp, end = sectionMargin, bottom = 0.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    // 年份选择器
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        WheelPicker(
                            items = yearList,
                            selectedIndex = yearIndex,
                            onItemSelected = { selectedYear.intValue = yearList[it].toInt() },
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                    Text(stringResource(R.string.activity_date_year_unit),
                        modifier = Modifier.padding(horizontal = 4.getS()),
                        color = Color(0xFF3f3f3f),
                        fontSize = 16.getFsp(),
                        fontWeight = FontWeight.Medium,
                        fontFamily = sourceHanSansCN
                    )

                    // 月份选择器
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        WheelPicker(
                            items = monthList,
                            selectedIndex = monthIndex,
                            onItemSelected = { selectedMonth.intValue = monthList[it].toInt() },
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                    Text(stringResource(R.string.activity_date_month_unit),
                        modifier = Modifier.padding(horizontal = 4.getS()),
                        color = Color(0xFF3f3f3f),
                        fontSize = 16.getFsp(),
                        fontWeight = FontWeight.Medium,
                        fontFamily = sourceHanSansCN
                    )

                    // 日期选择器
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        WheelPicker(
                            items = dayList,
                            selectedIndex = dayIndex,
                            onItemSelected = { selectedDay.intValue = dayList[it].toInt() },
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                    Text(stringResource(R.string.activity_date_day_unit),
                        modifier = Modifier.padding(start = 4.getS()),
                        color = Color(0xFF3f3f3f),
                        fontSize = 16.getFsp(),
                        fontWeight = FontWeight.Medium,
                        fontFamily = sourceHanSansCN
                    )
                }
            }
        }
    )
}
