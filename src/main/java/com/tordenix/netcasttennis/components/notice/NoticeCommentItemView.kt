/*
 * Renders one comment notice as a row: a round tappable avatar on the left, a text column in the
 * middle and a tappable post thumbnail on the right. The middle column stacks the username with an
 * optional author badge, a line of body text, and then one of two layouts chosen by whether quote
 * is blank. Taps on the avatar or username call onUserClick, and taps on the thumbnail call
 * onPostClick. The view keeps no state of its own, so every value comes from the caller on each
 * recomposition.
 */
package com.tordenix.netcasttennis.components.notice

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.borderWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * quote defaults to an empty string, which selects the layout without a quote line; commentContent
 * has no default and is shown in both layouts.
 */
@Composable
fun NoticeCommentItemView(
    modifier: Modifier = Modifier,
    userAvatar: String,
    username: String,
    postUrl: String,
    isAuthor: Boolean,
    bodyTxtWithTime: String,
    quote:String="",
    commentContent:String,
    onUserClick: () -> Unit = {},
    onPostClick: () -> Unit = {}
) {
    // The row has a fixed width. The two 40-wide images and two 21-wide spacers are fixed, so the
    // weighted column gets whatever remains.
    Row (
        modifier = modifier.width(getS(361))
    ){
        // RoundedCornerShape(50) is a percentage, so the square avatar is clipped to a circle. The
        // null contentDescription leaves the image without a spoken label.
        AsyncImage(
                model = userAvatar,
                contentDescription = null,
                modifier = Modifier
                    .size(getS(40))
                    .clip(RoundedCornerShape(50))
                    .clickable(onClick = onUserClick),
                contentScale = ContentScale.Crop
            )
        Spacer(modifier = Modifier.width(getS(21)))
        // weight(1f) makes the column take the leftover width, which keeps the thumbnail pinned to
        // the right edge however long the text is.
        Column (
            modifier = Modifier.weight(1f)
        ){
            // The fixed height keeps the name row the same size whether or not the badge is shown.
            Row (
                modifier = Modifier.height(getS(20)),
                verticalAlignment = Alignment.CenterVertically
            ){
                Text(
                    text = username,
                    modifier = Modifier.clickable(onClick = onUserClick),
                    style = sansCNStyle(
                        fontSize = getFsp(14),
                        fontWeight = FontWeight.Medium,
                        color = Color(0xFF333333)
                    )
                )
                // The spacer sits inside the condition, so there is no gap after the username when
                // there is no badge.
                if(isAuthor){
                    Spacer(Modifier.width(getS(8)))
                    // The badge is 18 high with a corner radius of 9, half its height, so its ends
                    // are fully rounded.
                    Box(
                        modifier = Modifier
                            .size(getS(48), getS(18))
                            .border(
                                width = borderWidth,
                                color = Color(0xFF8047DD),
                                shape = RoundedCornerShape(getS(9))
                            ),
                        contentAlignment = Alignment.Center
                    ){
                        Text(
                            text = stringResource(R.string.post_comment_author),
                            style = sansCNStyle(
                                fontSize = getFsp(11),
                                color = Color(0xFF8047DD),
                            )
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(getS(8)))
            // Only one string is shown here, so any time text must already be merged into
            // bodyTxtWithTime by the caller.
            Text(
                text = bodyTxtWithTime,
                style = sansCNStyle(
                    fontSize = getFsp(12),
                    color = Color(0xFF6A6A6A)
                )
            )
            // isBlank treats a whitespace-only quote as missing. For example, quote = "  " takes
            // the else branch.
            if(!quote.isBlank()){
                Spacer(modifier = Modifier.height(getS(13)))
                // When there is a quote, the comment text gets its own bold black line, and the
                // quote moves into the divider row below it.
                Text(
                    text = commentContent,
                    style = sansCNStyle(
                        fontSize = getFsp(13),
                        fontWeight = FontWeight.Medium,
                        color = Color.Black,
                    )
                )
                Spacer(modifier = Modifier.height(getS(13)))
                // The fixed height of 18 sets the length of the vertical divider bar.
                Row(
                    modifier = Modifier.height(getS(18)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    VerticalDivider(
                        thickness = getS(4),
                        color = Color(0xFF8148DE).copy(alpha = 0.3f)
                    )
                    Spacer(modifier = Modifier.width(getS(9)))
                    Text(
                        text = quote,
                        style = sansCNStyle(
                            fontSize = getFsp(13),
                            color = Color(0xFF6A6A6A),
                        )
                    )
                }
            }else{
                // When there is no quote, the comment text itself goes beside the divider in grey
                // at regular weight, so the item is one line shorter.
                Spacer(modifier = Modifier.height(getS(13)))
                Row(
                    modifier = Modifier.height(getS(18)),
                    verticalAlignment = Alignment.CenterVertically
                ){
                    VerticalDivider(
                        thickness = getS(4),
                        color = Color(0xFF8148DE).copy(alpha = 0.3f)
                    )
                    Spacer(modifier = Modifier.width(getS(9)))
                    Text(
                        text = commentContent,
                        style = sansCNStyle(
                            fontSize = getFsp(13),
                            color = Color(0xFF6A6A6A),
                        )
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(getS(21)))
        // Here RoundedCornerShape(4) means 4 percent of the side, which gives the thumbnail only
        // slightly rounded corners instead of a circle.
        AsyncImage(
            model = postUrl,
            contentDescription = null,
            modifier = Modifier
                .size(getS(40))
                .clip(RoundedCornerShape(4))
                .clickable(onClick = onPostClick),
            contentScale = ContentScale.Crop
        )
    }
}
