/*
 * Draws a fixed-size, tappable card for one club tournament Activity, with a text column on the
 * left and an image area with an optional status badge on the right. All values come from the
 * Activity. The status style and the registered and fee strings are resolved first, and then the
 * layout is built. Each info line goes through the private ClubTournamentInfoRow helper, which
 * pairs a small icon with one line of text. A tap runs the caller's onClick when one is given, and
 * otherwise opens the contest detail screen.
 */
package com.tordenix.netcasttennis.components.club

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.style.TextOverflow
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.club.ClubContestDetailPageParameter
import com.tordenix.netcasttennis.activities.club.launchClubContestDetailActivity
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.resolveClubTournamentStatusStyle
import com.tordenix.netcasttennis.ui.theme.pingFang
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.utils.PriceUtil

/**
 * 社团赛事流卡片。
 *
 * 展示标题、地址、开始时间、报名人数（可选报名费）和状态标签；点击跳转赛事详情。
 */
@Composable
fun ClubTournamentFlowCard(
    activity: Activity,
    modifier: Modifier = Modifier,
    showFee: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    val cornerRadius = getS(12)
    val cardWidth = sectionWidth
    // The fee variant is taller because showFee adds a fourth info row and the 4 spacer above it.
    // Both heights are fixed, so long text is cut with an ellipsis instead of growing the card.
    val cardHeight = if (showFee) getS(128) else getS(110)

/* -------------------- 状态与展示 Token -------------------- */

    val statusStyle = resolveClubTournamentStatusStyle(activity.activityStatus)

    // The resource text is used as a plain prefix, and the counts are appended after a space. For
    // example, 5 registered of 16 gives the prefix followed by " 5/16".
    val registeredText = stringResource(R.string.club_tournament_registered_count_fmt) +
            " ${activity.tournament.registeredPlayerCount}/${activity.tournament.maxPlayerCount}"

    // This is computed whether or not showFee is set, but it is shown only when showFee is true. A
    // fee of zero or below shows the free-entry text. A positive fee such as 1500 is passed
    // through PriceUtil.fenToYuan and inserted into the display format.
    val feeText = if (activity.tournament.registrationFee <= 0L) {
        stringResource(R.string.club_contest_registration_fee_free_entry)
    } else {
        stringResource(
            R.string.club_contest_registration_fee_display,
            PriceUtil.fenToYuan(activity.tournament.registrationFee)
        )
    }


/* -------------------- UI 构建 -------------------- */

    Box(
        modifier = modifier
            .width(cardWidth)
            .height(cardHeight)
            .shadow(
                elevation = getS(8),
                shape = RoundedCornerShape(cornerRadius),
                spotColor = Color.Black.copy(alpha = 0.08f),
            )
            .clip(RoundedCornerShape(cornerRadius))
            .background(Color.White)
            .clickable {
                // Only the activity id is passed to the detail page; a caller that reloads on its
                // result opens it itself.
                if (onClick != null) {
                    onClick()
                } else {
                    launchClubContestDetailActivity(
                        context,
                        ClubContestDetailPageParameter(activity.id)
                    )
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // The enclosing box applies its modifiers in order. The shadow comes before clip, so it is
        // drawn outside the rounded shape. Clip comes before background and clickable, so the
        // white fill and the press ripple both follow the rounded corners.
        Row(modifier = Modifier.fillMaxSize()) {
            // Weights 0.58 and 0.42 split the card width between text and image. fillMaxHeight
            // lets both halves span the full card height.
            Column(
                modifier = Modifier
                    .weight(0.58f)
                    .fillMaxHeight()
                    .padding(
                        start = getS(14),
                        top = getS(12),
                        end = getS(8),
                        bottom = getS(12),
                    )
            ) {
                // Only the title uses this SemiBold dark style. The info rows below use the
                // helper's smaller text.
                Text(
                    text = activity.title,
                    color = Color(0xFF1A1A1A),
                    style = pingFangStyle(fontWeight = FontWeight.SemiBold),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                Spacer(modifier = Modifier.height(getS(8)))

                ClubTournamentInfoRow(
                    iconRes = R.drawable.activity_location_select_icon,
                    text = activity.address.displayAddress,
                )

                Spacer(modifier = Modifier.height(getS(4)))

                // The start time string is built by an Activity extension that needs the context
                // passed in.
                ClubTournamentInfoRow(
                    iconRes = R.drawable.activity_date_select_icon,
                    text = activity.getClubTournamentStartDateTimeDisplay(context),
                )

                Spacer(modifier = Modifier.height(getS(4)))

                ClubTournamentInfoRow(
                    iconRes = R.drawable.activity_club_attender_icon,
                    text = registeredText,
                )

                // The spacer sits inside the condition, so the card without a fee has no trailing
                // gap under the last row.
                if (showFee) {
                    Spacer(modifier = Modifier.height(getS(4)))

                    ClubTournamentInfoRow(
                        iconRes = R.drawable.club_fee,
                        text = feeText,
                    )
                }
            }

            Box(
                modifier = Modifier
                    .weight(0.42f)
                    .fillMaxHeight()
            ) {
                // Crop scales the image to cover the whole area and trims the overflow. The custom
                // clip shape then cuts the image edge, and the null description marks the image as
                // decorative.
                AsyncImage(
                    model = activity.background,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(ClubTournamentImageClipShape()),
                    contentScale = ContentScale.Crop,
                )

                // No badge is drawn when the resolver returns null for the status. The first
                // padding offsets the pill from the top-end corner. Because background is applied
                // after it, the second padding becomes space inside the colored pill.
                statusStyle?.let { style ->
                    Text(
                        text = stringResource(style.labelRes),
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = getS(8), end = getS(8))
                            .background(
                                color = style.backgroundColor,
                                shape = RoundedCornerShape(getS(23)),
                            )
                            .padding(horizontal = getS(8), vertical = getS(3)),
                        color = style.textColor,
                        fontSize = getFsp(12),
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = pingFang,
                    )
                }
            }
        }
    }
}

/**
 * Lays out one icon-and-text line. It is shared by the address, time, registration and fee rows,
 * so they all keep the same spacing and text style.
 */
@Composable
private fun ClubTournamentInfoRow(
    iconRes: Int,
    text: String,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Every row's icon gets the same fixed size, so the texts start at the same x position.
        androidx.compose.foundation.Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(getS(14)),
        )
        Spacer(modifier = Modifier.width(getS(4)))
        // No color is set here, so the text takes its color from the style or its default. Like
        // the title, it is kept to a single ellipsized line.
        Text(
            text = text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = pingFangStyle(fontSize = getFsp(10)),
        )
    }

}
