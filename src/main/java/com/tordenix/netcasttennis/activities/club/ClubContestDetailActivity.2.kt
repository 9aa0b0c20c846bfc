package com.tordenix.netcasttennis.activities.club

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.utils.PriceUtil

@Composable
private fun ClubContestDetailPrimaryCard(
    activity: Activity,
    showMessage: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Read once here because getActivityDurationStr and getClubTournamentVenueText below both need
    // a Context.
    val context = LocalContext.current
    // Zero and negative fees both show the free-entry text, so only positive amounts are passed to
    // PriceUtil.fenToYuan for formatting.
    val feeText = if (activity.tournament.registrationFee <= 0L) {
        stringResource(R.string.club_contest_registration_fee_free_entry)
    } else {
        stringResource(
            R.string.club_contest_registration_fee_display,
            PriceUtil.fenToYuan(activity.tournament.registrationFee)
        )
    }

    // Modifier order matters. The shadow comes before the clip so the clip does not cut it off.
    // The background follows the clip so the white fill gets rounded corners. The padding comes
    // last so it sits inside the white card.
    Column(
        modifier = modifier
            .width(sectionWidth)
            .shadow(
                elevation = getS(10),
                shape = RoundedCornerShape(getS(12)),
                spotColor = Color(0xFF8148DE).copy(alpha = 0.08f)
            )
            .clip(RoundedCornerShape(getS(12)))
            .background(Color.White)
            .padding(horizontal = getS(15), vertical = getS(16))
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the title whatever width the status badge leaves, so a long title
            // wraps to at most two lines instead of pushing the badge out of the row.
            Text(
                text = activity.title,
                modifier = Modifier.weight(1f),
                maxLines = 2,
                style = pingFangStyle(
                    fontSize = getFsp(20),
                    fontWeight = FontWeight.SemiBold
                )
            )
            ClubContestStatusBadge(activity)
        }

        Spacer(Modifier.height(getS(12)))

        ClubContestDetailInfoRow(
            iconRes = R.drawable.club_location,
            text = activity.clubTournamentLocationText
        )

        Spacer(Modifier.height(getS(4)))

        ClubContestDetailInfoRow(
            iconRes = R.drawable.club_date,
            text = activity.activityStartDateCardStr
        )

        Spacer(Modifier.height(getS(4)))

        ClubContestDetailInfoRow(
            iconRes = R.drawable.club_duration,
            text = activity.getActivityDurationStr(context)
        )

        Spacer(Modifier.height(getS(4)))

        ClubContestDetailInfoRow(
            iconRes = R.drawable.club_fee,
            text = feeText
        )
        Spacer(Modifier.height(getS(4)))
        // The row is 36 tall when the message image is shown, matching that image's 36 height.
        // Without the image it is 20.
        ClubContestDetailTextInfoRow(
            title = stringResource(R.string.club_contest_detail_initiator),
            text = activity.getClubTournamentVenueText(context),
            rowHeight = getS(if (showMessage) 36 else 20),
            action = {
                if (showMessage) {
                    Image(
                        painter = painterResource(R.drawable.club_message),
                        contentDescription = null,
                        modifier = Modifier
                            .width(getS(106))
                            .height(getS(36))
                            .clickable { onClick() },
                        contentScale = ContentScale.Fit
                    )
                }
            }
        )

        Spacer(Modifier.height(getS(13)))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(1))
                .background(Color(0xFFE5E0F0))
        )

        Spacer(Modifier.height(getS(11)))

        // Each of the four items has weight 1f, so each takes a quarter of the row width whatever
        // its text length.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ClubContestSpecItem(
                value = getMatchModeText(activity),
                label = stringResource(R.string.club_contest_detail_match_mode),
                modifier = Modifier.weight(1f)
            )
            ClubContestSpecItem(
                value = getFormatText(activity),
                label = stringResource(R.string.club_contest_format_title),
                modifier = Modifier.weight(1f)
            )
            ClubContestSpecItem(
                value = getNtrpText(activity),
                label = stringResource(R.string.club_contest_ntrp_range_title),
                modifier = Modifier.weight(1f)
            )
            ClubContestSpecItem(
                value = stringResource(R.string.club_contest_team_count_value, activity.clubTournamentTeamCount),
                label = stringResource(R.string.club_contest_detail_team_count),
                modifier = Modifier.weight(1f)
            )
        }

        Spacer(Modifier.height(getS(4)))
        // Modifier.align centres only this note within the Column. The rows above keep their own
        // alignment.
        Text(
            text = stringResource(R.string.club_contest_detail_single_advance),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Color.Black.copy(alpha = 0.3f),
            fontSize = getFsp(12)
        )
    }
}
