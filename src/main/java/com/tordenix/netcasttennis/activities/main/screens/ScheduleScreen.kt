/*
 * Draws the schedule tab. A header holds the user's avatar, a club-contest button shown only when
 * the view model allows it, and a plus button shown only for some identities. Below it sits a
 * fixed-height paged list of activities from ScheduleViewModel: a greeting and detail card for the
 * first item, a section title above the second, and brief cards for every item after the first.
 * Cards and the plus button open other activities through result launchers, and a RESULT_OK return
 * reloads the list and calls onScheduleChanged. A parent can also force a reload by changing
 * refreshSignal.
 */
package com.tordenix.netcasttennis.activities.main.screens

import androidx.activity.result.ActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.activity.createActivityDetailActivityIntent
import com.tordenix.netcasttennis.activities.activity.ActivityDetailPageParameter
import com.tordenix.netcasttennis.activities.activity.createActivityTypeSelectActivityIntent
import com.tordenix.netcasttennis.activities.club.ClubContestDetailPageParameter
import com.tordenix.netcasttennis.activities.club.createClubContestDetailActivityIntent
import com.tordenix.netcasttennis.activities.club.launchClubContestListActivity
import com.tordenix.netcasttennis.components.activity.ActivityFlowBriefCard
import com.tordenix.netcasttennis.components.activity.ActivityFlowDetailCard
import com.tordenix.netcasttennis.components.common.PagingListContent
import com.tordenix.netcasttennis.components.utils.ScreenAdapter
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.ui.theme.bottomTabBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.topBarHeight
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import com.tordenix.netcasttennis.utils.AccountUtil

/**
 * Only a refreshSignal above zero reloads the list, and only when its value changes, because it
 * keys the effect below; passing the same value again does nothing. onScheduleChanged is called
 * only after a child activity returns RESULT_OK, never on the refreshSignal path, so a parent that
 * changes the signal is not called back through it.
 */
@Composable
fun ScheduleScreen(
    refreshSignal: Int = 0,
    onRefreshConsumed: () -> Unit = {},
    onScheduleChanged: () -> Unit = {},
    viewModel: ScheduleViewModel = hiltViewModel()
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    // The user is read from AccountUtil on each composition. Its nickname, avatar and identity
    // shape the header, and its id and identity key the effect that reloads the club-contest entry
    // state.
    val user = AccountUtil.user
    // This flag decides whether the club button is drawn. It changes only when
    // loadClubContestEntryState updates the view model, which the effect keyed on the user
    // triggers.
    val canViewClubContest by viewModel.canViewClubContest.collectAsStateWithLifecycle()
    // One LazyPagingItems instance is shared by both launchers, the refreshSignal effect, the
    // pull-to-refresh callback and the list, so a refresh from any of them reloads the same list
    // from its first page.
    val lazyPagingItems: androidx.paging.compose.LazyPagingItems<ActivityItem> =
        viewModel.activityPagingFlow.collectAsLazyPagingItems()

    val paddingSize = sectionMargin
    val topInfoHeight = getS(56)
    val plusSize = getS(40)
    val clubButtonWidth = getS(152)
    val clubButtonHeight = getS(48)

    // The info row is the avatar size plus getS(24) of room, so the avatar of size getS(56) is
    // centred with getS(12) free above and below it.
    val topInfoRowHeight = topInfoHeight + getS(24)
    // The list box gets a fixed height: the screen height from ScreenAdapter.sh minus the info
    // row, two topBarHeight and the bottom tab bar. Above the list, the column stacks a
    // topBarHeight spacer and a header of topBarHeight + topInfoRowHeight, so the header and this
    // value must be changed together.
    val listHeight = ScreenAdapter.sh - (topInfoRowHeight + topBarHeight + topBarHeight + bottomTabBarHeight)

    // This launcher serves the detail pages opened from any card. A cancelled or non-OK result,
    // such as pressing back, changes nothing on this screen.
    val launcher = androidx.activity.compose.rememberLauncherForActivityResult(
        contract = androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // The local list is reloaded first, then the parent is told the schedule changed, so
            // both stay current after an edit made in the detail page.
            lazyPagingItems.refresh()
            onScheduleChanged()
        }
    }

    // This is a second launcher for the type-select flow started by the plus button. Each
    // rememberLauncherForActivityResult call registers its own launcher, and on RESULT_OK this one
    // does the same reload and notification as the detail launcher.
    val typeSelectLauncher = androidx.activity.compose.rememberLauncherForActivityResult(
        contract = androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            lazyPagingItems.refresh()
            onScheduleChanged()
        }
    }

    // The strings are resolved here, outside the lazy item lambdas. The greeting is formatted with
    // the user's nickname and used twice: in the empty-state content and above the first item.
    val greetingString = stringResource(R.string.schedule_greeting, user.nickname)
    val noScheduleString = stringResource(R.string.schedule_empty_hint)
    val scheduleTitle = stringResource(R.string.schedule_my_schedule)

    // A LaunchedEffect also runs on first composition, so the check against zero stops the default
    // value of 0 from reloading. For example, a parent moving the signal from 0 to 1 reloads the
    // list and calls onRefreshConsumed; if it then sets the signal back to 0, the effect runs
    // again but does nothing.
    androidx.compose.runtime.LaunchedEffect(refreshSignal) {
        if (refreshSignal > 0) {
            lazyPagingItems.refresh()
            onRefreshConsumed()
        }
    }

    // This effect runs on first composition and again whenever the user's id or identity changes,
    // as after a switch of account. That keeps canViewClubContest in line with the current user.
    androidx.compose.runtime.LaunchedEffect(user.id, user.identity) {
        viewModel.loadClubContestEntryState()
    }

    androidx.compose.foundation.layout.Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // This spacer and the header column below add up to the same sum that listHeight
            // subtracts, so the list box fills the space that remains above the bottom tab bar.
            Spacer(modifier = Modifier.height(topBarHeight))
            // The header is taller than its row by topBarHeight, and Arrangement.Center splits
            // that extra height, leaving topBarHeight / 2 above the row and topBarHeight / 2 below
            // it.
            androidx.compose.foundation.layout.Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(topBarHeight + topInfoRowHeight),
                verticalArrangement = Arrangement.Center
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(topInfoRowHeight)
                        .padding(horizontal = paddingSize, vertical = 0.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AsyncImage(
                        model = user.avatar,
                        contentDescription = null,
                        modifier = Modifier
                            .size(topInfoHeight)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                    // The weighted spacer takes all free width, which pushes the club and plus
                    // buttons to the end of the row after the avatar.
                    Spacer(modifier = Modifier.weight(1f))
                    // The trailing getS(16) gap is added only together with the club button, so
                    // when the button is hidden the plus button stays flush at the end of the row.
                    if (canViewClubContest) {
                        Image(
                            painter = painterResource(id = R.drawable.club_button),
                            contentDescription = null,
                            modifier = Modifier
                                .size(clubButtonWidth, clubButtonHeight)
                                .clickable { context.launchClubContestListActivity() }
                        )
                        androidx.compose.foundation.layout.Spacer(modifier = Modifier.size(getS(16)))
                    }
                    // 仅普通用户和俱乐部用户可以看到“+”按钮
                    if (user.identity == UserIdentityType.NORMAL || user.identity == UserIdentityType.CLUB) {
                        // The tap target is the plus-sized Box. A completed type selection comes
                        // back through typeSelectLauncher and reloads the list.
                        Box(
                            modifier = Modifier
                                .size(plusSize)
                                .clickable { typeSelectLauncher.launch(createActivityTypeSelectActivityIntent(context)) },
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(R.drawable.activity_plus_icon),
                                contentDescription = null,
                                modifier = Modifier.size(plusSize)
                            )
                        }
                    }
                }
            }

            // The list box has the fixed listHeight rather than a weighted height, so its size
            // does not depend on the header's measured layout.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(listHeight),
                contentAlignment = Alignment.TopStart){
                // The list has horizontal padding matching the header and getS(16) of vertical
                // padding and gaps. onRefresh reloads the same shared paging items that the
                // launchers and the refreshSignal effect use.
                PagingListContent(
                    pagingItems = lazyPagingItems,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = paddingSize, vertical = getS(16)),
                    verticalArrangement = Arrangement.spacedBy(getS(16)),
                    onRefresh = { lazyPagingItems.refresh() },
                    emptyContent = {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .offset(y = listHeight / 3 - getS(16))
                        ) {
                            // The enclosing column is shifted down by listHeight / 3 minus
                            // getS(16). Offset moves where it is drawn without changing its
                            // measured size, so the greeting and hint appear about a third of the
                            // way down the list area.
                            val innerHorizontalPadding = paddingSize

                            androidx.compose.foundation.layout.Spacer(
                                modifier = Modifier.height(getS(8))
                            )
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = innerHorizontalPadding, vertical = 0.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The greeting uses the same size, weight and colour as the one
                                // above the first list item, so it looks the same whether or not
                                // the list is empty.
                                Text(
                                    text = greetingString,
                                    style = urbanistStyle(
                                        fontSize = getFsp(36),
                                        fontWeight = FontWeight.Light,
                                        color = Color(0xFF202020)
                                    )
                                )
                            }

                            androidx.compose.foundation.layout.Spacer(
                                modifier = Modifier.height(getS(16))
                            )
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = innerHorizontalPadding, vertical = 0.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // 空列表提示
                                Text(
                                    text = noScheduleString,
                                    style = sansCNStyle(
                                        fontSize = getFsp(16),
                                        fontWeight = FontWeight.Medium,
                                        color = Color(0xFF202020)
                                    )
                                )
                            }
                        }
                    },
                    content = {

                        item {

                        }

                        items(
                            count = lazyPagingItems.itemCount,
                            key = lazyPagingItems.itemKey { it.activity.id }
                        ) { index ->
                            val activityItem = lazyPagingItems[index] ?: return@items

                            // A null item, such as a placeholder that has not loaded yet, emits
                            // nothing for its slot. Keys come from activity.id and must be unique
                            // within the list, because lazy lists reject duplicate keys. The
                            // greeting is built into the first item, so it scrolls away together
                            // with that item.
                            if (index == 0) {
                                // first item: greeting string above flow-detail card
                                androidx.compose.foundation.layout.Column(Modifier.fillMaxWidth()) {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(
                                            text = greetingString,
                                            style = urbanistStyle(
                                                fontSize = getFsp(36),
                                                fontWeight = FontWeight.Light,
                                                color = Color(0xFF202020)
                                            )
                                        )
                                    }
                                    androidx.compose.foundation.layout.Spacer(
                                        modifier = Modifier.height(getS(8))
                                    )

                                    // Only the first item gets the detail card. Its tap goes
                                    // through the shared detail launcher, so a RESULT_OK return
                                    // reloads the list.
                                    ActivityFlowDetailCard(
                                        activityItem = activityItem,
                                        onClick = { launcher.launch(activityDetailIntent(context, activityItem.activity)) },
                                    )
                                }
                            } else {
                                // non-first items: the second item carries the schedule title above its card
                                androidx.compose.foundation.layout.Column(Modifier.fillMaxWidth()) {
                                    // The title is attached to the second item, so a list with a
                                    // single activity shows no title at all.
                                    if (index == 1) {
                                        // put some spacing so scheduleTitle appears lower, then raise the title itself
                                        androidx.compose.foundation.layout.Spacer(
                                            modifier = Modifier.height(getS(8))
                                        )
                                        // The getS(8) spacer pushes the row down by 8 and the
                                        // offset of getS(-8) draws it 8 back up. The title is
                                        // therefore drawn where it would sit without the spacer,
                                        // while the spacer and card that follow keep the extra
                                        // getS(8) in the layout.
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .offset(x = 0.dp, y = getS(-8)), // negative offset 使标题略微上移
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Text(
                                                text = scheduleTitle,
                                                style = sansCNStyle(
                                                    fontSize = getFsp(24),
                                                    fontWeight = FontWeight.Medium,
                                                    color = Color(0xFF202020)
                                                )
                                            )
                                        }
                                        androidx.compose.foundation.layout.Spacer(
                                            modifier = Modifier.height(getS(8))
                                        )
                                    }
                                    // needShadow is set only on brief cards. A tap opens the detail
                                    // page through the launcher, so a RESULT_OK return reloads the
                                    // list.
                                    ActivityFlowBriefCard(
                                        activityItem = activityItem,
                                        needShadow = true,
                                        onClick = { launcher.launch(activityDetailIntent(context, activityItem.activity)) },
                                    )
                                }
                            }
                        }
                    }
                )
            }
        }
    }
}

/** The detail page of [activity]: a club contest has its own. */
internal fun activityDetailIntent(context: android.content.Context, activity: com.tordenix.netcasttennis.core.model.schedule.Activity) =
    if (activity.isClubTournament()) {
        // A club tournament opens the club contest detail page, which receives only the activity
        // id.
        createClubContestDetailActivityIntent(context, ClubContestDetailPageParameter(activity.id))
    } else {
        // Every other activity opens the general activity detail page, which also receives only
        // the activity id.
        createActivityDetailActivityIntent(context, ActivityDetailPageParameter(activity.id))
    }
