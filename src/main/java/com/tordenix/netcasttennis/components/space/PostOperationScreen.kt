/*
 * Shows a dimmed full-screen overlay with a bottom sheet of actions for one post: author-only
 * share and delete, or report for anyone else. PostOperationScreen owns a presented flag that
 * fades the overlay in, decides which actions to show, and builds each entry with OperationItem.
 * Every action, and any tap on the backdrop or the close icon, is passed straight to the caller's
 * callbacks; this code keeps no other state and closes nothing itself.
 */
package com.tordenix.netcasttennis.components.space

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.space.PostType
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin

/**
 * Renders the overlay for post as seen by user; onShareClick is optional, and without it the share
 * entry is never shown.
 */
@Composable
fun PostOperationScreen(
    modifier: Modifier = Modifier,
    post: Post,
    user: User,
    onClose: () -> Unit,
    onDeleteClick: () -> Unit,
    onReportClick: () -> Unit,
    onShareClick: (() -> Unit)? = null
) {
    // Starts false and is set to true only after the first composition, so AnimatedVisibility sees
    // a false to true change and plays the fade-in; starting at true would show the overlay with
    // no animation.
    var isPresented by remember { mutableStateOf(false) }
    // Author check is a plain id match between the post author and the current user, and it alone
    // chooses between the delete and report sets.
    val isAuthor = post.postAuthor.userId == user.id

    // 检查是否是自己的视频贴文且带有有效的NTRP结果
    val isVideoWithNtrp = isAuthor &&
            post.postType == PostType.VIDEO &&
            post.postVideoResult.ntrpDetail.isValid

    // Keyed on Unit, so it runs once each time this screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        isPresented = true
    }

    AnimatedVisibility(
        visible = isPresented,
        enter = fadeIn(
            animationSpec = tween(300, easing = LinearOutSlowInEasing)
        ),
        exit = fadeOut(animationSpec = tween(300))
    ) {
        // Backdrop at 80% black alpha; a tap anywhere outside the sheet calls onClose, and only
        // while isPresented is true.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.8f))
                .clickable(enabled = isPresented, onClick = onClose)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
            ) {
                // The empty detectTapGestures consumes taps on the sheet, so they do not fall
                // through to the backdrop's clickable and close the overlay.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(topStart = 16.s, topEnd = 16.s))
                        .background(Color(0xFFEFEFEF))
                        .pointerInput(Unit) { detectTapGestures { } }
                ) {
                    // 标题区域
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.s), contentAlignment = Alignment.Center
                    ) {
                        // The title and the close row share one 52.s Box, so the title stays
                        // centred while the icon sits at the right edge.
                        Text(
                            text = stringResource(R.string.person_more_actions),
                            style = sansCNStyle(16.fsp, fontWeight = FontWeight.Medium, color = Color(0xFF444444))
                        )

                        // 关闭按钮区域
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(52.s),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.End
                        ) {
                            // Modifier order matters: the 16.s end padding lies outside the 21.s
                            // (13 + 8) tap target, and the inner 4.s padding leaves a 13.s drawn
                            // icon.
                            Image(
                                painter = painterResource(R.drawable.post_bottom_close_icon),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(end = 16.s)
                                    .size(13.s + 8.s)
                                    .clickable(onClick = onClose)
                                    .padding(4.s)
                            )
                        }
                    }

                    // 操作列表
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(210.s - 52.s - sectionMargin)
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // If the post is not valid, the list row stays empty but the sheet, title
                        // and close button still appear.
                        if (post.isValid()) {
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = 21.s), // 初始边距
                                horizontalArrangement = Arrangement.spacedBy(21.s),
                                verticalAlignment = Alignment.Top
                            ) {
                                // Authors get the optional share entry followed by delete; anyone
                                // else gets only report, so at most two entries ever show.
                                if (isAuthor) {
                                    // 视频结果分享
                                    if (isVideoWithNtrp && onShareClick != null) {
                                        // Needs all three: the viewer is the author, the post is a
                                        // video, and its NTRP detail is valid; it also needs a
                                        // non-null onShareClick.
                                        OperationItem(
                                            text = stringResource(R.string.post_share_ntrp_score),
                                            iconRes = R.drawable.bottom_share_icon,
                                            onClick = onShareClick
                                        )
                                    }

                                    OperationItem(
                                        text = stringResource(R.string.post_delete_post),
                                        iconRes = R.drawable.bottom_delete_icon,
                                        onClick = onDeleteClick
                                    )
                                } else {
                                    OperationItem(
                                        text = stringResource(R.string.post_report_post),
                                        iconRes = R.drawable.bottom_report_icon,
                                        onClick = onReportClick
                                    )
                                }
                            }
                        }
                    }
                    // Sums with the 52.s title and the list height of 210.s minus 52.s minus
                    // sectionMargin, so the sheet is 210.s tall whatever sectionMargin is.
                    Spacer(modifier = Modifier.height(sectionMargin))
                }
            }
        }
    }
}

/**
 * One tappable action tile, a 48.s icon above a 14-size grey label, used for every entry in the
 * sheet.
 */
@Composable
private fun OperationItem(
    text: String,
    iconRes: Int,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the 16.s vertical padding is part of the tap area and the
    // ripple.
    Column(
        modifier = Modifier
            .clickable { onClick() }
            .padding(vertical = 16.s),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(48.s)
        )
        // Fixed 8.s gap between icon and label; the tile's width follows the wider of the two, so
        // long labels widen the tile and the 21.s spacing stays between tiles.
        Spacer(modifier = Modifier.height(8.s))
        Text(
            text = text,
            style = sansCNStyle(14.fsp, color = Color(0xFF444444))
        )
    }
}
