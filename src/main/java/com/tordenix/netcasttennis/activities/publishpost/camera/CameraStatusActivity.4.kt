package com.tordenix.netcasttennis.activities.publishpost.camera

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.settings.membership.launchMembershipActivity
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth

// Hides the insufficient-points overlay and opens the membership screen.
private fun launchMembershipFromStatus(context: Context, state: MutableState<Boolean>) {
    // The overlay is cleared before the membership screen opens, so it is already hidden when the
    // user returns.
    state.value = false
    launchMembershipActivity(context, true)
}

/**
 * Modal prompt shown when points run out. It offers recharge or cancel, and the caller decides
 * what each does.
 */
@Composable
private fun CameraInsufficientPointsOverlay(
    onRechargeClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    // One spacing value is shared by the column gap and the button gap, so both stay equal.
    val s10 = 10.s
    // Back press routes to onCancelClick, so it acts exactly like the cancel button. Taps outside
    // are ignored, so only the two buttons or back close the overlay. The platform default width
    // is off so the full-size Box can center a column of sectionWidth.
    Dialog(
        onDismissRequest = onCancelClick,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false, usePlatformDefaultWidth = false)
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.width(sectionWidth),
                verticalArrangement = Arrangement.spacedBy(s10),
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(63.s)
                        .clip(RoundedCornerShape(20.s))
                        .background(Color.White),
                    contentAlignment = Alignment.Center
                ) {
                    // The fixed 63.s box centers the text vertically, so only horizontal padding
                    // is needed.
                    Text(
                        text = stringResource(R.string.camera_page_points_insufficient),
                        textAlign = TextAlign.Center,
                        style = sansCNStyle(fontSize = 16.fsp, fontWeight = FontWeight.Medium, color = Color.Black),
                        modifier = Modifier.padding(horizontal = 16.s, vertical = 0.dp)
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(s10),
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons take weight 1f, so they split the row width evenly after the
                    // s10 gap.
                    CameraInsufficientPointsButton(
                        modifier = Modifier.weight(1f),
                        label = stringResource(R.string.camera_page_go_recharge),
                        bgColor = Color(0xFF8047DD),
                        onClick = onRechargeClick
                    )
                    CameraInsufficientPointsButton(
                        modifier = Modifier.weight(1f),
                        label = stringResource(R.string.settings_cancel),
                        bgColor = Color(0xFF494949),
                        onClick = onCancelClick
                    )
                }
            }
        }
    }
}
