package com.tordenix.netcasttennis.activities.club

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.schedule.ActivityAttender
import com.tordenix.netcasttennis.ui.theme.appTextBarHeight
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.getTopBarHeight
import androidx.compose.runtime.LaunchedEffect

// Registered-member list of a club contest: header bar, loading and empty states,
// the member list, the manage toggle and the remove-member confirmation.
@Composable
fun ClubContestRegisteredMemberListScreen(
    parameter: ClubContestRegisteredMemberListPageParameter,
    onBackClick: () -> Unit,
    model: ClubContestDetailViewModel = hiltViewModel()
) {
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val activity = uiState.activity
    val context = LocalContext.current
    // The Box starts at the screen top, so the toggle's offset must include the top bar height.
    val topBarHeight = getTopBarHeight(context)
    // Held with remember, so edit mode and a pending removal are lost when the activity is
    // recreated.
    var isEditing by remember { mutableStateOf(false) }
    var attenderToRemove by remember { mutableStateOf<ActivityAttender?>(null) }

    // Keyed on the id, so the load runs once per id rather than on every recomposition.
    LaunchedEffect(parameter.activityId) {
        model.loadActivityDetail(parameter.activityId)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF3EEF9))
    ) {
        // Drawn after the background colour, so the image covers it wherever it is opaque.
        Image(
            painter = painterResource(R.drawable.upload_video_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppTextBar(
                title = stringResource(R.string.club_contest_detail_registered_members),
                showLeftIcon = true,
                backgroundColor = Color.White,
                onLeftIconClick = onBackClick
            )
            when {
                // The spinner shows only while loading with no activity yet, so a reload of an
                // already loaded activity keeps the current list on screen.
                activity == null && uiState.isLoading -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = Color(0xFF8148DE))
                    }
                }

                // Reached when the activity is still null after loading ends, or has null or no
                // attenders; all of these show the empty message.
                activity?.attenders.orEmpty().isEmpty() -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.club_contest_registered_member_empty),
                            color = Color(0xFF9D9D9D),
                            fontSize = 15.fsp
                        )
                    }
                }

                else -> {
                    // The bottom padding keeps the last row above the bottom nav bar with 24.s to
                    // spare.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(
                                top = 16.s,
                                bottom = bottomNavBarHeight + 24.s
                            ),
                        verticalArrangement = Arrangement.spacedBy(10.s),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Clicking a row stores that attender, which opens the confirmation dialog
                        // below.
                        activity?.attenders.orEmpty().forEach { attender ->
                            ClubContestRegisteredMemberRow(
                                attender = attender,
                                isEditing = isEditing,
                                onClick = { attenderToRemove = attender }
                            )
                        }
                    }
                }
            }
        }

        // The toggle is placed in the outer Box, not the header Column, so it overlays the header
        // bar. For example, with appTextBarHeight of 56.s the 44.s row is inset (56 - 44) / 2 =
        // 6.s below the top bar.
        if (parameter.canManage) {
            // Vertically centred on the header bar, below the top bar
            Row (
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = topBarHeight + (appTextBarHeight - 44.s) / 2,
                        end = sectionMargin
                    )
                    .height(44.s)
                    .clickable { isEditing = !isEditing }
                    .padding(horizontal = 8.s),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(if (isEditing) R.drawable.club_edit_complete else R.drawable.club_edit),
                    contentDescription = null,
                    modifier = Modifier.size(24.s)
                )
                // The "done" label shows only in edit mode.
                if (isEditing) {
                    Spacer(modifier = Modifier.width(4.s))
                    Text(
                        text = stringResource(R.string.activity_member_manage_done),
                        color = Color(0xFF8148DE),
                        fontSize = 16.fsp
                    )
                }
            }
        }

        // The dialog is drawn last in the Box so it sits above the list and the toggle. Confirm
        // requests removal and closes at once without waiting for the result. canRemove is false
        // while the activity is null.
        attenderToRemove?.let { attender ->
            ClubContestRemoveMemberConfirmDialog(
                attender = attender,
                canRemove = activity != null && activity.requiresClubTournamentRegistrationPayment(),
                onConfirm = {
                    model.removeMember(parameter.activityId, attender.userId)
                    attenderToRemove = null
                },
                onDismiss = { attenderToRemove = null }
            )
        }
    }
}
