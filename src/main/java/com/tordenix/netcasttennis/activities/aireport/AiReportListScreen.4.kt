package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

@Preview(showBackground = true, heightDp = 120)
@Composable
private fun ReportListEndPreview() {
    NetcastTennisTheme {
        ReportListEnd()
    }
}

@Composable
private fun ReportNavigationBar(
    onBackClick: () -> Unit,
) {
    // The background comes before statusBarsPadding, so white also fills behind the status bar.
    // Height comes after the padding, so the bar's total height is the status-bar inset plus
    // getS(52.4) rather than the inset eating into it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .statusBarsPadding()
            .height(getS(52.4)),
    ) {
        // The touch target is getS(58.688) wide and spans the full bar height, much larger than
        // the getS(25.152) icon it centres.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .width(getS(58.688))
                .fillMaxHeight()
                .clickable(
                    role = Role.Button,
                    onClick = onBackClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // This image is the clickable box's only content, so it carries the content
            // description the button role announces.
            Image(
                painter = painterResource(R.drawable.ai_report_back),
                contentDescription = stringResource(R.string.common_back),
                modifier = Modifier.size(getS(25.152)),
            )
        }
        // Aligned to the whole bar rather than placed after the back box, so the titles stay
        // centred on the screen width.
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.ai_report_list_title),
                style = pingFangStyle(
                    fontSize = getFsp(20),
                    lineHeight = getFsp(28),
                    fontWeight = FontWeight.SemiBold,
                    color = Color(0xFF1A1A2E),
                ),
            )
            Text(
                text = stringResource(R.string.ai_report_list_subtitle),
                style = pingFangStyle(
                    fontSize = getFsp(10),
                    lineHeight = getFsp(14),
                    color = Color(0xFF8C8CA1),
                ),
            )
        }
    }
}

@Composable
private fun ReportLoadingState() {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.ai_report_list_loading),
            style = pingFangStyle(
                fontSize = getFsp(12),
                lineHeight = getFsp(20),
            ),
        )
    }
}

@Composable
private fun ReportEmptyState() {
    // The top padding places the empty state well below the bar instead of centring it vertically.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = getS(102.8)),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(getS(10.686)),
        ) {
            // Decorative, with a null description, because the text below carries the meaning. The
            // tint replaces the drawable's own colours with the same base colour the text uses.
            Image(
                painter = painterResource(R.drawable.ai_report_empty_logo),
                contentDescription = null,
                modifier = Modifier.size(width = getS(55.331), height = getS(47.687)),
                colorFilter = ColorFilter.tint(Color(0xFF33485E)),
            )
            Text(
                text = stringResource(R.string.ai_report_empty_info),
                style = pingFangStyle(
                    fontSize = getFsp(14),
                    lineHeight = getFsp(20),
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF33485E).copy(alpha = 0.4f),
                ),
            )
        }
    }
}

@Composable
private fun ReportListEnd() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = getS(16)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the width is fixed; with FillWidth the height follows the drawable's aspect ratio.
        Image(
            painter = painterResource(R.drawable.ai_report_bottom_line),
            contentDescription = null,
            modifier = Modifier.width(getS(80)),
            contentScale = ContentScale.FillWidth,
        )
        Spacer(modifier = Modifier.height(getS(5.35)))
        // Same base colour as the empty-state text, but at 0.2 alpha instead of 0.4, so the end
        // marker reads fainter.
        Text(
            text = stringResource(R.string.ai_report_list_end_info),
            style = pingFangStyle(
                fontSize = getFsp(10),
                lineHeight = getFsp(14),
                color = Color(0xFF33485E).copy(alpha = 0.2f),
            ),
        )
    }
}
