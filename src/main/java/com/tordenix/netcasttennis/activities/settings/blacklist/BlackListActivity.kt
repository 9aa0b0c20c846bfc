/*
 * Shows the blacklist settings screen: a back title bar, a search field and a content area whose
 * look follows the view model's state. The activity only sets the themed content. BlackListContent
 * reads two StateFlows from BlackListViewModel. Each edit in the search field goes back to the
 * view model through updateKeyword, which drives a new request and with it a new state. Tapping a
 * row opens that user's profile, and the back arrow finishes the hosting activity.
 */
package com.tordenix.netcasttennis.activities.settings.blacklist

import android.os.Bundle
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.community.UserListItem
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth

/**
 * 黑名单界面
 */
@AndroidEntryPoint
class BlackListActivity : Hilt_BlackListActivity() {
    /**
     * The whole UI is Compose, wrapped in NetcastTennisTheme so the content below picks up the app
     * theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                BlackListContent()

            }
        }
    }
}

/**
 * Starts the screen with an explicit intent that carries no extras, because the screen needs no
 * input to load its list.
 */
fun launchBlackListActivity(context: Context) {
    context.startActivity(Intent(context, BlackListActivity::class.java))
}

/**
 * 黑名单用户页 Composable。
 *
 * 结构：
 * - AppTextBar 标题行（显示返回箭头）
 * - 搜索框
 * - [BlackListUiState] 驱动内容区：
 *   [Loading] → 居中转圈；[Empty] → 空提示；[Error] → 错误信息；
 *   [Success] → LazyColumn 垂直列表，每行为 [UserListItem]
 * - 点击任意用户：调用 [com.tordenix.netcasttennis.activities.person.launchPersonActivity] 跳转资料页
 */
@Composable
internal fun BlackListContent() {
    // The same context serves two jobs: it is passed to launchPersonActivity, and the back action
    // casts it to Activity. So this content must be hosted directly by an Activity, or the cast
    // throws ClassCastException.
    val context = LocalContext.current

    // hiltViewModel scopes the view model to the nearest ViewModelStoreOwner, here the activity,
    // so the keyword and the loaded list survive recomposition and configuration changes.
    val viewModel = hiltViewModel<BlackListViewModel>()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Paired
    // with WhileSubscribed(5000) in the view model, the request pipeline stops 5 seconds after the
    // screen goes to the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The keyword is not debounced, so the field shows each typed character at once while the list
    // request waits.
    val keyword by viewModel.keyword.collectAsStateWithLifecycle()

    // Tapping any empty part of the outer column clears focus from the search field.
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .clickable { focusManager.clearFocus() }
    ) {
        // 顶部返回标题栏
        AppTextBar(
            text = stringResource(id = R.string.settings_blacklist_users),
            showLeftIcon = true,
            onLeftClick = { (context as Activity).finish() }
        )

        // Centres the search pill and the content area horizontally inside the space under the
        // title bar.
        Column(
            Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(8.s))

            // A rounded, bordered pill that holds the search icon and the input; the Box inside it
            // takes all width left after the icon and spacer.
            Row(
                modifier = Modifier
                    .width(sectionWidth - 12.s)
                    .height(36.s)
                    .border(
                        width = 1.s,
                        color = Color(0xFF9A9A9A),
                        shape = CircleShape
                    )
                    .padding(horizontal = 12.s),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.search_bar_icon),
                    contentDescription = null,
                    modifier = Modifier.size(16.s)
                )
                Spacer(Modifier.width(4.s))
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The placeholder appears only while the keyword is empty. The Box draws it
                    // first, so the text field is layered on top of it.
                    if (keyword.isEmpty()) {
                        Text(
                            text = stringResource(id = R.string.settings_blacklist_search_placeholder),
                            modifier = Modifier.padding(start = 8.s),
                            style = sansCNStyle(color = Color(0xFF9A9A9A))
                        )
                    }
                    // A controlled field: its value comes from the keyword flow, and each edit
                    // goes straight to updateKeyword.
                    BasicTextField(
                        value = keyword,
                        onValueChange = viewModel::updateKeyword,
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = sansCNStyle(color = Color(0xFF525252)),
                        singleLine = true,
                    )
                }
            }

            Spacer(Modifier.height(8.s))

            // 根据 UI 状态渲染内容区
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // Copying uiState into a local val lets each branch smart-cast, which a delegated
                // property does not allow, so Error can read message and Success can read list.
                when (val state = uiState) {
                    is BlackListUiState.Loading -> {
                        // 加载中：居中显示进度条
                        CircularProgressIndicator()
                    }

                    is BlackListUiState.Empty -> {
                        // 空态：居中提示文字
                        Text(
                            text = stringResource(id = R.string.settings_blacklist_empty),
                            style = sansCNStyle(),
                        )
                    }

                    is BlackListUiState.Error -> {
                        // 错误态：显示错误信息
                        Text(
                            text = state.message,
                            style = sansCNStyle(),
                        )
                    }

                    is BlackListUiState.Success -> {
                        // 成功态：列表中的用户
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(0.dp),
                        ) {
                            // Keys rows by user id so item identity stays stable when the list is
                            // reloaded. Compose rejects duplicate keys, so the ids in one list
                            // must be unique.
                            items(
                                count = state.list.size,
                                key = { state.list[it].id }
                            ) { index ->
                                val user = state.list[index]
                                // Each row opens that user's profile, passing only the user id.
                                UserListItem(
                                    user = user,
                                    onClick = {
                                        launchPersonActivity(context, user.id)
                                    }
                                )
                            }
                        }
                    }
                }
            }

        }
    }
}
