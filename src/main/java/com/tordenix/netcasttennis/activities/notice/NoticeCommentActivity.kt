/*
 * Shows the list of comment and reply notices on a full-screen Compose screen hosted by a
 * Hilt-injected activity. NoticeCommentScreen collects NoticeCommentViewModel's paging data into
 * lazy items and renders each notice as a NoticeCommentItemView. It picks each caption by whether
 * the notice replies to a comment or comments on the post. A tap on the sender opens that person's
 * page. A tap on the post goes through the view model before the post screen is launched, and
 * pull-to-refresh reloads the paging data. Two top-level helpers build and start the activity's
 * intent.
 */
package com.tordenix.netcasttennis.activities.notice

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.activities.space.launchPostActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.HorizontalDividerItem
import com.tordenix.netcasttennis.components.common.PagingListContent
import com.tordenix.netcasttennis.components.notice.NoticeCommentItemView
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.utils.DateUtil

/**
 * Only hosts the Compose screen; its state lives in the view model that NoticeCommentScreen
 * obtains through hiltViewModel.
 */
@AndroidEntryPoint
class NoticeCommentActivity : Hilt_NoticeCommentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                // Leaving through the top bar's back action sets RESULT_OK before finishing, so a
                // caller that started this screen for a result receives OK.
                NoticeCommentScreen(onNavBackClick = { setResult(RESULT_OK); finish() })
            }
        }
    }
}

/**
 * The intent carries no extras; the screen needs nothing from its caller.
 */
fun createNoticeCommentActivityIntent(context: Context): Intent {
    return Intent(context, NoticeCommentActivity::class.java)
}

fun launchNoticeCommentActivity(context: Context) {
    context.startActivity(createNoticeCommentActivityIntent(context))
}

@Composable
fun NoticeCommentScreen(
    model: NoticeCommentViewModel = hiltViewModel(),
    onNavBackClick: () -> Unit
) {
    val context = LocalContext.current
    // Collecting here ties the paging flow to the composition. Reading items by index below lets
    // the paging library load further pages as the list scrolls.
    val lazyItems = model.commentNoticePagingData.collectAsLazyPagingItems()
    // navigationBarsPadding keeps the last items clear of the system navigation bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppTextBar(
            text = stringResource(R.string.notice_comment_title),
            showLeftIcon = true,
            onLeftClick = onNavBackClick
        )
        HorizontalDivider(color = Color(0xFFE6E6E6))
        // weight(1f) lets the list take all the height left under the title bar and divider.
        PagingListContent(
            modifier = Modifier.weight(1.0f),
            contentPadding = PaddingValues(horizontal = sectionMargin),
            pagingItems = lazyItems,
            content = {
                items(
                    count = lazyItems.itemCount,
                    key = lazyItems.itemKey { it.id }
                ) { index ->
                    val notice = lazyItems[index] ?: return@items
                    // A reply id of "0" marks a comment on the post itself rather than a reply
                    val text =
                        if (notice.replyCommentId == "0") {
                            // Both captions format the same creation time; only the string
                            // resource differs by notice kind.
                            stringResource(
                                R.string.notice_comment_commented_your_content_at,
                                DateUtil.formatNoticeTime(context, notice.createdAt)
                            )
                        } else {
                            stringResource(
                                R.string.notice_comment_replied_your_comment_at,
                                DateUtil.formatNoticeTime(context, notice.createdAt)
                            )
                        }
                    // The box gives every row the same vertical spacing and centres the item view
                    // within it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 22.s),
                        contentAlignment = Alignment.Center
                    ) {
                        // Each item receives the sender, the post, the quoted comment being
                        // replied to and the new comment text. Opening the post is handed to the
                        // view model's openPost, whose callback gets the post id to launch.
                        NoticeCommentItemView(
                            userAvatar = notice.fromUserAvatar,
                            username = notice.fromUserNickname,
                            postUrl = notice.postUrl,
                            isAuthor = notice.commentByPostAuthor,
                            bodyTxtWithTime = text,
                            quote = notice.replyCommentContent,
                            commentContent = notice.commentContent,
                            onUserClick = {
                                if (notice.fromUserId.isNotBlank()) {
                                    // A blank sender id skips navigation, so the tap does nothing
                                    // for such notices.
                                    launchPersonActivity(context, notice.fromUserId)
                                }
                            },
                            onPostClick = {
                                model.openPost(notice.postId) { loadedPostId ->
                                    launchPostActivity(context, loadedPostId)
                                }
                            }
                        )
                    }
                    // A divider follows every row, including the last one.
                    HorizontalDividerItem(color = Color(0xFFE6E6E6))
                }
            },
            onRefresh = {
                lazyItems.refresh()
            }
        )
    }
}
