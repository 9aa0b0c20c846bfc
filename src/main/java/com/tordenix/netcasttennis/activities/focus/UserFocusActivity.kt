/*
 * Shows a user's following or follower list on a two-tab screen with keyword search, fed by paged
 * data from UserFocusViewModel. The activity reads a user id and a starting tab from its Intent,
 * built by createUserFocusActivityIntent, and closes at once if the id is blank. UserFocusScreen
 * passes the id to the view model, collects both paged lists and their totals, and picks one list
 * and one title by the selected tab. UserItem draws each row. A follow-button tap goes to the view
 * model, and on success both lists are refreshed.
 */
package com.tordenix.netcasttennis.activities.focus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.components.common.CustomSearchBar
import com.tordenix.netcasttennis.components.common.PagingListContent
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.core.model.user.relationship
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.topBarHeight
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import com.tordenix.netcasttennis.utils.AccountUtil
import dagger.hilt.android.AndroidEntryPoint

/**
 * 关注/粉丝列表页 Activity。
 * 通过 Intent extras 传入 userId 和 showFollowing 标志。
 */
@AndroidEntryPoint
class UserFocusActivity : Hilt_UserFocusActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These literal keys must match KEY_USER_ID and KEY_SHOW_FOLLOWING below, which the intent
        // builder writes with; otherwise the id reads as empty and the activity closes. A missing
        // tab flag falls back to true, the following tab.
        val userId = intent.getStringExtra("focus_user_id") ?: ""
        val showFollowing = intent.getBooleanExtra("show_following", true)

        // A blank or missing id ends the activity before setContent, so UserFocusScreen is never
        // composed for an empty user.
        if (userId.isBlank()) {
            finish()
            return
        }

        setContent {
            NetcastTennisTheme {
                UserFocusScreen(
                    userId = userId,
                    showFollowing = showFollowing,
                    onNavBackClick = { finish() },
                )
            }
        }
    }
}

/**
 * The intent builder writes extras under these keys, and onCreate reads them back by the same
 * strings.
 */
private const val KEY_USER_ID = "focus_user_id"
private const val KEY_SHOW_FOLLOWING = "show_following"

fun launchUserFocusActivity(
    context: Context,
    userId: String,
    showFollowing: Boolean
) {
    val intent = createUserFocusActivityIntent(context, userId, showFollowing)
    context.startActivity(intent)
}

fun createUserFocusActivityIntent(
    context: Context,
    userId: String,
    showFollowing: Boolean
): Intent {
    return Intent(context, UserFocusActivity::class.java).apply {
        putExtra(KEY_USER_ID, userId)
        putExtra(KEY_SHOW_FOLLOWING, showFollowing)
    }
}

/**
 * The showFollowing argument only sets the first tab. After that, the saved local tab state alone
 * decides which list, total and title are shown. Both paged lists stay collected the whole time,
 * so switching tabs shows a list that has already loaded instead of starting from nothing.
 */
@Composable
fun UserFocusScreen(
    userId: String,
    showFollowing: Boolean,
    model: UserFocusViewModel = hiltViewModel(),
    onNavBackClick: () -> Unit
) {
    val context = LocalContext.current

    // Both flows are collected even though only one list is visible, so the refresh after a follow
    // toggle can reach each of them.
    val followingPagingItems = model.followingPagingData.collectAsLazyPagingItems()
    val followerPagingItems = model.followerPagingData.collectAsLazyPagingItems()

    val followingTotal by model.followingTotal.collectAsStateWithLifecycle()
    val followerTotal by model.followerTotal.collectAsStateWithLifecycle()
    val keyword by model.keyword.collectAsStateWithLifecycle()

    // Keyed on showFollowing, the tab the user picked survives rotation and recreation, and it
    // resets only if a different starting tab is passed in.
    val currentShowFollowing = rememberSaveable(showFollowing) { mutableStateOf(showFollowing) }
    // This runs once per userId. setUserId ignores a repeat of the current id, so composing again
    // after a configuration change does not rebuild the pagers.
    LaunchedEffect(userId) { model.setUserId(userId) }

    val currentPagingItems = if (currentShowFollowing.value) followingPagingItems else followerPagingItems

    // Comparing against the signed-in account chooses the "my" or "their" wording of the title.
    val isCurrentUser = userId == AccountUtil.user.id

    val total = if (currentShowFollowing.value) followingTotal else followerTotal
    // The total stays null until page 1 of the shown list loads, so the title shows 0 until then.
    // For example, a followerTotal of 37 on the follower tab, viewing someone else, formats
    // user_focus_ta_followers with "37".
    val totalCount = total?.toString() ?: "0"
    val title = if (isCurrentUser) {
        if (currentShowFollowing.value) {
            stringResource(R.string.user_focus_my_following, totalCount)
        } else {
            stringResource(R.string.user_focus_my_followers, totalCount)
        }
    } else {
        if (currentShowFollowing.value) {
            stringResource(R.string.user_focus_ta_following, totalCount)
        } else {
            stringResource(R.string.user_focus_ta_followers, totalCount)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(topBarHeight))
        FocusScreenTopBar(
            onBackClick = onNavBackClick,
            onTabSelected = { currentShowFollowing.value = it },
            showFollowing = currentShowFollowing.value
        )
        // Each keystroke goes straight to updateKeyword. Debouncing and rebuilding both pagers
        // happen in the view model, and the field shows the keyword read back from the view
        // model's state.
        CustomSearchBar(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(56))
                .padding(horizontal = getS(16), vertical = getS(10)),
            keyword = keyword,
            updateSearchKeyword = { model.updateKeyword(it) },
            searchPlaceholder = stringResource(R.string.user_focus_search_placeholder),
            placeholderStyle = pingFangStyle(fontSize = getFsp(14)),
            textStyle = pingFangStyle(fontSize = getFsp(14))
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getS(16), vertical = getS(8)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The title uses the default pingFangStyle, and it changes when the tab, the viewed
            // user or the loaded total changes.
            Text(
                text = title,
                style = pingFangStyle()
            )
        }

        // weight(1f) gives the list all the height left between the header rows and the bottom
        // spacer. Pull-to-refresh reloads only the list on the visible tab.
        PagingListContent(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            pagingItems = currentPagingItems,
            verticalArrangement = Arrangement.spacedBy(getS(0)),
            onRefresh = {
                currentPagingItems.refresh()
            },
        ) {
            // Rows are keyed by user id, and Compose requires these keys to be unique within the
            // list. A null entry, such as an item not yet loaded, renders nothing.
            items(
                count = currentPagingItems.itemCount,
                key = currentPagingItems.itemKey { it.id }
            ) { index ->
                val user = currentPagingItems[index] ?: return@items
                // The signed-in user's own row gets no follow button. isFollow is worked out
                // inside UserItem from the row's relationship code and comes back through
                // onFocusToggle.
                UserItem(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(getS(108))
                        .padding(getS(16)),
                    user = user,
                    showFollowButton = user.id != AccountUtil.user.id,
                    onFocusToggle = { targetUserId: String, isFollow: Boolean ->
                        model.toggleUserFocus(targetUserId, isFollow) {
                            // A follow change can alter what both lists show, such as relationship
                            // labels, so both reload from the start and not just the visible one.
                            followingPagingItems.refresh()
                            followerPagingItems.refresh()
                        }
                    },
                    onUserClick = { clickedUserId ->
                        launchPersonActivity(context, clickedUserId)
                    }
                )
            }
        }
        // Leaves empty space of bottomNavBarHeight at the bottom, so the list ends above that
        // height.
        Spacer(modifier = Modifier.height(bottomNavBarHeight))
    }
}

/**
 * A back arrow followed by two tab labels at fixed spacing. The selected tab is semibold with a
 * colored underline. The other is normal weight with a transparent underline of the same 4
 * thickness, so switching tabs does not shift the layout. A tap reports true for following and
 * false for followers, and the caller owns the selection.
 */
@Composable
private fun FocusScreenTopBar(
    onBackClick: () -> Unit = {},
    showFollowing: Boolean = true,
    onTabSelected: (Boolean) -> Unit
) {
    val followingText = stringResource(R.string.user_focus_tab_following)
    val followerText = stringResource(R.string.user_focus_tab_followers)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(getS(46))
            .padding(horizontal = getS(16)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the arrow image is clickable, not the whole bar, and it calls the back callback
        // supplied by the activity.
        Image(
            painter = painterResource(id = R.drawable.left_arrow_black_icon),
            contentDescription = null,
            modifier = Modifier
                .size(getS(25.15))
                .clickable { onBackClick.invoke() },
            contentScale = ContentScale.FillBounds,
        )

        Spacer(modifier = Modifier.width(getS(85.92)))

        // The whole fixed-size column is the tap target, so both the label and its underline
        // select the tab.
        Column(
            modifier = Modifier
                .size(width = getS(36), height = getS(30))
                .clickable { onTabSelected(true) },
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {

            Text(
                text = followingText,
                style = pingFangStyle(
                    fontWeight = if (showFollowing) FontWeight.SemiBold else FontWeight.Normal
                )
            )
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = getS(4),
                color = if (showFollowing) Color(0xFF8148DE) else Color.Transparent
            )
        }

        Spacer(modifier = Modifier.width(getS(72)))

        // 粉丝列表
        Column(
            modifier = Modifier
                .size(width = getS(36), height = getS(30))
                .clickable { onTabSelected(false) },
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = followerText,
                style = pingFangStyle(
                    fontWeight = if (!showFollowing) FontWeight.SemiBold else FontWeight.Normal
                )
            )
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = getS(4),
                color = if (!showFollowing) Color(0xFF8148DE) else Color.Transparent
            )
        }
    }
}

/**
 * Draws one row: avatar, name, NTRP badge, optional city and signature. That area opens the person
 * page when tapped. A follow button on the right reports the user id and isFollow to
 * onFocusToggle.
 */
@Composable
private fun UserItem(
    modifier: Modifier = Modifier,
    user: User,
    showFollowButton: Boolean = true,
    onFocusToggle: (targetUserId: String, isFollow: Boolean) -> Unit,
    onUserClick: (clickedUserId: String) -> Unit,
) {
    val relationship = user.relationship
    // Relationship codes 0 and 1 give isFollow false, and any other code, including 2, gives true.
    // isFollow both picks the filled button style and is the flag onFocusToggle passes on to the
    // follow request.
    val isFollow = relationship != 0 && relationship != 1
    // Club accounts show their club service name instead of the personal nickname.
    val nickname = if (user.identity == UserIdentityType.CLUB) user.relevantClubService.serviceName else user.nickname
    val mutual = stringResource(R.string.person_relationship_mutual)
    val following = stringResource(R.string.person_relationship_following)
    val followBack = stringResource(R.string.person_relationship_follow_back)
    val follow = stringResource(R.string.notice_focus_action_follow)
    // The label is picked by code: 0 mutual, 1 following, 2 follow back, anything else follow. For
    // example, code 1 shows a gray "following" button whose tap sends false, while code 2 shows a
    // filled "follow back" button whose tap sends true.
    val buttonText = when (relationship) {
        0 -> mutual
        1 -> following
        2 -> followBack
        else -> follow
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This weighted row takes all the width left of the button area, so a long name is cut
            // to one line and the signature to two instead of pushing the button off the row.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clickable { onUserClick.invoke(user.id) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The avatar is loaded by Coil from user.avatar and clipped to a circle by the 50
                // percent corner shape.
                AsyncImage(
                    model = user.avatar,
                    contentDescription = null,
                    modifier = Modifier
                        .size(getS(48))
                        .clip(RoundedCornerShape(50)),
                    contentScale = ContentScale.Crop
                )

                Spacer(modifier = Modifier.width(getS(11)))
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement. spacedBy(getS(8)),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = nickname,
                        maxLines = 1,
                        style = pingFangStyle(
                            fontWeight = FontWeight.SemiBold
                        )
                    )

                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(
                            modifier = Modifier
                                .clip(RoundedCornerShape(99))
                                .background(Color(0xFF0069FE))
                                .padding(vertical = getS(4), horizontal = getS(8)),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "NTRP",
                                style = urbanistStyle(
                                    fontSize = getFsp(10),
                                    fontWeight = FontWeight.Normal,
                                    color = Color.White
                                )
                            )

                            Spacer(modifier = Modifier.width(getS(2)))
                            Text(
                                text = user.ntrpScore.toString(),
                                style = urbanistStyle(
                                    fontSize = getFsp(12),
                                    fontWeight = FontWeight.Medium,
                                    color = Color.White
                                )
                            )
                        }

                        // The city block and the spacer before it appear only for a non-blank
                        // city, and the shown city text is trimmed.
                        if (user.city.isNotBlank()) {
                            Spacer(modifier = Modifier.width(getS(8)))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_city),
                                    contentDescription = null,
                                    modifier = Modifier.size(getS(10)),
                                    contentScale = ContentScale.FillBounds
                                )

                                Spacer(modifier = Modifier.width(getS(4)))

                                Text(
                                    text = user.city.trim(),
                                    style = pingFangStyle(
                                        fontSize = getFsp(14)
                                    )
                                )
                            }
                        }
                    }

                    Text(
                        text = user.signature,
                        maxLines = 2,
                        style = pingFangStyle(
                            fontSize = getFsp(12),
                            color = Color(0xFF666666)
                        )
                    )
                }
            }

            // 添加 Spacer 扩展占位区域
            Spacer(modifier = Modifier.width(getS(18)))
            // Without a button, a spacer of the same 68 width keeps the text column equally wide
            // in every row.
            if (showFollowButton) {
                Box(
                    modifier = Modifier
                        .width(getS(68))
                        .padding(vertical = getS(24))
                        .clickable { onFocusToggle.invoke(user.id, isFollow) },
                    contentAlignment = Alignment.Center
                ) {
                    // When isFollow is true the button is filled with white semibold text.
                    // Otherwise it has a faint translucent black background with the default text
                    // color.
                    Text(
                        text = buttonText,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(99))
                            .background(if (isFollow) Color(0xFF8148DE) else Color.Black.copy(alpha = 0.1f))
                            .padding(vertical = getS(5), horizontal = getS(16)),
                        textAlign = TextAlign.Center,
                        style = if (isFollow) pingFangStyle(
                            fontSize = getFsp(12),
                            fontWeight = FontWeight.SemiBold,
                            color = Color.White
                        ) else pingFangStyle(
                            fontSize = getFsp(12)
                        )
                    )
                }
            } else {
                Spacer(modifier = Modifier.width(getS(68)))
            }
        }
    }
}
