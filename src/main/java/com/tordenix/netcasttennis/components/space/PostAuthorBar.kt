/*
 * Draws the top bar of a post screen as a white box whose height is the standard text bar height
 * plus extraHeight, with the actual controls in a row pinned to the box's bottom edge. The row
 * always starts with a back arrow. When the post is valid, it adds a clickable author block, a
 * message icon shown only when the author is not the current user, and a more icon. Each tap is
 * passed out through its matching callback, so the caller owns all navigation and actions.
 */
package com.tordenix.netcasttennis.components.space

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.ui.theme.appTextBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin

@Composable
fun PostAuthorBar(
    modifier: Modifier = Modifier,
    post: Post,
    user: User,
    extraHeight: Dp,
    onNavBackClick: () -> Unit,
    onMoreIconClick: () -> Unit,
    onAuthorClick: () -> Unit,
    onMessageClick: () -> Unit
) {
    // This one size is shared by the back, message and more icons, so all three tap targets stay
    // the same width.
    val messageIconWidth = 25.15.s
    val postAuthorImageSize = 32.s
    // Because the row below is aligned to BottomCenter at appTextBarHeight, any extraHeight stays
    // as empty white space above the controls. For example, with extraHeight of 0 the row fills
    // the whole box.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(appTextBarHeight + extraHeight)
            .background(Color.White)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(appTextBarHeight)
                .align(Alignment.BottomCenter),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(sectionMargin))
            Image(
                painter = painterResource(R.drawable.left_arrow_black_icon),
                contentDescription = null,
                modifier = Modifier
                    .size(messageIconWidth)
                    .clickable { onNavBackClick() }
            )
            // For an invalid post only the back arrow is shown, and no author, message or more
            // controls appear.
            if (post.isValid()) {
                Spacer(modifier = Modifier.width(12.s))

                // weight(1f) gives the author block all width left after the fixed icons and
                // spacers, which pushes the message and more icons to the right edge. The click
                // area covers that whole stretch, including the empty space after the name.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onAuthorClick() },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AsyncImage(
                        model = post.postAuthor.avatar,
                        contentDescription = null,
                        modifier = Modifier
                            .size(postAuthorImageSize)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.width(6.s))
                    Text(
                        text = post.postAuthor.name,
                        style = sansCNStyle(
                            fontSize = 16.fsp,
                            color = Color(0xFF505050)
                        )
                    )
                }

                // The message icon is only shown for posts written by someone else
                if (post.postAuthor.userId != user.id) {
                    Image(
                        painter = painterResource(R.drawable.person_message_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(messageIconWidth)
                            .clickable { onMessageClick() }
                    )
                    // This gap belongs to the message icon, so when the icon is hidden the more
                    // icon moves up against the author block.
                    Spacer(modifier = Modifier.width(16.s))
                }

                Image(
                    painter = painterResource(R.drawable.more_dot_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(messageIconWidth)
                        .clickable { onMoreIconClick() }
                )
                // Trailing margin mirrors the leading sectionMargin so the more icon sits inset
                // from the right edge.
                Spacer(modifier = Modifier.width(sectionMargin))

            } else {
                // Fills the rest of the row so the back arrow stays at the start. No trailing
                // margin is added in this branch.
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
