package com.tordenix.netcasttennis.core.model.schedule

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

/**
 * 群赛日程状态 [ActivityStatus] 对应的标签样式：文案资源、背景色与文字色（默认黑色）。
 */
data class ClubTournamentStatusStyle(
    @StringRes val labelRes: Int,
    val backgroundColor: Color,
    val textColor: Color = Color.Black
)
