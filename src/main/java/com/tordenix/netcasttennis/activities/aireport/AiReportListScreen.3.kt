package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

/**
 * Footer under the report list. Renders nothing while more pages remain and nothing is loading or
 * failing.
 */
@Composable
private fun ReportListFooter(
    state: ReportListState,
    onRetry: () -> Unit,
) {
    // Branch order sets priority: an error wins even while refreshing or loading more, loading
    // hides the stale and empty notices, and empty is checked before hasMore so an empty list
    // never shows a blank footer.
    val message = when {
        state.error == ReportListError.UNAVAILABLE -> R.string.ai_report_list_unavailable
        state.error == ReportListError.LOGIN -> R.string.ai_report_list_login
        state.error == ReportListError.NETWORK -> R.string.ai_report_list_network
        state.refreshing || state.loadingMore -> R.string.common_loading
        state.paginationStale -> R.string.ai_report_list_changed
        // Reached only with no error, no load in flight and no stale pagination.
        state.items.isEmpty() -> R.string.ai_report_list_empty
        // More pages remain: no footer is shown.
        state.hasMore -> return
        else -> R.string.ai_report_list_end
    }
    // The end-of-list case gets its own layout with an image instead of the plain message column.
    if (message == R.string.ai_report_list_end) {
        ReportListEnd()
        return
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.getS()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(message),
            style = pingFangStyle(12.getFsp(), 18.getFsp(), color = Color(0xFF837D87)),
        )
        // Retry is offered only for network, unavailable and stale pagination. A login error shows
        // its message with no retry action.
        if (state.error == ReportListError.NETWORK ||
            state.error == ReportListError.UNAVAILABLE ||
            state.paginationStale
        ) {
            Text(
                text = stringResource(R.string.ai_report_retry),
                modifier = Modifier
                    .clickable(role = Role.Button, onClick = onRetry)
                    .padding(12.getS()),
                style = pingFangStyle(12.getFsp(), 18.getFsp(), color = Color(0xFF8148DE)),
            )
        }
    }
}

@Composable
fun ReportListEnd() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.getS(), vertical = 20.getS()),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Decorative image, so it has no content description.
        Image(
            painter = painterResource(R.drawable.ai_report_list_end),
            contentDescription = null,
            modifier = Modifier
                .width(57.5.getS())
                .height(50.getS()),
        )
        // Width is capped at 220 so the two end lines wrap beside the image.
        Column(
            modifier = Modifier.widthIn(max = 220.getS()),
            verticalArrangement = Arrangement.spacedBy(4.getS()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.ai_report_list_end),
                style = pingFangStyle(12.getFsp(), 17.getFsp(), FontWeight.Medium, Color(0xFF837D87)),
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.ai_report_list_end_hint),
                style = pingFangStyle(8.getFsp(), 11.getFsp(), FontWeight.Medium, Color(0xFF837D87)),
                textAlign = TextAlign.Center,
            )
        }
    }
}
