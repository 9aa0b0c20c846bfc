/*
 * Builds the AI video report for a post as a centered, fixed-width column. It holds an NTRP detail
 * block and a summary block, then one sample block per action clip, then a small end-aligned note.
 * The mode parameter only decides which of the first two blocks comes first.
 */
package com.tordenix.netcasttennis.components.space

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.Text

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN

@Composable
fun PostVideoResultReport(
    modifier: Modifier = Modifier, postVideoResult: PostVideoResult, mode: String = "detail"
) {
    Column(
        modifier = modifier.width(sectionWidth),
        verticalArrangement = Arrangement.spacedBy(8.s),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the exact string "analyze" leads with the summary; the default "detail" and any
        // other value lead with the NTRP detail.
        if (mode == "analyze") {
            PostVideoResultSummaryBlock(postVideoResult = postVideoResult)
            PostNtrpDetailBlock(ntrpDetail = postVideoResult.ntrpDetail)
        } else {
            PostNtrpDetailBlock(ntrpDetail = postVideoResult.ntrpDetail)
            PostVideoResultSummaryBlock(postVideoResult = postVideoResult)
        }
        // An empty clip list adds no blocks, so the note follows the two fixed blocks directly.
        postVideoResult.sampleActionClipResults.forEach { actionClipResult ->
            ActionClipSampleBlock(actionClipResult = actionClipResult)
        }
        // Pinned to the column's end edge, overriding the column's center alignment for this one
        // child.
        Text(
            modifier = Modifier.align(Alignment.End),
            text = stringResource(R.string.post_ai_report_generated_hint),
            color = Color(0xFF3F3F3F),
            fontSize = 11.fsp,
            fontWeight = FontWeight.Light,
            fontFamily = sourceHanSansCN
        )
    }
}
