/*
 * Shows a club's contests as a paged list. The activity reads an optional parameter, which
 * defaults to an empty club id, and hosts ClubContestListScreen. The screen starts
 * ClubContestListViewModel with that id, shows participation tabs to non-club accounts and renders
 * each paging item as a ClubTournamentFlowCard. Tapping a card starts the detail page for a
 * result, and a RESULT_OK from it refreshes the paging data.
 */
package com.tordenix.netcasttennis.activities.club

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.IntentCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.club.ClubTournamentFlowCard
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.PagingListContent
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ClubContestListActivity : Hilt_ClubContestListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Unlike the detail page, a missing parameter is not fatal: the default parameter with an
        // empty club id is used.
        val pageParameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ClubContestListPageParameter::class.java
        ) ?: ClubContestListPageParameter()

        setContent {
            NetcastTennisTheme {
                ClubContestListScreen(
                    pageParameter = pageParameter,
                    onBack = { finish() }
                )
            }
        }
    }
}

/**
 * Opens the club contest list. The parameter travels under the "PAGE_PARAMETER" extra key, which
 * the activity reads back; the default empty club id lets the list work the club out.
 */
fun Context.launchClubContestListActivity(
    parameter: ClubContestListPageParameter = ClubContestListPageParameter(),
) {
    // Any context can call this; the page is started without waiting for a result.
    startActivity(
        Intent(this, ClubContestListActivity::class.java).apply {
            putExtra("PAGE_PARAMETER", parameter)
        }
    )
}

/**
 * The contests of one club, paged. A club account sees all of its own contests; anyone else sees
 * the contests of the club they joined, split into joined and not joined.
 */
@Composable
fun ClubContestListScreen(
    pageParameter: ClubContestListPageParameter,
    onBack: () -> Unit,
    viewModel: ClubContestListViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The paging items are collected apart from uiState; refresh() on them reloads the list from
    // the view model's flow without calling loadInitial again.
    val pagingItems = viewModel.clubTournamentPagingFlow.collectAsLazyPagingItems()
    val context = LocalContext.current
    // The detail sets RESULT_OK when the contest or the registration changed; the list reloads then.
    val detailLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == android.app.Activity.RESULT_OK) pagingItems.refresh()
    }

    // Keyed on the club id, so the initial load runs once per id rather than on every
    // recomposition.
    LaunchedEffect(pageParameter.clubUserId) {
        viewModel.loadInitial(pageParameter.clubUserId)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF3EEF9))
    ) {
        AppTextBar(
            text = stringResource(R.string.club_contest_list_title),
            showLeftIcon = true,
            backgroundColor = Color.White,
            onLeftClick = onBack,
        )
        // selectCategory ignores taps for a club account, so it gets no tabs at all.
        if (!uiState.isClubUser) {
            // Both tabs share one white row with 24 units between them; the selected state comes
            // from uiState.selectedCategory.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = sectionMargin),
                horizontalArrangement = Arrangement.spacedBy(getS(24)),
            ) {
                ClubContestListTab(
                    text = stringResource(R.string.club_contest_list_tab_participated),
                    selected = uiState.selectedCategory == ClubContestListCategory.PARTICIPATED,
                    onClick = { viewModel.selectCategory(ClubContestListCategory.PARTICIPATED) },
                )
                ClubContestListTab(
                    text = stringResource(R.string.club_contest_list_tab_not_participated),
                    selected = uiState.selectedCategory == ClubContestListCategory.NOT_PARTICIPATED,
                    onClick = { viewModel.selectCategory(ClubContestListCategory.NOT_PARTICIPATED) },
                )
            }
        }
        // The list takes the height left under the header and tabs through weight(1f). Its padding
        // keeps the last card above the navigation bar, and its refresh action reloads the same
        // paging data.
        PagingListContent(
            pagingItems = pagingItems,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentPadding = PaddingValues(top = sectionMargin, bottom = bottomNavBarHeight + sectionMargin),
            verticalArrangement = Arrangement.spacedBy(getS(12)),
            onRefresh = { pagingItems.refresh() },
            emptyContent = {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(R.string.club_contest_list_empty),
                        style = sansCNStyle(fontSize = getFsp(15), color = Color(0xFF9D9D9D)),
                    )
                }
            },
        ) {
            // Items are keyed by contest id, so they keep their identity across refreshes. A null
            // item, which paging returns for an entry not yet loaded, draws nothing.
            items(
                count = pagingItems.itemCount,
                key = pagingItems.itemKey { it.id },
            ) { index ->
                val activity = pagingItems[index] ?: return@items
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // Cards show the fee. A tap starts the detail page for a result, so the list
                    // refreshes when a change comes back.
                    ClubTournamentFlowCard(activity = activity, showFee = true, onClick = {
                        detailLauncher.launch(createClubContestDetailActivityIntent(context, ClubContestDetailPageParameter(activity.id)))
                    })
                }
            }
        }
    }
}

/**
 * A 44-unit tab with its text above a 24 × 3 indicator. The indicator stays in place but turns
 * transparent when the tab is not selected, so switching tabs does not shift the text.
 */
@Composable
private fun ClubContestListTab(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .height(getS(44))
            .clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Bottom,
    ) {
        Text(
            text = text,
            style = sansCNStyle(
                fontSize = getFsp(16),
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                color = if (selected) Color(0xFF202020) else Color(0xFF5D5D5D),
            ),
        )
        Spacer(modifier = Modifier.height(getS(5)))
        Box(
            modifier = Modifier
                .width(getS(24))
                .height(getS(3))
                .background(
                    if (selected) Color(0xFF8148DE) else Color.Transparent,
                    RoundedCornerShape(getS(2)),
                )
        )
    }
}
