/*
 * Shows a club's members and, when the page parameter allows it, a second tab of pending join
 * applications, both under one search bar. The activity reads its parameter from the intent extra
 * that launchClubMemberApplicationListActivity writes, under the same key. The screen collects the
 * ViewModel's uiState, filters the lists locally by keyword and status, and picks the loading flag
 * and list that match the active tab. Rows open other pages through a result launcher, and a
 * RESULT_OK from them reloads the lists. Removing a member goes through a confirmation dialog,
 * which reads the application that the rows put into shared state.
 */
package com.tordenix.netcasttennis.activities.club

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.LaunchedEffect
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.CustomAlertDialog
import com.tordenix.netcasttennis.components.common.CustomInput
import com.tordenix.netcasttennis.components.sport.NtrpScorePersonButton
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.user.ClubApplicationStatus
import com.tordenix.netcasttennis.core.model.user.UserClubApplication
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.topBarHeight

@AndroidEntryPoint
class ClubMemberApplicationListActivity : Hilt_ClubMemberApplicationListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one used by launchClubMemberApplicationListActivity. Without a
        // parameter the activity finishes, and return skips setContent.
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ClubMemberApplicationListActivityParameter::class.java
        ) ?: run {
            finish()
            return
        }
        setContent {
            NetcastTennisTheme {
                ClubMemberApplicationListScreen(
                    parameter = parameter,
                    onBack = { finish() }
                )
            }
        }
    }
}


/**
 * Starts the page as a plain launch with no result. The parameter must be Parcelable, because
 * onCreate reads it back with getParcelableExtra.
 */
fun launchClubMemberApplicationListActivity(context: Context, parameter: ClubMemberApplicationListActivityParameter) {
    val intent = Intent(context, ClubMemberApplicationListActivity::class.java)
    intent.putExtra("PAGE_PARAMETER", parameter)
    context.startActivity(intent)
}

@Composable
private fun ClubMemberApplicationListScreen(parameter: ClubMemberApplicationListActivityParameter,
                                    onBack: () -> Unit,
                                    model: ClubMemberApplicationListViewModel = hiltViewModel()) {
    val mContext = LocalContext.current
    val uiState by model.uiState.collectAsState()
    
    // The local keyword is rebuilt each time the ViewModel's keyword changes. Typing goes through
    // updateSearchKeyword and comes back here, so this variable is never assigned directly.
    var searchKeyword by remember(uiState.currentSearchKeyword) { 
        mutableStateOf(uiState.currentSearchKeyword) 
    }
    // Both states are kept as State objects so they can be handed to applicationListItemContent,
    // which can set them. The delegated vars below read and write those same objects.
    val showRemoveConfirmState = remember { mutableStateOf(false) }
    val selectedApplicationState = remember { mutableStateOf<UserClubApplication?>(null) }
    var showRemoveConfirm by showRemoveConfirmState
    var selectedApplication by selectedApplicationState
    
    // 局部变量用于本地化字符串（避免 lambda 中使用 Composable 调用）
    val searchPlaceholder = stringResource(R.string.common_search)
    val memberTabTitle = stringResource(R.string.club_member_tab)
    val applicationTabTitle = stringResource(R.string.club_application_tab)
    val emptyText = stringResource(R.string.common_empty)
    val removeConfirmMessage = stringResource(R.string.club_member_remove_confirm_message)
    val confirmText = stringResource(R.string.common_confirm)
    val cancelText = stringResource(R.string.settings_cancel)

    // 创建 ActivityResultLauncher
    val activityLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // 刷新列表
            model.refreshLists(parameter.clubServiceId, parameter.showApplicationTab)
        }
    }
    
    // Runs once per club id rather than on every recomposition. It always passes the MEMBER tab,
    // along with the flag that says whether applications apply.
    LaunchedEffect(parameter.clubServiceId) {
        model.fetchIfNeeded(ClubMemberApplicationTab.MEMBER, parameter.showApplicationTab, parameter.clubServiceId)
    }

    // 过滤列表（成员列表只显示已通过，申请列表只显示待审核）
    val filteredMembers = remember(uiState.memberApplications, searchKeyword) {
        model.filterApplications(uiState.memberApplications, searchKeyword)
            .filter { it.status == ClubApplicationStatus.APPROVED }
    }
    
    val filteredApplications = remember(uiState.pendingApplications, searchKeyword) {
        model.filterApplications(uiState.pendingApplications, searchKeyword)
            .filter { it.status == ClubApplicationStatus.PENDING }
    }
    
    // The application tab counts only when showApplicationTab is true. If the flag is false and
    // currentTab is APPLICATION, the member loading flag and member list are still used.
    val currentLoading = if (parameter.showApplicationTab && uiState.currentTab == ClubMemberApplicationTab.APPLICATION) {
        uiState.pendingLoading
    } else {
        uiState.memberLoading
    }
    
    val currentList = if (parameter.showApplicationTab && uiState.currentTab == ClubMemberApplicationTab.APPLICATION) {
        filteredApplications
    } else {
        filteredMembers
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // 顶部工具条
        Spacer(modifier = Modifier.height(topBarHeight))

        // 搜索框
        Row(
            modifier = Modifier.fillMaxWidth().height(getS(60)).padding(horizontal = sectionMargin, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back arrow only calls onBack, which the activity wires to finish().
            Box(
                modifier = Modifier.size(getS(24)).clickable { onBack() },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.left_arrow_black_icon),
                    contentDescription = null,
                    modifier = Modifier.size(getS(24))
                )
            }
            Spacer(modifier = Modifier.width(getS(12)))
            // weight(1f) lets the search field take whatever width is left after the 24-unit arrow
            // and the 12-unit gap.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(getS(38))
                    .background(Color(0xFFF7F7F7), RoundedCornerShape(getS(19)))
                    .padding(horizontal = getS(16)),
                contentAlignment = Alignment.CenterStart
            ){
                Row(
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.search_bar_icon),
                        contentDescription = null,
                        modifier = Modifier.size(getS(16))
                    )
                    Spacer(modifier = Modifier.width(getS(12)))
                    // The displayed value comes from searchKeyword. Because edits go to the
                    // ViewModel, the text changes only after uiState emits the new keyword.
                    CustomInput(modifier = Modifier.fillMaxWidth(),
                        value = searchKeyword,
                        onValueChange = { model.updateSearchKeyword(it) },
                        placeholder = searchPlaceholder,
                        textStyle = sansCNStyle(fontSize = getFsp(14)).copy(color = Color.Black),
                        placeholderStyle = sansCNStyle(fontSize = getFsp(14), color = Color(0xFFB0B0B0)),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search))
                }
            }
        }
        
        /** TAB标签 **/
        if (parameter.showApplicationTab) {
            // The tab row exists only when applications may be shown. Without it, users see the
            // member list alone.
            Spacer(modifier = Modifier.height(getS(12)))
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = getS(16)),
                horizontalArrangement = Arrangement.spacedBy(getS(24)),
                verticalAlignment = Alignment.Top
            ) {
                // 全部成员 TAB
                ClubTabItem(
                    text = memberTabTitle,
                    isSelected = uiState.currentTab == ClubMemberApplicationTab.MEMBER,
                    onClick = {
                        model.updateTab(
                            ClubMemberApplicationTab.MEMBER, parameter.showApplicationTab, parameter.clubServiceId
                        )
                    }
                )

                // 入会申请 TAB
                ClubTabItem(
                    text = applicationTabTitle,
                    isSelected = uiState.currentTab == ClubMemberApplicationTab.APPLICATION,
                    onClick = {
                        model.updateTab(
                            ClubMemberApplicationTab.APPLICATION, parameter.showApplicationTab, parameter.clubServiceId
                        )
                    }
                )
            }
        }

        // 主列表
        when {
            // 区分 加载中 / 空界面
            currentLoading && currentList.isEmpty() -> {
                // The spinner replaces the list only while nothing is loaded yet. When rows
                // already exist during a reload, they stay visible.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = Color(0xFF8147DE))
                }
            }
            
            // When loading has finished and filtering leaves nothing, the empty text is shown
            // instead of the list.
            currentList.isEmpty() -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        emptyText,
                        style = sansCNStyle(fontSize = getFsp(16), color = Color(0xFF999999), fontWeight = FontWeight.Medium)
                    )
                }
            }
            
            else -> {
                // weight(1f) makes the list fill the space between the header and the bottom
                // spacer.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().weight(1f)
                ) {
                    // Approved members open their profile and pending applications open the
                    // review page, whose result refreshes the lists.
                    applicationListItemContent(
                        currentList,
                        parameter,
                        mContext,
                        activityLauncher,
                        selectedApplicationState,
                        showRemoveConfirmState
                    )
                }
            }
        }

        // Reserves the bottom bar's height so the last rows are not covered.
        Spacer(modifier = Modifier.height(bottomNavBarHeight))
    }
    
    // 移除成员确认弹窗
    if (showRemoveConfirm) {
        // If no application is selected, the title is formatted with an empty nickname. On
        // confirm, the user id is worked out before the selection is cleared, because clearing it
        // first would always yield an empty id. It prefers a non-empty userId, then user.id. For
        // example, userId "" with user.id "42" removes "42", while an empty result closes the
        // dialog without removing anyone.
        CustomAlertDialog(
            title = stringResource(R.string.club_member_remove_confirm_title, selectedApplication?.user?.nickname ?: ""),
            message = removeConfirmMessage,
            onConfirm = {
                val userId = selectedApplication?.userId?.takeIf { it.isNotEmpty() }
                    ?: selectedApplication?.user?.id
                    ?: ""
                showRemoveConfirm = false
                selectedApplication = null
                if (userId.isNotEmpty()) {
                    model.kickMember(userId, parameter.clubServiceId, parameter.showApplicationTab)
                }
            },
            onDismiss = {
                showRemoveConfirm = false
                selectedApplication = null
            },
            confirmText = confirmText,
            cancelText = cancelText
        )
    }
}

@Composable
private fun ClubTabItem(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Selected tabs use a darker color and a heavier weight; unselected tabs use a grey and normal
    // weight.
    val textColor = if (isSelected) Color(0xFF202020) else Color(0xFF5D5D5D)
    val fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal

    Column(
        modifier = Modifier
            .height(getS(44))
            .clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            style = sansCNStyle(
                fontSize = getFsp(16),
                color = textColor,
                fontWeight = fontWeight
            )
        )

        Spacer(modifier = Modifier.height(getS(5)))

        // The selected tab gets a 3-unit purple bar. The unselected tab gets a spacer of the same
        // height, so both tabs stay 44 units tall and the text does not shift when the selection
        // changes.
        if (isSelected) {
            Box(
                modifier = Modifier
                    .width(getS(24))
                    .height(getS(3))
                    .background(Color(0xFF8147DE), RoundedCornerShape(getS(2)))
            )
        } else {
            Spacer(modifier = Modifier.height(getS(3)))
        }
    }
}

/**
 * Draws one 72-unit row: a round avatar, the nickname, the NTRP badge when its detail is valid,
 * and a remove icon when showRemove is true. Tapping the row and tapping the icon go to separate
 * callbacks.
 */
@Composable
internal fun ClubMemberApplicationListRow(application: UserClubApplication, onClick: () -> Unit,
                                 showRemove: Boolean, onRemove: () -> Unit) {
    val user = application.user
    Row(modifier = Modifier.fillMaxWidth().height(getS(72)).background(Color.White)
            .clickable { onClick() }.padding(horizontal = getS(16)),
        verticalAlignment = Alignment.CenterVertically) {
        AsyncImage(
            model = user.avatar,
            contentDescription = null,
            modifier = Modifier
                .size(getS(48))
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(getS(16)))
        Text(
            text = user.nickname,
            style = sansCNStyle(fontSize = getFsp(16), color = Color(0xFF202020), fontWeight = FontWeight.Medium),
            maxLines = 1
        )
        // This flexible spacer pushes the badge and the remove icon to the right end of the row.
        Spacer(modifier = Modifier.weight(1f))
        if (user.ntrpDetail.isValid) {
            NtrpScorePersonButton(ntrpDetail = user.ntrpDetail)
        }
        if (showRemove) {
            Spacer(modifier = Modifier.width(getS(16)))
            // Modifier order matters here. size(24, 72) comes before clickable, so the tap target
            // spans the full 72-unit row height. The 24-unit vertical padding that follows leaves
            // the icon drawn at 24 by 24 in the middle.
            Image(painter = painterResource(R.drawable.club_remove_member_icon), contentDescription = null,
                modifier = Modifier.size(getS(24), getS(72)).clickable { onRemove() }.padding(vertical = getS(24)))
        }
    }
}
