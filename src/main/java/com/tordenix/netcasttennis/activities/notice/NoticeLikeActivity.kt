/*
 * Shows like notifications: the activity hosts a Compose screen that collects
 * NoticeLikeViewModel's paged notices. Each notice becomes a row with the liker's avatar, the
 * liked post and a localized "liked at" line. The launch helpers either start the activity
 * directly or return its intent so a caller can start it another way.
 */
package com.tordenix.netcasttennis.activities.notice

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import com.tordenix.netcasttennis.components.notice.NoticeLikeItemView
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.utils.DateUtil

@AndroidEntryPoint
class NoticeLikeActivity : Hilt_NoticeLikeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                // Back sets RESULT_OK before finish, so a launcher waiting on a result sees
                // success; no data intent is attached.
                NoticeLikeScreen(onNavBackClick = {
                    setResult(Activity.RESULT_OK)
                    finish()
                })
            }
        }
    }
}

fun launchNoticeLikeActivity(context: Context) {
    context.startActivity(createNoticeLikeActivityIntent(context))
}

/**
 * Returns the explicit intent without starting it, for example for an activity-result launcher
 * that needs to receive the RESULT_OK set on back.
 */
fun createNoticeLikeActivityIntent(context: Context) =
    Intent(context, NoticeLikeActivity::class.java)

@Composable
fun NoticeLikeScreen(model: NoticeLikeViewModel = hiltViewModel(), onNavBackClick: () -> Unit) {

    val context = LocalContext.current
    val items = model.likeNoticePagingData.collectAsLazyPagingItems()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .navigationBarsPadding()
    ) {
        AppTextBar(
            text = stringResource(R.string.notice_like_title),
            showLeftIcon = true,
            onLeftClick = onNavBackClick
        )

        HorizontalDivider(color = Color(0xFFE6E6E6))

        // Pull-to-refresh calls items.refresh(), which asks Paging to reload the data; weight(1f)
        // gives the list all the height left under the bar and divider.
        PagingListContent(
            pagingItems = items,
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(horizontal = sectionMargin),
            onRefresh = { items.refresh() }
        ) {

            // Rows are keyed by notice id so each row's remembered state stays with its notice as
            // pages load or refresh; duplicate ids would make the lazy list throw. A slot whose
            // item is still null renders nothing.
            items(
                count = items.itemCount,
                key = items.itemKey { it.id }
            ) { index ->

                val notice = items[index] ?: return@items

                // noticeType 2 selects the "liked your comment" wording, and any other value falls
                // back to "liked your content"; both insert the time formatted by
                // DateUtil.formatNoticeTime.
                val timeText = if (notice.noticeType == 2) {
                    stringResource(R.string.notice_like_liked_your_comment_at, DateUtil.formatNoticeTime(context, notice.createdAt))
                } else {
                    stringResource(R.string.notice_like_liked_your_content_at, DateUtil.formatNoticeTime(context, notice.createdAt))
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = getS(22)),
                    contentAlignment = Alignment.Center
                ) {
                    // The click lambdas are remembered against notice, context and, for the post
                    // click, model, so recomposition reuses them until one of those keys changes.
                    NoticeLikeItemView(
                        userAvatar = notice.fromUserAvatar,
                        username = notice.fromUserNickname,
                        postUrl = notice.postUrl,
                        bodyTxtWithTime = timeText,
                        commentContent = notice.commentContent,
                        showFollowing = notice.isFocus,
                        onAvatarClick = remember(notice, context) {
                            {
                                // Taps are ignored when the sender id is blank, so the profile
                                // screen is only launched with a non-blank id.
                                if (notice.fromUserId.isNotBlank()) {
                                    launchPersonActivity(context, notice.fromUserId)
                                }
                            }
                        },
                        onPostClick = remember(notice, model, context) {
                            {
                                // openPost takes the post id and a callback, and the post screen
                                // opens with whatever value that callback receives rather than
                                // with postId directly.
                                model.openPost(notice.postId) {

                                    launchPostActivity(context, it)
                                }
                            }
                        }
                    )
                }

                HorizontalDividerItem(color = Color(0xFFE6E6E6))
            }
        }
    }
}
