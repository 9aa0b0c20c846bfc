/*
 * Shows the waiting screen for a video comparison task over a full-screen background image. The
 * header title and the body are both chosen from two inputs: a load error in the ui state and the
 * task's status. An error shows its message with a reload button wired to retry. A failed or
 * deleted task shows a fixed failure message. Anything else, including a null task, shows rolling
 * analysis tags. The back icon calls onFinish.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.publish.RollingAnalyzeTags
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.space.PostStatus
import com.tordenix.netcasttennis.core.model.space.videocomparison.VideoComparisonTask
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

@Composable
internal fun VideoComparisonAnalyzingScreen(
    task: VideoComparisonTask?,
    state: ResultUiState,
    title: String,
    onFinish: () -> Unit,
    retry: () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The same drawable is also given to AppTextBar below as its background image.
        Image(
            painter = painterResource(R.drawable.analyze_pending_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // A null task counts as still processing, because a null taskStatus matches neither
            // ANALYZE_FAILED nor DELETED.
            AppTextBar(
                text = if (task?.taskStatus == PostStatus.ANALYZE_FAILED || task?.taskStatus == PostStatus.DELETED) stringResource(R.string.analyze_title_failed) else stringResource(R.string.analyze_title_processing),
                showLeftIcon = true,
                backgroundImage = R.drawable.analyze_pending_main,
                onLeftClick = onFinish
            )
            // A shown error gets a taller gap above it, 48 instead of 32 scaled units.
            Spacer(Modifier.height(if (state.error != null) getS(48) else getS(32)))
            // Branch order matters. A load error wins over the task status, so a task that is
            // marked failed but whose refresh also errored shows the error and reload button, not
            // the failure message.
            when {
                state.error != null -> {
                    Text(state.error, modifier = Modifier.padding(horizontal = getS(16)), textAlign = TextAlign.Center, style = sansCNStyle(getFsp(15), color = Color(0xFF494949)))
                    Spacer(Modifier.height(getS(18)))
                    // clickable comes before background and padding, so the tap area covers the
                    // whole padded purple pill, not just the text.
                    Text(stringResource(R.string.comparison_reload), color = Color.White, modifier = Modifier.clickable(onClick = retry).background(Color(0xFF7442E8), RoundedCornerShape(getS(7))).padding(horizontal = getS(28), vertical = getS(12)))
                }
                task?.taskStatus == PostStatus.ANALYZE_FAILED || task?.taskStatus == PostStatus.DELETED -> Text(stringResource(R.string.analyze_failed_message), modifier = Modifier.padding(horizontal = getS(16)), textAlign = TextAlign.Center, style = sansCNStyle(getFsp(16), color = Color(0xFF494949)))
                else -> RollingAnalyzeTags(modifier = Modifier.width(getS(340)), tags = stringArrayResource(R.array.analyze_video_pending_tags).toList())
            }
        }
    }
}
