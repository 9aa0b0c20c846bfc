/*
 * Shows a paged list of follow notices in a Compose screen hosted by NoticeFocusActivity. The
 * activity renders only NoticeFocusScreen and, on back, sets RESULT_OK and finishes. The screen
 * collects NoticeFocusViewModel's paging flow into lazy items and draws a title bar, a divider and
 * a refreshable list. In each row the action depends on isFollowedBack: a sender who follows back
 * can be messaged through the chat screen, and any other sender is followed through the model,
 * with the list refreshed afterwards. Tapping an avatar opens the sender's profile when the sender
 * id is not blank.
 */
package com.tordenix.netcasttennis.activities.notice

import android.app.Activity
import android.os.Bundle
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.chat.ChatActivityParameter
import com.tordenix.netcasttennis.activities.chat.launchChatActivity
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.HorizontalDividerItem
import com.tordenix.netcasttennis.components.common.PagingListContent
import com.tordenix.netcasttennis.components.notice.NoticeFocusItemView
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.utils.DateUtil

/**
 * 通知模块关注消息入口页。
 */
@AndroidEntryPoint
class NoticeFocusActivity : Hilt_NoticeFocusActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                // Back from the title bar reports RESULT_OK before finishing, so any caller that
                // started this screen for a result sees success whenever the user leaves this way.
                NoticeFocusScreen(
                    onNavBackClick = {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                )
            }
        }
    }
}

/**
 * Uses plain startActivity, so no result reaches the caller. To receive the result, use
 * createNoticeFocusActivityIntent with a result launcher.
 */
fun launchNoticeFocusActivity(context: Context) {
    context.startActivity(createNoticeFocusActivityIntent(context))
}

/**
 * The intent carries no extras, and the screen loads all of its data through its own ViewModel.
 */
fun createNoticeFocusActivityIntent(context: Context): Intent {
    return Intent(context, NoticeFocusActivity::class.java)
}

@Composable
fun NoticeFocusScreen(
    model: NoticeFocusViewModel = hiltViewModel(),
    onNavBackClick: () -> Unit,
) {
    val context = LocalContext.current
    // Collecting here ties the list to the ViewModel's cached flow, and itemCount grows as more
    // pages load.
    val focusNoticePagingItems = model.focusNoticePagingData.collectAsLazyPagingItems()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .navigationBarsPadding(),
    ) {
        AppTextBar(
            text = stringResource(R.string.notice_focus_title),
            showLeftIcon = true,
            onLeftClick = onNavBackClick,
        )
        HorizontalDivider(color = Color(0xFFE6E6E6))
        // weight(1f) gives the list all the height left below the bar and divider. Pull-to-refresh
        // reloads the list from its first page.
        PagingListContent(
            pagingItems = focusNoticePagingItems,
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(sectionMargin),
            onRefresh = { focusNoticePagingItems.refresh() },
        ) {
            items(
                count = focusNoticePagingItems.itemCount,
                key = focusNoticePagingItems.itemKey { it.id },
            ) { index ->
                val noticeItem = focusNoticePagingItems[index] ?: return@items
                // Every row has the same fixed height, whatever the length of the username.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(84.s),
                ) {
                    // The button label and border colour both switch on isFollowedBack: the grey
                    // message style for senders who follow back, and the purple follow style for
                    // everyone else.
                    NoticeFocusItemView(
                        userAvatar = noticeItem.fromUserAvatar,
                        username = noticeItem.fromUserNickname,
                        focusTime = DateUtil.formatNoticeTime(context, noticeItem.createdAt),
                        buttonText = if (noticeItem.isFollowedBack) {
                            stringResource(R.string.notice_focus_action_message)
                        } else {
                            stringResource(R.string.notice_focus_action_follow)
                        },
                        borderColor = Color(
                            if (noticeItem.isFollowedBack) 0xFF767676 else 0xFF7B2EE5,
                        ),
                        onAvatarClick = {
                            if (noticeItem.fromUserId.isNotBlank()) {
                                // When the sender id is blank, the avatar tap does nothing.
                                launchPersonActivity(context = context, userId = noticeItem.fromUserId)
                            }
                        },
                        onClick = {
                            if (noticeItem.isFollowedBack) {
                                // The chat is opened with the sender's id, nickname and avatar
                                // taken from the notice itself.
                                launchChatActivity(
                                    context = context,
                                    param = ChatActivityParameter.forTargetUser(
                                        targetUserId = noticeItem.fromUserId,
                                        targetNickname = noticeItem.fromUserNickname,
                                        targetAvatar = noticeItem.fromUserAvatar,
                                    ),
                                )
                            } else {
                                // The lambda passed to focusUser refreshes the paged list, so the
                                // row is reloaded with its new follow state instead of being
                                // changed locally.
                                model.focusUser(noticeItem.fromUserId) {
                                    focusNoticePagingItems.refresh()
                                }
                            }
                        },
                    )
                }
                // A divider follows every row, including the last one.
                HorizontalDividerItem(color = Color(0xFFE6E6E6))
            }
        }
    }
}
