/*
 * Renders a summary card for one PostVideoResult. A square cover thumbnail on the left opens the
 * original video. A column on the right shows a shortened summary text and two pill rows that open
 * the round clips and the action clips. PostVideoResultSummaryBlock builds the card and uses
 * PostVideoResultClipItem for each pill, passing it a list size as the count and a launch lambda
 * as onClick. Every launcher gets the LocalContext read during composition and a parameter object
 * wrapping the matching part of the result.
 */
package com.tordenix.netcasttennis.components.space

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.allowHardware
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.space.ActionClipActivityParameter
import com.tordenix.netcasttennis.activities.space.OriVideoActivityParameter
import com.tordenix.netcasttennis.activities.space.RoundClipActivityParameter
import com.tordenix.netcasttennis.activities.space.launchActionClipActivity
import com.tordenix.netcasttennis.activities.space.launchOriVideoActivity
import com.tordenix.netcasttennis.activities.space.launchRoundClipActivity
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle

/**
 * Fixed 137 by 32 pill with a corner radius of 16, half its height, so both ends are fully round.
 * The clip comes before background and clickable, so the grey fill and the press indication both
 * stay inside the rounded shape.
 */
@Composable
fun PostVideoResultClipItem(
    modifier: Modifier = Modifier, count: String, text: String, onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .width(getS(137))
            .height(getS(32))
            .clip(RoundedCornerShape(getS(16)))
            .background(Color(0xFFE7E7E7))
            .clickable(onClick = onClick)
            .padding(horizontal = getS(11)),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The count sits in a fixed 34-wide centred slot, so labels in stacked pills start at
            // the same x whether the count has one digit or two.
            Row(
                modifier = Modifier
                    .width(getS(34)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = count, style = urbanistStyle(color = Color(0xFF505050)),
                )
            }
            Text(text = text, style = sansCNStyle(fontSize = getFsp(14), color = Color(0xFF505050)))
            // This spacer takes the width left after the count slot and the label, pushing the
            // arrow against the right padding. The usable width is 137 minus 2 times 11, which is
            // 115.
            Spacer(modifier = Modifier.weight(1f))
            Image(painter = painterResource(R.drawable.post_video_clip_arrow),
                contentDescription = null,
                modifier = Modifier.size(getS(6), getS(12)))
        }
    }
}

/**
 * The card's height is 18 plus 196. The vertical padding of 9 on each side adds up to exactly 18,
 * so the 196-tall inner row fills the rest with no slack.
 */
@Composable
fun PostVideoResultSummaryBlock(
    modifier: Modifier = Modifier,
    postVideoResult: PostVideoResult
) {
    val context = LocalContext.current
    val highlightRounds = stringResource(R.string.post_video_suffix_highlight_rounds)
    val keyActions = stringResource(R.string.post_video_suffix_key_actions)
    val videoBlockHeight = getS(196)
    // The row is 20 narrower than the card and centred by the Column's horizontalAlignment,
    // leaving 10 on each side.
    val videoBlockWidth = sectionWidth - getS(20)
    val markIconSize = getS(32)
    val sideWidth = getS(137)
    val cardRadius = getS(16)

    // The shadow is applied before the clip so it can draw outside the rounded bounds. The clip
    // then keeps the light background inside them.
    Column(
        modifier = modifier
            .width(sectionWidth)
            .height(getS(18) + videoBlockHeight)
            .shadow(
                elevation = getS(10),
                shape = RoundedCornerShape(cardRadius),
                spotColor = Color(0xFF8148DE).copy(alpha = 0.14f)
            )
            .clip(RoundedCornerShape(cardRadius))
            .background(Color(0xFFF8F8F8))
            .padding(vertical = getS(9)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .width(videoBlockWidth)
                .height(videoBlockHeight),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The thumbnail is a square whose sides equal the row height. Tapping it opens the
            // original-video activity with the whole result.
            Box(
                modifier = Modifier
                    .size(videoBlockHeight)
                    .clip(RoundedCornerShape(cardRadius))
                    .clickable(onClick = {
                        launchOriVideoActivity(
                            context,
                            OriVideoActivityParameter(postVideoResult)
                        )
                    }),
                contentAlignment = Alignment.TopStart
            ) {
                // allowHardware(false) tells Coil not to decode the cover into a hardware bitmap.
                val request = ImageRequest.Builder(context)
                    .data(postVideoResult.originalVideoMeta.cover)
                    .allowHardware(false)
                    .build()
                // Crop scales the cover to fill the whole square and trims the overflow. The mark
                // icon is declared afterwards, so it draws on top, centred.
                AsyncImage(
                    model = request, contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                Image(
                    painter = painterResource(R.drawable.post_video_mark_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(markIconSize)
                        .align(Alignment.Center)
                )
            }
            // Pushes the side column to the right edge. The gap equals the row width minus 196
            // minus 137.
            Spacer(modifier = Modifier.weight(1f))
            Column(
                modifier = Modifier.width(sideWidth),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(getS(5)))
                // take(50) limits the summary to its first 50 characters, and shorter text is
                // shown as is. The line height is 13 times 1.5, which is 19.5 sp.
                Text(
                    text = postVideoResult.ntrpDetail.ntrpSummary.take(50),
                    style = sansCNStyle(fontSize = getFsp(13), color = Color(0xFF424242)),
                    lineHeight = getFsp(13) * 1.5
                )
                // Fills the column's leftover height so the two pills sit below the summary,
                // toward the bottom of the 196-high row.
                Spacer(modifier = Modifier.weight(1f))
                // The count is the list size, so an empty list shows "0". The pill stays clickable
                // and launches the activity with the empty list.
                PostVideoResultClipItem(
                    count = postVideoResult.roundClipResults.size.toString(),
                    text = highlightRounds,
                    onClick = {
                        launchRoundClipActivity(
                            context,
                            RoundClipActivityParameter(postVideoResult.roundClipResults)
                        )
                    })
                Spacer(modifier = Modifier.height(getS(8)))
                // Same pill as above, with an 8-high gap between them. This one counts and opens
                // actionClipResults.
                PostVideoResultClipItem(
                    count = postVideoResult.actionClipResults.size.toString(),
                    text = keyActions,
                    onClick = {
                        launchActionClipActivity(
                            context,
                            ActionClipActivityParameter(postVideoResult.actionClipResults)
                        )
                    })
            }
        }
    }
}
