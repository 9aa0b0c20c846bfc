package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

// Upload tips: a title above a row of four tip cards, each with an icon, a title and a hint.
@Composable
private fun VideoUploadTips() {
    // Each tip is (icon, title, hint).
    val tips = listOf(
        Triple(R.drawable.comparison_tip_landscape, stringResource(R.string.comparison_tip_landscape_title), stringResource(R.string.comparison_tip_landscape_hint)),
        Triple(R.drawable.comparison_tip_light, stringResource(R.string.comparison_tip_light_title), stringResource(R.string.comparison_tip_light_hint)),
        Triple(R.drawable.comparison_tip_tripod, stringResource(R.string.comparison_tip_stable_title), stringResource(R.string.comparison_tip_stable_hint)),
        Triple(R.drawable.comparison_tip_skill, stringResource(R.string.comparison_tip_skill_title), stringResource(R.string.comparison_tip_skill_hint))
    )

    // spacedBy puts 10.s only between the heading and the card row, the Column's two children.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.s),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.comparison_upload_tips_title),
            style = sansCNStyle(13.fsp, fontWeight = FontWeight.Medium, color = Color(0xFF4A4A4A))
        )
        // SpaceBetween pins the first and last card to the row edges and splits the spare width
        // into the three gaps. Four cards at their 72.s minimum already need 288.s before any gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Cards appear in list order, one per Triple destructured as icon, title and hint; the
            // tripod icon goes with the stable strings.
            tips.forEach { (icon, title, hint) ->
                Column(
                    modifier = Modifier.widthIn(min = 72.s),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                // The icon is decorative, so contentDescription is null; accessibility services
                // skip it and read the title and hint text instead.
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier.size(28.s)
                )
                // Fixed 3.s gaps keep icon, title and hint tight within one card.
                Spacer(modifier = Modifier.height(3.s))
                Text(
                    text = title,
                    style = sansCNStyle(11.fsp, fontWeight = FontWeight.SemiBold, color = Color(0xFF1A1A1A)),
                )
                Spacer(modifier = Modifier.height(3.s))
                Text(
                    text = hint,
                    style = sansCNStyle(10.fsp, color = Color(0xFF999999))
                )
                }
            }
        }
    }
}
