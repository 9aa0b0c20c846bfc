/*
 * Draws activity cards in Jetpack Compose from an ActivityItem. ActivityFlowDetailCard stacks a
 * cover image under an ActivityFlowBriefCard that is pushed down so it overlaps the image's bottom
 * edge. Both cards handle taps the same way: a supplied onClick wins, otherwise club tournaments
 * open the contest detail screen and every other activity type opens the activity detail screen.
 * The brief card layers two columns in one Box. The first holds the type tag, title, attender
 * avatars, start time and address. The second is an overlay on top of it with the NTRP hint at top
 * right and an optional chat button at bottom right.
 */
package com.tordenix.netcasttennis.components.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.activity.ActivityDetailPageParameter
import com.tordenix.netcasttennis.activities.activity.launchActivityDetailActivity
import com.tordenix.netcasttennis.activities.chat.ChatActivityParameter
import com.tordenix.netcasttennis.activities.chat.launchChatActivity
import com.tordenix.netcasttennis.activities.club.ClubContestDetailPageParameter
import com.tordenix.netcasttennis.activities.club.launchClubContestDetailActivity
import com.tordenix.netcasttennis.activities.main.screens.ActivityItem
import com.tordenix.netcasttennis.components.person.PersonMessagePurpleButton
import com.tordenix.netcasttennis.components.sport.NtrpScoreBlockHint
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.schedule.ActivityType
import com.tordenix.netcasttennis.ui.theme.borderWidth
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.utils.AccountUtil

/**
 * Tall card with a cover image and the brief card underneath; enable and onClick are forwarded to
 * the brief card so both tappable areas behave alike.
 */
@Composable
internal fun ActivityFlowDetailCard(
    modifier: Modifier = Modifier,
    activityItem: ActivityItem,
    enable: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    // The image is 203 high but the brief card starts at 187, so the last 16 units of the image
    // sit under the brief card. That matches the 16 radius, so the brief card's rounded white top
    // hides the image's square bottom edge.
    val imageHeight = (getS(203))
    val radius = (getS(16))
    val context = LocalContext.current
    val activity = activityItem.activity

    Box(
        modifier = modifier
            .width(sectionWidth)
            .shadow(
                getS(10),
                RoundedCornerShape(radius),
                spotColor = Color(0xFF8148DE).copy(alpha = 0.14f)
            )
            .clip(RoundedCornerShape(radius))
            .clickable(enabled = enable, onClick = {
                if (onClick != null) {
                    onClick()
                } else if (activity.activityType == ActivityType.CLUB_TOURNAMENT) {
                    launchClubContestDetailActivity(
                        context, ClubContestDetailPageParameter(
                            activity.id,
                        )
                    )
                } else {
                    launchActivityDetailActivity(
                        context, ActivityDetailPageParameter(
                            activity.id,
                        )
                    )
                }
            })

    ) {
        // Only the top corners are rounded here, because the bottom of the image is covered by the
        // brief card.
        AsyncImage(
            model = activity.background, contentDescription = null, modifier = Modifier
                .size(sectionWidth, imageHeight)
                .clip(RoundedCornerShape(topStart = radius, topEnd = radius)),
            contentScale = ContentScale.Crop
        )
        Column(Modifier.fillMaxWidth()) {
            // Offset that places the brief card over the image; changing it without changing
            // imageHeight opens a gap or hides more of the image.
            Spacer(Modifier.height(getS(187)))
            // needShadow is false because the outer Box already draws the shadow; a second one
            // would be drawn inside the first card.
            ActivityFlowBriefCard(activityItem = activityItem, needShadow = false, onClick = onClick, enable = enable)
        }
    }
}


/**
 * White summary card, used alone with needShadow true or inside ActivityFlowDetailCard with false;
 * a tap anywhere not taken by the chat button follows the same route as the detail card.
 */
@Composable
internal fun ActivityFlowBriefCard(
    modifier: Modifier = Modifier,
    activityItem: ActivityItem,
    needShadow: Boolean,
    enable: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    val avatarSize = (getS(32))
    val context = LocalContext.current
    // The signed-in user is read on every recomposition only to decide whether the chat button
    // appears.
    val me = AccountUtil.getUser()
    val radius = (getS(16))

    val activity = activityItem.activity
    // Chat is offered only when the item also reports that its session exists, not just that a
    // session id is set.
    val sessionExists = activityItem.sessionExists
    val attenderStr = stringResource(R.string.activity_card_participant)
    val actTimePrefix = stringResource(R.string.activity_card_time)
    val locationPrefix = stringResource(R.string.activity_card_location)

    // IntrinsicSize.Min makes the Box as tall as its content column, so the overlay column's
    // fillMaxSize and weight spacer stretch over exactly that height instead of taking all
    // available space.
    Box(
        modifier = modifier
            .width(sectionWidth)
            .height(IntrinsicSize.Min)
            .then(
                if (needShadow) {
                    Modifier.shadow(
                        getS(10),
                        RoundedCornerShape(radius),
                        spotColor = Color(0xFF8148DE).copy(alpha = 0.14f)
                    )
                } else {
                    Modifier
                }
            )
            .clip(RoundedCornerShape(radius))
            .background(Color.White)
            .clickable(enabled = enable, onClick = {
                if (onClick != null) {
                    onClick()
                } else if (activity.activityType == ActivityType.CLUB_TOURNAMENT) {
                    launchClubContestDetailActivity(
                        context, ClubContestDetailPageParameter(
                            activity.id,
                        )
                    )
                } else {
                    launchActivityDetailActivity(
                        context, ActivityDetailPageParameter(
                            activity.id,
                        )
                    )
                }
            })
    ) {
        Column(Modifier.fillMaxWidth()) {
            Spacer(Modifier.height(getS(8)))

            // The large end padding keeps the title clear of the top-right corner, where the
            // overlay column draws the NTRP hint on top.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = getS(12), end = getS(100))
            ) {
                // RoundedCornerShape(50) is 50 percent of the height, giving the type tag a pill
                // outline with fully round ends.
                Box(
                    modifier = Modifier
                        .height(getS(24))
                        .border(
                            borderWidth,
                            Color(0xFF505050),
                            RoundedCornerShape(50)
                        )
                        .padding(horizontal = getS(6)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource( activity.activityType.briefTitleStringRes()),
                        style = pingFangStyle(
                            getFsp(13),
                            color = Color(0xFF505050)
                        )
                    )

                }

                Spacer(
                    Modifier.width(getS(6))
                )

                Text(
                    text = activity.title, style = pingFangStyle(
                        getFsp(16),
                        lineHeight = getFsp(20), color = Color(0xFF505050)
                    )
                )
            }

            Spacer(Modifier.height(getS(12)))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = getS(19)),
                verticalAlignment = Alignment.CenterVertically,
            ) {

                Text(
                    text = attenderStr,
                    style = pingFangStyle(
                        getFsp(13),
                        color = Color(0xFF505050),
                    )
                )

                Spacer(Modifier.width(getS(8)))

                // The negative spacing overlaps neighbouring avatars by 5; for example three
                // 32-wide avatars take 3*32 - 2*5 = 86. Every attender is drawn in this one row
                // with no limit or wrapping.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(
                        getS(-5),
                    )
                ) {
                    activity.attenders.forEach { attender ->
                        AsyncImage(
                            model = attender.avatar,
                            contentDescription = null,
                            modifier = Modifier
                                .size(avatarSize)
                                .clip(CircleShape)
                        )
                    }
                }
            }

            // Only this row has vertical padding, which gives 8 above and below the time line
            // between the avatar and address rows.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = getS(19), vertical = getS(8)),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = actTimePrefix,
                    style = pingFangStyle(
                        getFsp(13),
                        color = Color(0xFF505050),
                    )
                )

                Spacer(Modifier.width(getS(8)))

                Text(
                    text = activity.getActivityStartDateCardStr(),
                    style = pingFangStyle(
                        getFsp(14),
                        fontWeight = FontWeight.SemiBold,
                        color = Color(0xFF505050),
                    )
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = getS(19)),
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    text = locationPrefix,
                    style = pingFangStyle(
                        getFsp(13),
                        color = Color(0xFF505050),
                    )
                )

                Spacer(Modifier.width(getS(8)))

                // A fixed 200 width makes long addresses wrap onto more lines instead of running
                // into the edge; the line height is 1.43 times the 14 font size, about 20.
                Text(
                    modifier = Modifier.width(getS(200)),
                    text = activity.address.displayAddress,
                    lineHeight = getFsp(14).times(1.43),
                    style = pingFangStyle(
                        getFsp(14),
                        fontWeight = FontWeight.SemiBold,
                        color = Color(0xFF505050)
                    )
                )
            }

            // The bottom gap is part of the content column, so it counts toward the intrinsic
            // height the overlay column fills.
            Spacer(Modifier.height(getS(12)))

        }

        // Declared after the content column, so it is drawn on top of it; clicks on its empty
        // space still reach the card's clickable.
        Column(
            Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(radius))
        ) {
            Row(
                Modifier
                    .fillMaxWidth(),
                horizontalArrangement =  Arrangement.End
            ) {
                // Pinned to the top-right corner by the End arrangement.
                NtrpScoreBlockHint(ntrpDetail = activity.ntrpDetail)
            }

            // Takes up all remaining height so the chat button row sits at the bottom of the card.
            Spacer(Modifier.weight(1f))

            // When the card is disabled the chat shortcut is never shown. When it is enabled, an
            // empty relatedSessionId and one equal to "0" both count as no session.
            if (enable) {
                // Chat shortcut only for attendees of an activity that has a live chat session
                if (activity.isAttended(me) && activity.relatedSessionId.isNotEmpty() && activity.relatedSessionId != "0" && sessionExists) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        // The button starts the chat directly with the related session id,
                        // separate from the card's own click handling.
                        PersonMessagePurpleButton(
                            onClick = {
                                launchChatActivity(
                                    context,
                                    ChatActivityParameter.forSessionId(activity.relatedSessionId)
                                )
                            },
                        )

                        // Keeps the button 12 from the card's right edge, the same as the bottom
                        // gap below.
                        Spacer(Modifier.width(getS(12)))
                    }
                }
            }

            Spacer(Modifier.height(getS(12)))
        }
    }
}
