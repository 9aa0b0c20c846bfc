package com.tordenix.netcasttennis.activities.chat

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.db.entity.getDisplayInfo
import com.tordenix.netcasttennis.core.model.chat.SessionType
import com.tordenix.netcasttennis.ui.theme.topBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.DateUtil

private const val TAG = "MessageSearchActivity"

/**
 * 创建启动 Intent
 */
fun createMessageSearchActivityIntent(context: Context): Intent {
    // No flags are added to the Intent. The context should be an Activity, because starting an
    // activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK fails on Android.
    return Intent(context, MessageSearchActivity::class.java)
}

/**
 * 启动消息查询页面
 */
fun launchMessageSearchActivity(context: Context) {
    context.startActivity(createMessageSearchActivityIntent(context))
}

/**
 * 消息查询页
 */
@Composable
fun MessageSearchScreen(
    onFinish: () -> Unit,
    model: MessageSearchViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and the last value is kept for the
    // next collection.
    val state by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    
    // 获取字符串资源
    val stringRecentContacts = stringResource(R.string.chat_search_recent_contacts)
    val stringFriends = stringResource(R.string.chat_search_friends)
    val stringGroups = stringResource(R.string.chat_search_groups)
    val stringMoreFriends = stringResource(R.string.chat_search_more_friends)
    val stringMoreGroups = stringResource(R.string.chat_search_more_groups)
    
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F5F6))
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部导航栏
            TopNavigationBar(
                keyword = state.searchKeyword,
                onKeywordChange = { model.updateSearchKeyword(it) },
                onBack = onFinish
            )
            
            // 滚动列表
            LazyColumn(
                modifier = Modifier.fillMaxSize()
            ) {
                // 最近联系人
                if (state.recentSessions.isNotEmpty()) {
                    item {
                        SectionHeader(stringRecentContacts)
                    }
                    // Every recent contact opens as a one-to-one chat. placedTop is 0 for every
                    // launch on this screen.
                    items(state.recentSessions) { item ->
                        SearchResultRow(
                            item = item,
                            onClick = {
                                launchChatActivity(
                                    context = context,
                                    targetSessionId = item.session.targetSessionId,
                                    sessionType = SessionType.SINGLE.value,
                                    placedTop = 0
                                )
                            }
                        )
                    }
                }
                
                // 好友会话
                if (state.searchKeyword.isEmpty()) {
                    // 无搜索关键词
                    if (state.friendSessions.isNotEmpty()) {
                        item {
                            SectionHeader(stringFriends)
                        }
                        // With an empty keyword this section lists friendSessions. Once a keyword
                        // is typed, the same header, row and More button are built from
                        // friendResults instead. Clearing the keyword switches back.
                        items(state.friendSessions) { item ->
                            SearchResultRow(
                                item = item,
                                onClick = {
                                    launchChatActivity(
                                        context = context,
                                        targetSessionId = item.session.targetSessionId,
                                        sessionType = SessionType.SINGLE.value,
                                        placedTop = 0
                                    )
                                }
                            )
                        }
                        
                        // 更多好友按钮
                        if (model.shouldShowMoreFriendsButton()) {
                            // This is a plain method call, not a state field, so it is only
                            // re-read when this composition reruns after a state change. The
                            // button only appears when the section above has at least one row,
                            // because it is nested inside the isNotEmpty check.
                            item {
                                MoreButton(
                                    text = stringMoreFriends,
                                    onClick = { model.loadMoreFriends() }
                                )
                            }
                        }
                    }
                } else {
                    // 有搜索关键词
                    if (state.friendResults.isNotEmpty()) {
                        item {
                            SectionHeader(stringFriends)
                        }
                        items(state.friendResults) { item ->
                            SearchResultRow(
                                item = item,
                                onClick = {
                                    launchChatActivity(
                                        context = context,
                                        targetSessionId = item.session.targetSessionId,
                                        sessionType = SessionType.SINGLE.value,
                                        placedTop = 0
                                    )
                                }
                            )
                        }
                        
                        // 更多好友按钮
                        if (model.shouldShowMoreFriendsButton()) {
                            item {
                                MoreButton(
                                    text = stringMoreFriends,
                                    onClick = { model.loadMoreFriends() }
                                )
                            }
                        }
                    }
                }
                
                // 群会话
                if (state.searchKeyword.isEmpty()) {
                    // 无搜索关键词
                    if (state.groupSessions.isNotEmpty()) {
                        item {
                            SectionHeader(stringGroups)
                        }
                        // Group rows open with the GROUP session type. Everything else matches the
                        // friend branch, including the empty-keyword split between groupSessions
                        // and groupResults.
                        items(state.groupSessions) { item ->
                            SearchResultRow(
                                item = item,
                                onClick = {
                                    launchChatActivity(
                                        context = context,
                                        targetSessionId = item.session.targetSessionId,
                                        sessionType = SessionType.GROUP.value,
                                        placedTop = 0
                                    )
                                }
                            )
                        }
                        
                        // 更多群按钮
                        if (model.shouldShowMoreGroupsButton()) {
                            item {
                                // The More groups button only appears when groupSessions has at
                                // least one row.
                                MoreButton(
                                    text = stringMoreGroups,
                                    onClick = { model.loadMoreGroups() }
                                )
                            }
                        }
                    }
                } else {
                    // 有搜索关键词
                    if (state.groupResults.isNotEmpty()) {
                        item {
                            SectionHeader(stringGroups)
                        }
                        items(state.groupResults) { item ->
                            SearchResultRow(
                                item = item,
                                onClick = {
                                    launchChatActivity(
                                        context = context,
                                        targetSessionId = item.session.targetSessionId,
                                        sessionType = SessionType.GROUP.value,
                                        placedTop = 0
                                    )
                                }
                            )
                        }
                        
                        // 更多群按钮
                        if (model.shouldShowMoreGroupsButton()) {
                            item {
                                // The same loadMoreGroups call is used in both keyword modes. This
                                // button only shows when groupResults is non-empty.
                                MoreButton(
                                    text = stringMoreGroups,
                                    onClick = { model.loadMoreGroups() }
                                )
                            }
                        }
                    }
                }
                
                // 底部空间
                item {
                    // This spacer is always emitted. The list therefore keeps 20dp of bottom room
                    // and is never without items, even when every section is empty.
                    Spacer(modifier = Modifier.height(20.dp))
                }
            }
        }
    }
}

/**
 * 顶部导航栏
 */
@Composable
private fun TopNavigationBar(
    keyword: String,
    onKeywordChange: (String) -> Unit,
    onBack: () -> Unit
) {
    // 获取字符串资源
    val stringSearch = stringResource(R.string.common_search)
    val stringCancel = stringResource(R.string.settings_cancel)
    
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 为状态栏和导航栏留出空间
        Spacer(modifier = Modifier.height(topBarHeight + getS(8)))
        
        // 搜索输入行
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(44))
                .padding(horizontal = getS(8), vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 返回按钮
            IconButton(
                onClick = onBack
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    tint = Color(0xFF18191B)
                )
            }
            
            Spacer(modifier = Modifier.width(getS(8)))
            
            // 搜索输入框
            BasicTextField(
                value = keyword,
                onValueChange = onKeywordChange,
                modifier = Modifier
                    .weight(1f)
                    .height(getS(36)),
                singleLine = true,
                decorationBox = { innerTextField ->
                    Row(
                        modifier = Modifier
                            .background(Color(0xFFF5F5F5), RoundedCornerShape(getS(18)))
                            .padding(horizontal = getS(12), vertical = 0.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The surrounding Row uses corner radius 18 on a field 36 high. That is
                        // half the height, so the input draws as a pill.
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                            modifier = Modifier.size(getS(20)),
                            tint = Color(0xFF9A9A9A)
                        )
                        
                        Spacer(modifier = Modifier.width(getS(8)))
                        
                        Box(
                            modifier = Modifier.weight(1f)
                        ) {
                            // The hint is drawn only while keyword is empty. It shares the Box
                            // with the input, so the two overlap at the same start position.
                            if (keyword.isEmpty()) {
                                Text(
                                    text = stringSearch,
                                    style = sansCNStyle(fontSize = getFsp(16), color = Color(0xFF9A9A9A))
                                )
                            }
                            // decorationBox must call innerTextField exactly once, or the editable
                            // text is not shown.
                            innerTextField()
                        }
                        
                        // 清除按钮
                        if (keyword.isNotEmpty()) {
                            // Clearing goes through onKeywordChange(""). This updates the model
                            // the same way typing does, so the list returns to the no-keyword
                            // sections.
                            IconButton(
                                onClick = { onKeywordChange("") },
                                modifier = Modifier.size(getS(20))
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Close,
                                    contentDescription = null,
                                    tint = Color(0xFF8C8F9A)
                                )
                            }
                        }
                    }
                }
            )
            
            // The Cancel text after this spacer calls onBack, the same action as the back arrow.
            Spacer(modifier = Modifier.width(getS(8)))
            
            // 取消按钮
            Text(
                text = stringCancel,
                modifier = Modifier
                    .clickable { onBack() }
                    .padding(horizontal = getS(15), vertical = 0.dp),
                style = sansCNStyle(fontSize = getFsp(16), color = Color(0xFF202020))
            )
        }
        
        // 分割线
        Spacer(modifier = Modifier.height(getS(8)))
        // This is a 1dp rule under the 8-unit gap, closing off the white header area from the grey
        // list background.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFFF0EDF6))
        )
    }
}

/**
 * 区段标题
 */
@Composable
private fun SectionHeader(title: String) {
    // The two paddings stack. Top is 16 + 0 = 16 and bottom is 16 + 8 = 24, so each header sits
    // closer to the rows below it than to the section above.
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = getS(30), vertical = getS(16))
            .padding(top = 0.dp, bottom = getS(8)),
        fontSize = getFsp(14),
        color = Color(0xFF666666)
    )
}

/**
 * 搜索结果行
 */
@Composable
fun SearchResultRow(
    item: SearchResultItem,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // The user id is read again each time a row composes. It is passed to getDisplayInfo together
    // with a single/group flag taken from the session's own type, not from the section the row
    // appears in.
    val selfId = AccountUtil.getUser().id
    val isSingle = item.session.sessionType == SessionType.SINGLE.value
    val displayInfo = item.session.getDisplayInfo(
        isSingle = isSingle,
        selfId = selfId
    )
    
    // clickable is applied before padding, so the whole 72-high row, including the 30-unit side
    // margins, responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(getS(72))
            .clickable { onClick() }
            .background(Color.White)
            .padding(horizontal = getS(30), vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 头像
        AsyncImage(
            model = displayInfo.avatar,
            contentDescription = null,
            modifier = Modifier
                .size(getS(48))
                .clip(CircleShape)
        )
        
        Spacer(modifier = Modifier.width(getS(12)))
        
        // 文本内容
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(getS(4))
        ) {
            // 第一行：名称 + 时间
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title is limited to one line and ends with an ellipsis when too long.
                Text(
                    text = displayInfo.title,
                    fontSize = getFsp(16),
                    color = Color(0xFF202020),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                
                // matchTime is formatted with the current context, so the displayed time text
                // depends on DateUtil.formatMessageTime for this context.
                Text(
                    text = DateUtil.formatMessageTime(context, item.matchTime),
                    fontSize = getFsp(12),
                    color = Color(0xFF9A9A9A)
                )
            }
            
            // 第二行：命中的消息文本
            Text(
                text = item.matchedMessageText,
                fontSize = getFsp(14),
                color = Color(0xFF666666),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * 更多按钮
 */
@Composable
private fun MoreButton(
    text: String,
    onClick: () -> Unit
) {
    // As in the result rows, clickable comes before padding, so the full 40-high strip is tappable
    // and not just the text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(getS(40))
            .clickable { onClick() }
            .background(Color(0xFFF5F5F5))
            .padding(horizontal = getS(30), vertical = getS(8)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            fontSize = getFsp(14),
            color = Color(0xFF666666)
        )
    }
}
