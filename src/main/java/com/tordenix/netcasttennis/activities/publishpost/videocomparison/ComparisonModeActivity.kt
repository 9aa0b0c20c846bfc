/*
 * Shows a full-screen picker of three video comparison modes and hands the chosen mode key on to
 * the comparison create page. The activity registers a result launcher, then renders
 * ComparisonModeScreen with two callbacks: back finishes the activity, and a card tap launches the
 * create intent for that key through the launcher. ComparisonModeScreen stacks the cards near the
 * bottom over a cropped background image, and ComparisonModeItem builds each card. The create
 * page's result decides whether this picker stays open.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.activities.publishpost.RESULT_DISMISS_PUBLISH_FLOW

/**
 * 视频对比模式选择页
 *
 * 选中模式后跳转 [VideoComparisonCreateActivity]；
 * 创建页返回结果码 1002 时关闭本页。
 */
@AndroidEntryPoint
class ComparisonModeActivity : Hilt_ComparisonModeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The launcher is registered in onCreate because AndroidX requires result launchers to be
        // registered before the activity is started, and registering later, for example inside a
        // click, throws. Only RESULT_DISMISS_PUBLISH_FLOW closes this page. Any other code,
        // including a plain back from the create page, returns the user to the picker so another
        // mode can be chosen.
        val createLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_DISMISS_PUBLISH_FLOW) {
                finish()
            }
        }

        setContent {
            NetcastTennisTheme {
                ComparisonModeScreen(
                    onBack = { finish() },
                    onItemClick = { mode ->
                        createLauncher.launch(
                            createVideoComparisonCreateIntent(this@ComparisonModeActivity, mode)
                        )
                    }
                )
            }
        }
    }
}

/**
 * Starts the picker with a plain startActivity, so no result from this page reaches the caller.
 */
fun launchComparisonModeActivity(context: Context) {
    context.startActivity(Intent(context, ComparisonModeActivity::class.java))
}

@Composable
internal fun ComparisonModeScreen(
    onBack: () -> Unit,
    onItemClick: (String) -> Unit,
) {
    // Routes system back to the same onBack the activity passes in, which finishes it without
    // setting a result.
    BackHandler(onBack = onBack)

    // BottomCenter alignment places the mode cards near the bottom edge. The background image
    // below fills the whole box and is cropped to keep its aspect ratio.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Image(
            painter = painterResource(R.drawable.comparison_mode_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Each item reports its comparison mode key to the caller
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 120.getS()),
            verticalArrangement = Arrangement.spacedBy(8.getS()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The string passed to onItemClick is the mode key that goes into
            // createVideoComparisonCreateIntent. The three keys here are self_timeline,
            // self_vs_other and multi_custom, so renaming one changes what the create page is
            // launched with.
            ComparisonModeItem(
                icon = R.drawable.comparison_self,
                title = stringResource(R.string.comparison_mode_self_title),
                hint = stringResource(R.string.comparison_mode_self_hint),
                onClick = { onItemClick("self_timeline") }
            )
            ComparisonModeItem(
                icon = R.drawable.comparison_other,
                title = stringResource(R.string.comparison_mode_other_title),
                hint = stringResource(R.string.comparison_mode_other_hint),
                onClick = { onItemClick("self_vs_other") }
            )
            ComparisonModeItem(
                icon = R.drawable.comparison_few,
                title = stringResource(R.string.comparison_mode_group_title),
                hint = stringResource(R.string.comparison_mode_group_hint),
                onClick = { onItemClick("multi_custom") }
            )
        }
    }
}

@Composable
private fun ComparisonModeItem(
    icon: Int,
    title: String,
    hint: String,
    onClick: () -> Unit,
) {
    // Modifier order matters here. Clip comes before background and clickable, so both the white
    // fill and the press ripple follow the rounded corners. Padding comes last, so the whole card,
    // padding included, responds to taps. heightIn sets only a minimum, so two-line titles or
    // hints can make the card taller.
    Row(
        modifier = Modifier
            .width(361.getS())
            .heightIn(min = 93.getS())
            .clip(RoundedCornerShape(16.getS()))
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.getS(), vertical = 12.getS()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(68.getS())
        )
        Spacer(Modifier.width(16.getS()))
        // weight(1f) gives the text column whatever width is left after the icon, spacer and
        // arrow. Long text therefore wraps and then ellipsizes at two lines instead of pushing the
        // arrow out of the card.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(5.getS())
        ) {
            Text(
                text = title,
                style = sansCNStyle(
                    20.getFsp(),
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF333333)
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Text(
                text = hint,
                style = sansCNStyle(11.getFsp(), color = Color(0xFF999999)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier
                .width(16.getS())
                .height(24.getS()),
            tint = Color(0xFF8148DE)
        )
    }
}
