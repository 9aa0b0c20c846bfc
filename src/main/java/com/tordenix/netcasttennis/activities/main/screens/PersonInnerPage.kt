/*
 * Renders a user's profile screen as a pull-to-refresh lazy list: the profile header, a section
 * bar that switches between posts, service or about, and club tournament sections, and then the
 * content of the selected section. Two top bars sit over the list, and the collapsed one fades in
 * as the list scrolls. The data comes from PersonInnerViewModel state flows and two paging flows.
 * Effects keyed on userId bind the view model to the user, refresh on resume, and handle the three
 * refresh signals, calling each consumed callback after its refresh starts. Club application state
 * decides which bottom button shows (join, pending or leave), and local boolean states open the
 * menu and the confirmation dialogs.
 */
package com.tordenix.netcasttennis.activities.main.screens

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.aireport.launchAiReportListActivity
import com.tordenix.netcasttennis.activities.club.ClubJoinApplicationActivityParameter
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationListActivityParameter
import com.tordenix.netcasttennis.activities.club.launchClubJoinApplicationActivity
import com.tordenix.netcasttennis.activities.club.launchClubMemberApplicationListActivity
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitActivityParameter
import com.tordenix.netcasttennis.activities.settings.report.launchReportSubmitActivity
import com.tordenix.netcasttennis.components.club.ClubTournamentFlowCard
import com.tordenix.netcasttennis.components.club.JoinClubConfirmDialog
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.common.CustomAlertDialog
import com.tordenix.netcasttennis.components.person.PersonCaddiesServiceCard
import com.tordenix.netcasttennis.components.person.PersonClubServiceCard
import com.tordenix.netcasttennis.components.person.PersonCoachServiceCard
import com.tordenix.netcasttennis.components.person.PersonInfoLayer
import com.tordenix.netcasttennis.components.person.PersonInstructorServiceCard
import com.tordenix.netcasttennis.components.person.PersonOperationScreen
import com.tordenix.netcasttennis.components.person.PersonReportEntryCard
import com.tordenix.netcasttennis.components.person.PersonTopBar
import com.tordenix.netcasttennis.components.space.PostFlowCard
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.user.ClubApplicationStatus
import com.tordenix.netcasttennis.core.model.user.ClubLevel
import com.tordenix.netcasttennis.core.model.user.ServiceStatus
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.bottomTabBarHeight
import com.tordenix.netcasttennis.ui.theme.appTextBarHeight
import com.tordenix.netcasttennis.ui.theme.getTopBarHeight
import com.tordenix.netcasttennis.ui.theme.personInfoLayerHeight
import com.tordenix.netcasttennis.ui.theme.personSectionBarHeight
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.AccountUtil
import kotlinx.coroutines.launch

/**
 * 个人主页。
 *
 * @param userId 当前查看的用户 ID。
 * @param hideNavIcons 为 true 时顶部栏不打开个人操作菜单。
 * @param onFinish 顶部栏返回回调。
 * @param profileRefreshSignal 大于 0 时刷新用户信息、作者帖子与俱乐部对抗赛列表。
 * @param onProfileRefreshConsumed 处理 [profileRefreshSignal] 后回调。
 * @param authorPostsRefreshSignal 大于 0 且查看的是当前账号时切到帖子分区并刷新帖子。
 * @param onAuthorPostsRefreshConsumed 处理 [authorPostsRefreshSignal] 后回调。
 * @param clubTournamentRefreshSignal 大于 0 时刷新俱乐部对抗赛列表。
 * @param onClubTournamentRefreshConsumed 处理 [clubTournamentRefreshSignal] 后回调。
 */
@Composable
fun PersonInnerPage(
    userId: String,
    hideNavIcons: Boolean,
    onFinish: () -> Unit,
    profileRefreshSignal: Int = 0,
    onProfileRefreshConsumed: () -> Unit = {},
    authorPostsRefreshSignal: Int = 0,
    onAuthorPostsRefreshConsumed: () -> Unit = {},
    clubTournamentRefreshSignal: Int = 0,
    onClubTournamentRefreshConsumed: () -> Unit = {},
    viewModel: PersonInnerViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val person by viewModel.user.collectAsStateWithLifecycle()
    val aiStatisticsReport by viewModel.reportSummary.collectAsStateWithLifecycle()
    val selfAccount by AccountUtil.accountId.collectAsStateWithLifecycle()
    // Requires the loaded person to match userId as well as the signed-in account, so the AI
    // report card stays hidden while `person` still holds a previous user's data after a switch. A
    // blank id or "0" never counts as self.
    val isViewingSelf = userId.isNotBlank() && userId != "0" && userId == selfAccount && person.id == userId
    // Keyed on userId, so a new user starts again at 0, and the theme height is used until
    // PersonInfoLayer reports its measured size.
    val personInfoLayerHeightPx = remember(userId) { mutableIntStateOf(0) }
    val userApplications by viewModel.userClubApplications.collectAsStateWithLifecycle()
    val applicationsLoaded by viewModel.clubApplicationsLoaded.collectAsStateWithLifecycle()
    val personProfileRefreshing by viewModel.isProfileRefreshing.collectAsStateWithLifecycle()
    // Both paging lists are collected here, and the effects and callbacks below reload them
    // through refresh().
    val authorPosts = viewModel.authorPostPagingFlow.collectAsLazyPagingItems()
    val clubTournamentPosts = viewModel.clubTournamentPagingFlow.collectAsLazyPagingItems()
    // 列表滚动状态：用于计算顶部栏折叠透明度。
    val lazyListState = rememberLazyListState()
    val showPersonMenu = remember { mutableStateOf(false) }
    val currentUser = AccountUtil.user
    val scope = rememberCoroutineScope()

    // 默认分区：1=帖子、2=服务/关于我们、3=俱乐部对抗赛。普通用户默认帖子，其余身份默认服务。
    val identityTabIndex = when (person.identity) {
        UserIdentityType.NORMAL -> 1
        else -> 2
    }
    // 当前选中的分区；换用户或身份变化时重置为默认分区。
    val selectedTab = rememberSaveable(userId, person.identity) {
        mutableIntStateOf(identityTabIndex)
    }
    // The selected section label is drawn dark grey and the others light grey; the three colours
    // are derived from the same selectedTab value.
    val aboutUsTabColor = Color(if (selectedTab.intValue == 2) 0XFF494949 else 0XFFC1C1C1)
    val personalPostsTabColor = Color(if (selectedTab.intValue == 1) 0XFF494949 else 0XFFC1C1C1)
    val clubTournamentTabColor = Color(if (selectedTab.intValue == 3) 0XFF494949 else 0XFFC1C1C1)
    val aboutUs = stringResource(R.string.person_about_us)
    val clubTournamentLabel = stringResource(R.string.person_club_tournament_section)
    val service = stringResource(R.string.person_service)
    val myPosts = stringResource(R.string.person_my_posts)
    val taPosts = stringResource(R.string.person_ta_posts)
    val myClub = stringResource(R.string.person_my_club)
    val memberApplicationListTitle = stringResource(R.string.person_member_application_list)
    val clubMember = stringResource(R.string.person_member_list)
    val joinClubText = stringResource(R.string.person_join_club)
    val leaveClubText = stringResource(R.string.person_leave_club)
    val clubApplicationPendingText = stringResource(R.string.club_contest_detail_club_application_pending)
    val showJoinClubDialog = remember { mutableStateOf(false) }
    val showLeaveClubDialog = remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current

    // Runs once per userId. The user id is handed to the view model before club applications are
    // requested.
    LaunchedEffect(userId) {
        viewModel.setUserId(userId)
        viewModel.loadUserClubApplications()
    }
    // The observer is rebuilt whenever lifecycleOwner or userId changes, and onDispose removes the
    // old one so only one stays registered. An observer added while the owner is already resumed
    // receives ON_RESUME straight away, so this also refreshes on first composition.
    DisposableEffect(lifecycleOwner, userId) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    if (userId.isNotEmpty()) {
                        viewModel.refreshUserInfo(userId)
                        // Only the club tournament list reloads on resume; the author post list is
                        // left as it is.
                        clubTournamentPosts.refresh()
                    }
                }
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // The effect restarts only when the signal value or userId changes, so a signal that stays at
    // the same positive number does not fire twice. Zero or a blank userId does nothing and does
    // not call the consumed callback.
    LaunchedEffect(profileRefreshSignal, userId) {
        if (profileRefreshSignal > 0 && userId.isNotEmpty()) {
            viewModel.refreshUserInfo(userId)
            authorPosts.refresh()
            clubTournamentPosts.refresh()
            onProfileRefreshConsumed()
        }
    }
    LaunchedEffect(clubTournamentRefreshSignal, userId) {
        if (clubTournamentRefreshSignal > 0 && userId.isNotEmpty()) {
            clubTournamentPosts.refresh()
            onClubTournamentRefreshConsumed()
        }
    }
    // Compares against the signed-in account rather than `person`, forces the posts section, and
    // reloads only the author posts.
    LaunchedEffect(authorPostsRefreshSignal, userId) {
        if (authorPostsRefreshSignal > 0 && userId == AccountUtil.user.id) {
            selectedTab.intValue = 1
            authorPosts.refresh()
            onAuthorPostsRefreshConsumed()
        }
    }
    // Together with the measured header height, this sets the scroll distance over which the
    // collapsed top bar fades in.
    val topBarHeight = getTopBarHeight(context)
    // 个人信息快层高度：优先使用实测值；未上报前用主题中的 [personInfoLayerHeight] 占位。
    val personInfoH = if (personInfoLayerHeightPx.intValue > 0)
        with(density) { personInfoLayerHeightPx.intValue.toDp() } else personInfoLayerHeight
    // 折叠阈值（像素）：(个人信息高度 - 文本条高度 - 顶部栏 - 区块标题栏)。
    // 折叠值（0~1）：达到该偏移后 TopBar 折叠内容完全显示。
    val thresholdPx = with(density) { (personInfoH - appTextBarHeight - topBarHeight - personSectionBarHeight).toPx() }
    // 列表底部留白：查看他人的普通用户主页时只留导航栏高度。
    val bottomTabAndNavHeight = bottomTabBarHeight + bottomNavBarHeight
    val navBarHeight = bottomNavBarHeight
    // Another user's NORMAL profile shows no bottom button, so only the navigation bar height is
    // reserved. Every other case reserves room for the tab bar as well.
    val bottomButtonPadding = remember(person.id, currentUser.id) {
        if (person.id != currentUser.id && person.identity == UserIdentityType.NORMAL)
            navBarHeight else bottomTabAndNavHeight
    }
    // 双方均未拉黑时才显示帖子
    val canViewPosts by remember { derivedStateOf { !person.isBlack && !person.isBlacked } }

    val memberIsClubUser = currentUser.identity == UserIdentityType.CLUB
    val isOwnPage = person.id == currentUser.id
    // A club counts as approved only when the identity is CLUB, its service status is APPROVED,
    // and its service id is neither empty nor "0". The tournament section, the join and leave
    // buttons and the club service card all depend on this.
    val userIsApprovedClub = person.identity == UserIdentityType.CLUB &&
            person.relevantClubService.status == ServiceStatus.APPROVED &&
            person.relevantClubService.id.isNotEmpty() &&
            person.relevantClubService.id != "0"
    // 非已审核俱乐部时不能停留在对抗赛分区
    LaunchedEffect(userIsApprovedClub, selectedTab.intValue) {
        if (selectedTab.intValue == 3 && !userIsApprovedClub) {
            selectedTab.intValue = identityTabIndex
        }
    }
    // True for any approved application in the list, whichever club it belongs to.
    val hasApprovedClubApplication = userApplications.any { it.status == ClubApplicationStatus.APPROVED }
    val relevantClubServiceId = person.relevantClubService.id
    // A non-club viewer on their own page with an approved application gets a button that leads to
    // their club's profile.
    val isMyClubForPerson = !memberIsClubUser && isOwnPage && hasApprovedClubApplication
    val showClubMemberList = userIsApprovedClub || isMyClubForPerson
    // The title has three cases: "my club" for a member on their own page, the member application
    // list for an approved club on its own page, and the member list for everyone else.
    val clubMemberListTitle = if (isMyClubForPerson) myClub else if (userIsApprovedClub && isOwnPage) memberApplicationListTitle else clubMember
    // Waiting for applicationsLoaded keeps the join button from appearing before the application
    // list arrives. An approved application to any club also hides it.
    val showJoinClubButton = applicationsLoaded &&
            userIsApprovedClub &&
            !memberIsClubUser &&
            !hasApprovedClubApplication &&
            !isOwnPage
    // Unlike join, this needs an approved application for this exact club service id, and it does
    // not check isOwnPage.
    val showLeaveClubButton = applicationsLoaded &&
            userIsApprovedClub &&
            !memberIsClubUser &&
            userApplications.any {
                it.status == ClubApplicationStatus.APPROVED &&
                        it.clubServiceId == relevantClubServiceId
            }
    val showClubApplicationPending = applicationsLoaded &&
            userIsApprovedClub &&
            !memberIsClubUser &&
            !isOwnPage
    // Takes the first pending application that matches either this club's service id or its user
    // id. It stays null whenever the pending conditions above fail, and the null also hides the
    // pending button and empties the menu's application argument.
    val clubApplicationPending = if (showClubApplicationPending) {
        userApplications.firstOrNull {
            it.status == ClubApplicationStatus.PENDING &&
                    (it.clubServiceId == relevantClubServiceId || it.clubUserId == person.id)
        }
    } else {
        null
    }
    // Recomputes only when the scroll state changes. Worked example with thresholdPx 684: the fade
    // starts at 328.32, and an offset of 500 gives (500 - 328.32) / 355.68 ≈ 0.48 alpha. A
    // threshold of zero or below makes the value 1 from the top.
    val headerFoldValue by remember(thresholdPx, lazyListState) {
        derivedStateOf {
            val currentPx = if (lazyListState.firstVisibleItemIndex == 0) {
                lazyListState.firstVisibleItemScrollOffset.toFloat()
            } else {
                // Scrolling past the first item means the whole header is off screen, so the value
                // is clamped to fully collapsed.
                thresholdPx // 索引>0 已滚动超过所有头部内容，直接钳位满值
            }
            val startPx = thresholdPx * 0.48f        // 0.48 起淡入
            when {
                currentPx >= thresholdPx -> 1f
                currentPx < startPx -> 0f
                else -> (currentPx - startPx) / (thresholdPx * 0.52f)  // 0.48→1.0 线性插值
            }
        }
    }

    // 资料刷新中或当前分区列表首次加载中时显示下拉刷新指示
    val isRefreshing = personProfileRefreshing || run {
        // Only the initial or refresh load of the list in the selected section shows the
        // indicator; appending further pages does not.
        val all = selectedTab.intValue == 1 && authorPosts.loadState.refresh is LoadState.Loading
        val alc = selectedTab.intValue == 3 && clubTournamentPosts.loadState.refresh is LoadState.Loading
        all || alc
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // A manual pull uses refreshProfile, unlike the resume and signal paths, and reloads
            // both paging lists whichever section is shown.
            PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = {
                    if (userId.isNotEmpty()) {
                        viewModel.refreshProfile(userId)
                        authorPosts.refresh()
                        clubTournamentPosts.refresh()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFFFAFAFA)),
                    state = lazyListState,
                    contentPadding = PaddingValues(bottom = bottomButtonPadding),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The reported height feeds personInfoLayerHeightPx, and through it
                    // personInfoH, thresholdPx and the fold value.
                    item(key = "person_info") {
                        // The positional lambdas are matched to PersonInfoLayer's parameters by
                        // order. The focus toggle reloads user info once the view model's callback
                        // runs, and the last argument is a nullable slot that gets the report
                        // entry card only on one's own profile.
                        PersonInfoLayer(
                            modifier = Modifier.onSizeChanged { personInfoLayerHeightPx.intValue = it.height },
                            person,
                            { viewModel.refreshUserInfo() },
                            { id, focus ->
                                viewModel.toggleUserFocus(id, focus) {
                                    viewModel.refreshUserInfo()
                                }
                            },
                            { viewModel.refreshUserInfo() },
                            if (isViewingSelf) {
                                {
                                    // Statistics are passed only when the summary belongs to the
                                    // current account; otherwise the card receives null.
                                    val statistics = aiStatisticsReport.takeIf { it.account == selfAccount }?.statistics
                                    PersonReportEntryCard(statistics = statistics) {
                                        launchAiReportListActivity(context)
                                    }
                                }
                            } else {
                                null
                            },
                        )
                    }
                    item(key = "section_header") {
                        // The section bar has rounded top corners, so it sits over the header like
                        // a sheet edge.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(personSectionBarHeight)
                                .clip(RoundedCornerShape(topStart = 16.s, topEnd = 16.s))
                                .background(Color(0xFFFFFFFF)),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Spacer(modifier = Modifier.width(16.s))
                            // NORMAL users get only the posts label. Other identities also get the
                            // service label, shown as "about us" for an approved club, and
                            // approved clubs get the tournament label too.
                            if (person.identity != UserIdentityType.NORMAL) {
                                Text(
                                    modifier = Modifier.clickable {
                                        selectedTab.intValue = 2
                                    },
                                    text = if (userIsApprovedClub) aboutUs else service,
                                    style = pingFangStyle(
                                        lineHeight = 22.fsp,
                                        fontWeight = FontWeight.Medium,
                                        color = aboutUsTabColor,
                                    ),
                                )
                                if (userIsApprovedClub) {
                                    Spacer(modifier = Modifier.width(23.s))
                                    Text(
                                        modifier = Modifier.clickable {
                                            selectedTab.intValue = 3
                                        },
                                        text = clubTournamentLabel,
                                        style = pingFangStyle(
                                            lineHeight = 22.fsp,
                                            fontWeight = FontWeight.Medium,
                                            color = clubTournamentTabColor,
                                        ),
                                    )
                                }
                                Spacer(modifier = Modifier.width(23.s))
                            }
                            Text(
                                modifier = Modifier.clickable {
                                    selectedTab.intValue = 1
                                },
                                text = if (person.id == AccountUtil.user.id) myPosts else taPosts,
                                style = pingFangStyle(
                                    lineHeight = 22.fsp,
                                    fontWeight = FontWeight.Medium,
                                    color = personalPostsTabColor,
                                ),
                            )
                            Spacer(modifier = Modifier.weight(1f))
                            // The weighted spacer before this pushes the member list button to the
                            // right end of the bar.
                            if (showClubMemberList) {
                                PersonClubMemberListButton(
                                    title = clubMemberListTitle,
                                    onClick = {
                                        if (isMyClubForPerson) {
                                            // Opens the club user from the first approved
                                            // application in the list. A missing or blank id makes
                                            // the tap do nothing.
                                            val clubUserId = userApplications.firstOrNull { it.status == ClubApplicationStatus.APPROVED }?.clubUserId
                                            if (!clubUserId.isNullOrBlank()) {
                                                launchPersonActivity(
                                                    context = context,
                                                    userId = clubUserId,
                                                )
                                            }
                                        } else {
                                            // The member application list opens only for a usable
                                            // club service id. The application tab is requested
                                            // only when a club account views its own page.
                                            val clubServiceId = person.relevantClubService.id
                                            if (clubServiceId.isNotEmpty() && clubServiceId != "0") {
                                                launchClubMemberApplicationListActivity(
                                                    context = context,
                                                    parameter = ClubMemberApplicationListActivityParameter(
                                                        clubServiceId = clubServiceId,
                                                        showApplicationTab = memberIsClubUser && isOwnPage,
                                                    ),
                                                )
                                            }
                                        }
                                    },
                                )
                                Spacer(modifier = Modifier.width(16.s))
                            }
                        }
                    }

                    // Only the selected section's items are emitted, so switching sections swaps
                    // the list contents below the two fixed header items.
                    if (selectedTab.intValue == 1) {
                        items(
                            count = authorPosts.itemCount,
                            key = authorPosts.itemKey { it.id },
                        ) { index ->
                            val post = authorPosts[index] ?: return@items
                            // For blacklisted relations each post slot still exists in the list
                            // but draws nothing, so the item count is unchanged.
                            if (canViewPosts) {
                                PostFlowCard(
                                    post = post,
                                    spaceDataSource = viewModel.spaceDataSource,
                                ) {
                                    // Any change reported by a card reloads the whole author post
                                    // list.
                                    authorPosts.refresh()
                                }
                            }
                        }
                    }
                    // Also checks userIsApprovedClub, because section 3 can stay selected for a
                    // frame before the fallback effect resets it.
                    if (selectedTab.intValue == 3 && userIsApprovedClub) {
                        items(
                            count = clubTournamentPosts.itemCount,
                            key = clubTournamentPosts.itemKey { it.id },
                        ) { index ->
                            val activity = clubTournamentPosts[index] ?: return@items
                            ClubTournamentFlowCard(activity = activity)
                            // Puts a 12.s gap between tournament cards but not after the last one.
                            if (index < clubTournamentPosts.itemCount - 1) {
                                Spacer(modifier = Modifier.height(12.s))
                            }
                        }
                    }
                    // NORMAL draws nothing here. Coach, instructor and caddies cards need a
                    // non-empty service name, and the club card needs an approved club.
                    if (selectedTab.intValue == 2) {
                        item(key = "service_card") {
                            when (person.identity) {
                                UserIdentityType.NORMAL -> Unit
                                UserIdentityType.COACH -> {
                                    if (person.relevantCoachService.serviceName.isNotEmpty()) {
                                        PersonCoachServiceCard(person.relevantCoachService)
                                    }
                                }

                                UserIdentityType.INSTRUCTOR -> {
                                    if (person.relevantInstructorService.serviceName.isNotEmpty()) {
                                        PersonInstructorServiceCard(person.relevantInstructorService)
                                    }
                                }

                                UserIdentityType.CADDIES -> {
                                    if (person.relevantCaddiesService.serviceName.isNotEmpty()) {
                                        PersonCaddiesServiceCard(person.relevantCaddiesService)
                                    }
                                }

                                UserIdentityType.CLUB -> {
                                    if (userIsApprovedClub) {
                                        PersonClubServiceCard(person.relevantClubService)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // This bar, without an avatar, is always drawn. The avatar version below is stacked on top
        // and fades in with the fold value. Both open the menu only when hideNavIcons is false.
        PersonTopBar(
            person,
            hideNavIcons,
            showAvatar = false,
            onBackClick = onFinish
        ) { if (!hideNavIcons) showPersonMenu.value = true }

        // 折叠态顶部栏：随滚动淡入
        Box(modifier = Modifier.alpha(headerFoldValue)) {
            // At alpha 0 this bar is invisible but is still composed on top of the first one.
            PersonTopBar(
                person,
                hideNavIcons,
                showAvatar = true,
                onBackClick = onFinish
            ) { if (!hideNavIcons) showPersonMenu.value = true }
        }


        // A pending application replaces the join button with the disabled pending button below.
        // The two conditions are evaluated separately.
        if (showJoinClubButton && clubApplicationPending == null) {
            Box(modifier = Modifier.fillMaxSize().padding(bottom = bottomNavBarHeight), contentAlignment = Alignment.BottomCenter) {
                BottomButton(text = joinClubText, enabled = true) {
                    // Tapping only opens the confirmation dialog when the club service id is
                    // usable; otherwise the tap does nothing.
                    if (relevantClubServiceId.isNotEmpty() && relevantClubServiceId != "0") {
                        showJoinClubDialog.value = true
                    }
                }
            }
        }
        // Shows whenever a matching pending application exists, without checking
        // showJoinClubButton.
        if (clubApplicationPending != null) {
            Box(modifier = Modifier.fillMaxSize().padding(bottom = bottomNavBarHeight), contentAlignment = Alignment.BottomCenter) {
                BottomButton(text = clubApplicationPendingText, enabled = false) {}
            }
        }
        if (showLeaveClubButton) {
            Box(modifier = Modifier.fillMaxSize().padding(bottom = bottomNavBarHeight), contentAlignment = Alignment.BottomCenter) {
                // The same purple gradient is used for the border and the label. The text colour
                // is Unspecified, so the merged brush colours the label.
                val leaveClubBrush = Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFF8047DD),
                        Color(0XFF6126C0),
                    ),
                )
                BottomButton(
                    modifier = Modifier.border(
                        1.s,
                        leaveClubBrush,
                        RoundedCornerShape(16.s),
                    ),
                    text = leaveClubText,
                    style = pingFangStyle(
                        fontSize = 20.fsp,
                        fontWeight = FontWeight.Medium,
                        color = Color.Unspecified,
                    ).merge(TextStyle(brush = leaveClubBrush)),
                    color = Color(0xFFFFFFFF),
                    enabled = true,
                ) {
                    if (relevantClubServiceId.isNotEmpty() && relevantClubServiceId != "0") {
                        showLeaveClubDialog.value = true
                    }
                }
            }
        }
        if (showPersonMenu.value) {
            // The menu receives the pending application so it can be cancelled from there, and the
            // menu closes only when the view model's cancel callback runs.
            PersonOperationScreen(
                user = person,
                application = clubApplicationPending,
                onClose = { showPersonMenu.value = false },
                onReportClick = {
                    showPersonMenu.value = false
                    launchReportSubmitActivity(
                        context,
                        ReportSubmitActivityParameter(
                            entityId = person.id,
                            entityType = 1,
                            authorUserId = person.id,
                        ),
                    )
                },
                onUserBlackToggle = {
                    viewModel.toggleUserBlack()
                    scope.launch { showPersonMenu.value = false }
                },
                onCancelApplication = { applicationId ->
                    viewModel.cancelClubApplication(applicationId) { showPersonMenu.value = false }
                },
            )
        }
        // Shows the required club point against the viewer's current point. Confirming only opens
        // the join application screen and closes the dialog; no application is created here.
        if (showJoinClubDialog.value) {
            JoinClubConfirmDialog(
                clubLevel = ClubLevel.fromApiValue(person.relevantClubService.clubLevel),
                needPoint = person.relevantClubService.clubPoint,
                currentPoint = currentUser.membershipInfo.currentAnalyzePoint,
                onConfirm = {
                    launchClubJoinApplicationActivity(
                        context = context,
                        parameter = ClubJoinApplicationActivityParameter(
                            clubServiceId = relevantClubServiceId,
                        ),
                    )
                    showJoinClubDialog.value = false
                },
                onCancel = {
                    showJoinClubDialog.value = false
                },
            )
        }
        // Confirming keeps the dialog open until leaveClub calls back, while dismissing closes it
        // at once.
        if (showLeaveClubDialog.value) {
            CustomAlertDialog(
                title = leaveClubText,
                message = stringResource(R.string.person_leave_club_dialog_message),
                confirmText = stringResource(R.string.person_leave_club_dialog_confirm),
                cancelText = stringResource(R.string.settings_cancel),
                onConfirm = {
                    viewModel.leaveClub {
                        showLeaveClubDialog.value = false
                    }
                },
                onDismiss = {
                    showLeaveClubDialog.value = false
                },
            )
        }
    }
}

/**
 * Draws a pill whose 9.s corner radius is half its 18.s height, which gives fully rounded ends.
 * The whole row is clickable, and the label and the scaled, tinted arrow share one purple. There
 * is padding only at the start, and the arrow is shifted 3.s to the left to tighten the right
 * side.
 */
@Composable
fun PersonClubMemberListButton(
    title: String,
    onClick: () -> Unit,
) {
    val itemColor = Color(0xFF8148DE)
    Row(
        modifier = Modifier
            .height(18.s)
            .border(
                width = 1.s,
                color = itemColor,
                shape = RoundedCornerShape(9.s),
            )
            .clickable(onClick = onClick)
            .padding(start = 9.s),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            style = sansCNStyle(
                fontSize = 12.fsp,
                fontWeight = FontWeight.Medium,
                color = itemColor,
            ),
        )
        Image(
            modifier = Modifier
                .scale(0.8f)
                .offset(x = (-3).s),
            painter = painterResource(R.drawable.right_arrow_gray_icon),
            contentDescription = null,
            colorFilter = ColorFilter.tint(itemColor),
        )
    }
}
