/*
 * Renders the settings card shown when editing a club tournament: a tappable registration-deadline
 * row, a divider, and a description row whose switch, when on, reveals a bordered box showing the
 * description. The composable keeps no state of its own. The caller supplies the tournament, the
 * description and the switch state, receives taps and toggles through the three callbacks, and
 * recomposes the card with new values.
 */
package com.tordenix.netcasttennis.components.club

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.activity.ActivityInfoItem
import com.tordenix.netcasttennis.components.common.CustomSwitch
import com.tordenix.netcasttennis.components.common.HorizontalDividerItem
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.schedule.ActivityTournament
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN

/** 编辑详情：赛事设置卡片（报名截止 + 描述开关） */
@Composable
fun ClubTournamentEditSettingsCard(
    tournament: ActivityTournament,
    description: String,
    checked: Boolean,
    onRegistrationDeadlineClick: () -> Unit,
    onDescriptionToggle: (Boolean) -> Unit,
    onDescriptionEdit: () -> Unit,
) {
    // The context is read during composition because the deadline label comes from a tournament
    // call that takes a Context rather than from stringResource.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .width(sectionWidth)
            .clip(RoundedCornerShape(getS(8)))
            .background(Color.White),
    ) {
        // A tap on this row only forwards to onRegistrationDeadlineClick; choosing and saving a
        // new deadline is left to the caller.
        ActivityInfoItem(
            icon = R.drawable.activity_muti_ntrp_icon,
            title = stringResource(R.string.activity_tournament_registration_deadline_label),
            rightText = tournament.getRegistrationDeadlineDisplay(context),
            onClick = onRegistrationDeadlineClick,
        )
        HorizontalDividerItem(color = Color(0xFFF5F4F5))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(50))
                .padding(
                    start = getS(40),
                    end = getS(16),
                    top = 0.dp,
                    bottom = 0.dp,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.activity_tournament_description_label),
                color = Color(0xFF494949),
                fontSize = getFsp(16),
                fontFamily = sourceHanSansCN,
                fontWeight = FontWeight.Medium,
            )
            // The weighted spacer takes all leftover width, which pushes the switch against the
            // row's end padding.
            Spacer(Modifier.weight(1f))
            // The switch shows only the checked value passed in and reports taps through
            // onDescriptionToggle, so it stays as it is unless the caller updates checked.
            CustomSwitch(
                checked = checked,
                onCheckedChange = onDescriptionToggle,
            )
        }
        if (checked) {
            // The outer padding comes before the border, so the border and click area are inset
            // from the card edges. The inner padding comes after clickable, so the whole bordered
            // area responds to taps. The fixed height plus clip cuts off long descriptions instead
            // of growing the box.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = getS(40), end = getS(16), bottom = getS(16))
                    .height(getS(60))
                    .clip(RoundedCornerShape(getS(8)))
                    .border(getS(1), Color(0xFFDFDFDF), RoundedCornerShape(getS(8)))
                    .clickable(onClick = onDescriptionEdit)
                    .padding(
                        start = getS(12),
                        end = getS(12),
                        top = getS(10),
                        bottom = getS(10),
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // An empty description leaves the box blank but still clickable, so the editor can
                // still be opened.
                if (description.isNotEmpty()) {
                    Text(
                        text = description,
                        color = Color(0xFF494949),
                        fontSize = getFsp(15),
                        fontFamily = sourceHanSansCN,
                        fontWeight = FontWeight.Normal,
                        lineHeight = getFsp(22),
                    )
                }
            }
        }
    }
}
