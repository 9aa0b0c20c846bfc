/*
 * Draws the leaderboard filter strip: an optional metric dropdown on the left and a segmented
 * gender toggle pushed to the right. Neither control keeps the selection itself. The caller passes
 * in the current metric and gender and gets new choices through callbacks, so what is shown
 * changes only when the caller passes a new value back. The only local state is whether the
 * dropdown is open. All sizes go through getS and getFsp. The gender toggle can also be used on
 * its own, as a read-only display, by leaving out its callback.
 */
package com.tordenix.netcasttennis.components.leaderboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardGender
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardMetric
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

/**
 * Lays out the bar. When showMetricPicker is false, only the gender filter is drawn, and it still
 * sits at the right edge.
 */
@Composable
fun LeaderboardFilterBar(
    selectedMetric: LeaderboardMetric,
    selectedGender: LeaderboardGender,
    showMetricPicker: Boolean,
    onMetricSelect: (LeaderboardMetric) -> Unit,
    onGenderSelect: (LeaderboardGender) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.padding(horizontal = 16.getS(), vertical = 12.getS()),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showMetricPicker) {
            LeaderboardMetricPicker(selectedMetric, onMetricSelect)
        }
        // weight(1f) takes all of the row's leftover width, so the gender filter stays at the
        // trailing edge whether or not the picker is present.
        Spacer(Modifier.weight(1f))
        LeaderboardGenderFilter(selected = selectedGender, onGenderSelect = onGenderSelect)
    }
}

/**
 * A pill-shaped button showing the current metric; tapping it opens a menu listing every
 * LeaderboardMetric entry.
 */
@Composable
private fun LeaderboardMetricPicker(
    selectedMetric: LeaderboardMetric,
    onMetricSelect: (LeaderboardMetric) -> Unit,
) {
    // remember keeps the open flag across recompositions. It goes back to false only when the menu
    // is dismissed or an item is clicked.
    var expanded by remember { mutableStateOf(false) }
    // Any metric other than PROGRESS gets the rating label. The menu items below use the same
    // check, so an added enum entry would show the rating text until both checks are extended.
    val label = stringResource(
        if (selectedMetric == LeaderboardMetric.PROGRESS) R.string.leaderboard_metric_progress
        else R.string.leaderboard_metric_rating
    )
    Box {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(99.getS()))
                .background(androidx.compose.ui.graphics.Color.White)
                .border(1.getS(), androidx.compose.ui.graphics.Color(0xffE5E7EB), RoundedCornerShape(99.getS()))
                .clickable { expanded = true }
                .padding(horizontal = 12.getS(), vertical = 6.getS()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = label, style = pingFangStyle(fontSize = 13.getFsp(), color = androidx.compose.ui.graphics.Color(0xff1A1A1A)))
            Spacer(Modifier.width(6.getS()))
            Image(painter = painterResource(R.drawable.leaderboard_dropdown), contentDescription = null, modifier = Modifier.size(12.getS()))
        }
        // The menu anchors to the enclosing Box, so it opens just below the pill. Choosing an item
        // closes the menu first and then reports the metric to onMetricSelect.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.background(androidx.compose.ui.graphics.Color.White),
        ) {
            // Entries are listed in declaration order. The current metric stays in the list and is
            // marked only by semi-bold text.
            LeaderboardMetric.entries.forEach { metric ->
                DropdownMenuItem(
                    text = {
                        Text(
                            stringResource(if (metric == LeaderboardMetric.PROGRESS) R.string.leaderboard_metric_progress else R.string.leaderboard_metric_rating),
                            style = pingFangStyle(
                                fontSize = 13.getFsp(),
                                fontWeight = if (metric == selectedMetric) FontWeight.SemiBold else FontWeight.Normal,
                                color = androidx.compose.ui.graphics.Color(0xff1A1A1A),
                            ),
                        )
                    },
                    onClick = {
                        expanded = false
                        onMetricSelect(metric)
                    },
                )
            }
        }
    }
}

/**
 * A segmented toggle with one pill per LeaderboardGender entry inside a tinted, bordered capsule
 * 36 units high. With a null onGenderSelect, no segment is clickable.
 */
@Composable
fun LeaderboardGenderFilter(
    selected: LeaderboardGender,
    modifier: Modifier = Modifier,
    onGenderSelect: ((LeaderboardGender) -> Unit)? = null,
) {
    Row(
        modifier = modifier
            .height(36.getS())
            .clip(RoundedCornerShape(99.getS()))
            .background(androidx.compose.ui.graphics.Color(0xffF5F3FF))
            .border(1.getS(), androidx.compose.ui.graphics.Color(0xffE9D5FF), RoundedCornerShape(99.getS()))
            .padding(2.getS()),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The when must cover ALL, MALE and FEMALE to compile, so adding a gender breaks the build
        // here until it has a label string.
        LeaderboardGender.entries.forEach { item ->
            val active = item == selected
            val label = stringResource(
                when (item) {
                    LeaderboardGender.ALL -> R.string.leaderboard_gender_all
                    LeaderboardGender.MALE -> R.string.leaderboard_gender_male
                    LeaderboardGender.FEMALE -> R.string.leaderboard_gender_female
                }
            )
            // The active segment gets a filled purple background with white, semi-bold text.
            // Inactive segments are transparent over the capsule's light tint, with purple text.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(99.getS()))
                    .background(if (active) androidx.compose.ui.graphics.Color(0xff7C3AED) else androidx.compose.ui.graphics.Color.Transparent)
                    .then(
                        if (onGenderSelect == null) {
                            Modifier
                        } else {
                            // indication = null turns off the ripple, so a tap shows only as the
                            // selection moving once the caller passes the new gender back. The
                            // interaction source is remembered per loop item, so it is tied to
                            // that item's position in entries.
                            Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { onGenderSelect(item) },
                            )
                        }
                    )
                    .padding(horizontal = 12.getS(), vertical = 6.getS()),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = label,
                    style = pingFangStyle(
                        fontSize = 13.getFsp(),
                        fontWeight = if (active) FontWeight.SemiBold else FontWeight.Normal,
                        color = if (active) androidx.compose.ui.graphics.Color.White else androidx.compose.ui.graphics.Color(0xff7C3AED),
                    ),
                )
            }
        }
    }
}
