package com.tordenix.netcasttennis.activities.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.main.screens.HomeScreen
import com.tordenix.netcasttennis.activities.main.screens.MessageScreen
import com.tordenix.netcasttennis.activities.main.screens.PersonScreen
import com.tordenix.netcasttennis.activities.main.screens.ScheduleScreen
import com.tordenix.netcasttennis.activities.publishpost.createPublishImagePostActivityIntent
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.createUploadVideoActivityIntent
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.launchComparisonModeActivity
import com.tordenix.netcasttennis.activities.publishpost.RESULT_PUBLISH_SUCCESS
import com.tordenix.netcasttennis.components.common.AppUpdateDialog
import com.tordenix.netcasttennis.components.common.BottomTabBar
import com.tordenix.netcasttennis.components.common.Tab
import com.tordenix.netcasttennis.components.publish.PublishSelectScreen
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.utils.StoreUpdateUtil
import com.tordenix.netcasttennis.utils.SystemUtil
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * Both flags stay true until MainScreen calls its consumed callback, which resets them to
     * false.
     */
    private var reportPublished by mutableStateOf(false)
    private var cameraDeleted by mutableStateOf(false)

    // 监听 Intent 的变化
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A missing extra resets that flag to false, so each new intent replaces both events.
        cameraDeleted = intent.getBooleanExtra("camera_material_deleted", false)
        reportPublished = intent.getBooleanExtra("report_published", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins over the launch intent, so a flag the screen already consumed stays
        // cleared after recreation.
        cameraDeleted = savedInstanceState?.getBoolean("camera_material_deleted") ?: intent.getBooleanExtra("camera_material_deleted", false)
        // Removed once read so this launch intent cannot raise the event again.
        intent.removeExtra("camera_material_deleted")

        reportPublished = savedInstanceState?.getBoolean("report_published") ?: intent.getBooleanExtra("report_published", false)
        intent.removeExtra("report_published")

        setContent {
            NetcastTennisTheme {
                MainScreen(
                    cameraDeleted = cameraDeleted,
                    onCameraDeletedConsumed = { cameraDeleted = false },
                    reportPublished = reportPublished,
                    onReportPublishedConsumed = { reportPublished = false }
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved so an event not yet consumed survives activity recreation.
        outState.putBoolean("report_published", reportPublished)
        outState.putBoolean("camera_material_deleted", cameraDeleted)
        super.onSaveInstanceState(outState)
    }
}

private const val EXTRA_CAMERA_DELETED = "camera_material_deleted"
private const val EXTRA_REPORT_PUBLISHED = "report_published"

fun launchMainActivity(context: Context) {
    context.startActivity(createMainActivityIntent(context))
}

/**
 * CLEAR_TOP with SINGLE_TOP drops activities above an existing MainActivity and delivers this
 * intent to it instead of creating a new one.
 */
fun returnToCommunityAfterCameraDeleted(context: Context) {
    context.startActivity(
        Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra(EXTRA_CAMERA_DELETED, true),
    )
}

fun returnToMainAfterReportPublished(context: Context) {
    context.startActivity(
        Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra(EXTRA_REPORT_PUBLISHED, true),
    )
}

/**
 * NEW_TASK with CLEAR_TASK empties the current task, leaving MainActivity as its only activity.
 */
fun createMainActivityIntent(context: Context): Intent {
    return Intent(context, MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
}

@Composable
fun MainScreen(
    model: MainViewModel = hiltViewModel(),
    cameraDeleted: Boolean = false,
    onCameraDeletedConsumed: () -> Unit = {},
    reportPublished: Boolean = false,
    onReportPublishedConsumed: () -> Unit = {},
) {
    val context = LocalContext.current
    val networkReconnectRefreshTick by model.networkReconnectRefreshTick.collectAsStateWithLifecycle()
    val messageNoticeUnreadCount by model.messageNoticeUnreadCount.collectAsStateWithLifecycle()
    val chatUnreadCount by model.chatUnreadCount.collectAsStateWithLifecycle()
    val navController = rememberNavController()
    val entry by navController.currentBackStackEntryAsState()
    val route = entry?.destination?.route
    // Falls back to HOME whenever the route is null or matches no tab, so the bar always has a
    // selection, even before the graph is set.
    val tab = remember(route) {
        Tab.entries.firstOrNull { it.route == route } ?: Tab.HOME
    }

    var showPublishSelect by remember { mutableStateOf(false) }
    // Each refresh signal is a counter: a bump asks the screen to reload, and the screen calls its
    // reset callback to set it back to 0 once handled.
    var homeRefreshSignal by remember { mutableIntStateOf(0) }
    // Remembered so the reset callback keeps one identity across recompositions and does not
    // restart the screen's effects.
    val resetHomeRefreshSignal = remember {
        {
            homeRefreshSignal = 0
        }
    }
    var scheduleRefreshSignal by remember { mutableIntStateOf(0) }
    val resetScheduleRefreshSignal = remember {
        {
            scheduleRefreshSignal = 0
        }
    }
    var messageRefreshSignal by remember { mutableIntStateOf(0) }
    val resetMessageRefreshSignal = remember {
        {
            messageRefreshSignal = 0
        }
    }
    var personProfileRefreshSignal by remember { mutableIntStateOf(0) }
    val resetPersonProfileRefreshSignal = remember {
        {
            personProfileRefreshSignal = 0
        }
    }
    var personListRefreshSignal by remember { mutableIntStateOf(0) }
    val resetPersonListRefreshSignal = remember {
        {
            personListRefreshSignal = 0
        }
    }
    var personTabRefreshSignal by remember { mutableIntStateOf(0) }
    val resetPersonTabRefreshSignal = remember {
        {
            personTabRefreshSignal = 0
        }
    }
    // Read here because the ifBlank fallback below runs in a plain lambda, where stringResource
    // cannot be called.
    val defaultAppUpdateMessage = stringResource(R.string.update_dialog_message)
    // Forced updates are not offered through this dismissible dialog
    val startupUpdate = remember { SystemUtil.needDisplayNewAppVersion()?.takeIf { !it.isForce } }
    // Starts visible only when there is a non-forced update to offer.
    var showAppUpdateDialog by remember {
        mutableStateOf(startupUpdate != null)
    }

    // The tick starts at 0, so only a reconnect after startup triggers this. The person list and
    // person tab signals are left alone here.
    LaunchedEffect(networkReconnectRefreshTick) {
        if (networkReconnectRefreshTick > 0) {
            homeRefreshSignal += 1
            scheduleRefreshSignal += 1
            messageRefreshSignal += 1
            personProfileRefreshSignal += 1
        }
    }

    // Bumps the home and person list signals before navigating, so both reload when shown. popUpTo
    // with saveState and restoreState keeps one saved stack per tab.
    val navigateToPerson: () -> Unit = remember(navController) {
        {
            homeRefreshSignal += 1
            personListRefreshSignal += 1
            navController.navigate(Tab.PERSON.route) {
                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
        }
    }

    // Navigates, bumps home, then reports the flag consumed. The caller clearing it re-runs this
    // effect with false, so one delivery handles it once.
    LaunchedEffect(cameraDeleted) {
        if (cameraDeleted) {
            navController.navigate(Tab.HOME.route) {
                popUpTo(navController.graph.startDestinationId) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
            homeRefreshSignal += 1
            onCameraDeletedConsumed()
        }
    }

    // Profile refresh is added on top of what navigateToPerson already bumps.
    LaunchedEffect(reportPublished) {
        if (reportPublished) {
            navigateToPerson()
            personProfileRefreshSignal += 1
            onReportPublishedConsumed()
        }
    }

    val publishImageLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == RESULT_PUBLISH_SUCCESS) {
            navigateToPerson()
        }
    }
    val uploadVideoLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == RESULT_PUBLISH_SUCCESS) {
            navigateToPerson()
        }
    }

    // The tab bar is drawn after the full-size NavHost, so it sits on top of the screen content at
    // the bottom.
    Box(modifier = Modifier.fillMaxSize().background(Color.White), contentAlignment = Alignment.TopStart) {
        NavHost(
            navController = navController,
            startDestination = Tab.HOME.route,
            modifier = Modifier.fillMaxSize(),
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None },
            popEnterTransition = { EnterTransition.None },
            popExitTransition = { ExitTransition.None },
        ) {
            composable(Tab.HOME.route) {
                HomeScreen(
                    refreshSignal = homeRefreshSignal,
                    onRefreshConsumed = resetHomeRefreshSignal,
                )
            }
            composable(Tab.SCHEDULE.route) {
                ScheduleScreen(
                    refreshSignal = scheduleRefreshSignal,
                    onRefreshConsumed = resetScheduleRefreshSignal,
                    onScheduleChanged = { personTabRefreshSignal += 1 },
                )
            }
            composable(Tab.MESSAGE.route) {
                MessageScreen(
                    refreshSignal = messageRefreshSignal,
                    onRefreshConsumed = resetMessageRefreshSignal,
                    onUnreadNoticeCountChanged = { model.refreshMessageUnreadCounts() },
                )
            }
            composable(Tab.PERSON.route) {
                PersonScreen(
                    refreshSignal = personProfileRefreshSignal,
                    onRefreshSignalHandled = resetPersonProfileRefreshSignal,
                    personListRefreshSignal = personListRefreshSignal,
                    onPersonListRefreshSignalHandled = resetPersonListRefreshSignal,
                    clubTournamentRefreshSignal = personTabRefreshSignal,
                    onClubTournamentRefreshConsumed = resetPersonTabRefreshSignal,
                )
            }
        }

        BottomTabBar(
            activeTab = tab,
            messageBadge = messageNoticeUnreadCount.hasUnread() || chatUnreadCount > 0,
            onTabSelected = { targetTab ->
                if (targetTab == Tab.PERSON) {
                    personTabRefreshSignal += 1
                }
                if (targetTab == Tab.MESSAGE) {
                    // Counts are refreshed before navigating, so the dot updates as the message
                    // tab opens.
                    model.refreshMessageUnreadCounts()
                }
                navController.navigate(targetTab.route) {
                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                    launchSingleTop = true
                    restoreState = true
                }
            },
            onPublishClick = { showPublishSelect = true },
            modifier = Modifier.align(Alignment.BottomCenter),
        )

        // Each option hides the sheet first, so it is gone when the launched screen returns.
        if (showPublishSelect) {
            PublishSelectScreen(
                onCloseClick = { showPublishSelect = false },
                onNavigateToUploadVideo = {
                    showPublishSelect = false
                    uploadVideoLauncher.launch(createUploadVideoActivityIntent(context, null))
                },
                onNavigateToComparison = {
                    showPublishSelect = false
                    launchComparisonModeActivity(context)
                },
                onNavigateToPublishImagePost = {
                    showPublishSelect = false
                    publishImageLauncher.launch(createPublishImagePostActivityIntent(context))
                },
            )
        }

        startupUpdate?.takeIf { showAppUpdateDialog }?.let { update ->
            val updateMessage = update.localizedUpdateText().ifBlank { defaultAppUpdateMessage }
            AppUpdateDialog(
                message = updateMessage,
                force = false,
                features = update.features,
                onUpdateClick = {
                    StoreUpdateUtil.openStoreOrDownloadPage(context, update.downloadUrl)
                },
                onLaterClick = {
                    showAppUpdateDialog = false
                },
            )
        }
    }
}
