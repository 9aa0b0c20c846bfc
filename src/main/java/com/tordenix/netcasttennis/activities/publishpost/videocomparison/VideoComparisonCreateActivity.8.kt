package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

private val ComparisonPurple = Color(0xFF8148DE)
private val ComparisonCameraBg = Color(0xFFF3EBFF)
private val ComparisonDash = Color(0xFFCBA7FF)

@Composable
private fun ComparisonEmptyUpload(onClick: () -> Unit) {
    // Clip comes before clickable so the press ripple stays inside the rounded corners, and
    // padding comes after clickable so the whole card, padding included, takes taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(getS(176))
            .clip(RoundedCornerShape(getS(10)))
            .dashedBorder(ComparisonDash, getS(10), getS(1.5))
            .clickable(onClick = onClick)
            .padding(horizontal = getS(16)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(getS(48))
                .background(ComparisonCameraBg, RoundedCornerShape(getS(12))),
            contentAlignment = Alignment.Center
        ) {
            // A null description leaves the icon out of accessibility reading; the text below
            // carries the meaning.
            Image(
                painter = painterResource(id = R.drawable.comparison_upload_camera),
                contentDescription = null,
                modifier = Modifier.size(getS(24))
            )
        }
        Spacer(modifier = Modifier.height(getS(10)))
        Text(
            text = stringResource(R.string.comparison_tap_upload),
            style = sansCNStyle(fontSize = getFsp(14), fontWeight = FontWeight.Medium, color = Color(0xFF333333))
        )
        Spacer(modifier = Modifier.height(getS(4)))
        Text(
            text = stringResource(R.string.comparison_upload_format_hint),
            style = sansCNStyle(fontSize = getFsp(11), color = Color(0xFF999999))
        )
        Spacer(modifier = Modifier.height(getS(12)))
        // This pill has no click handler of its own; a tap on it reaches the card's clickable and
        // calls the same onClick.
        Box(
            modifier = Modifier
                .height(getS(32))
                .border(getS(1), Color(0xFF7855F0), RoundedCornerShape(getS(16)))
                .padding(horizontal = getS(16)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.comparison_pick_from_album),
                style = sansCNStyle(fontSize = getFsp(12), color = Color(0xFF7855F0))
            )
        }
    }
}

@Composable
private fun ComparisonOutlineButton(label: String, enabled: Boolean, onClick: () -> Unit) {
    // Clip precedes clickable so the ripple follows the rounded border.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(getS(40))
            .clip(RoundedCornerShape(getS(8)))
            .border(getS(1), ComparisonPurple, RoundedCornerShape(getS(8)))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = label, style = sansCNStyle(fontSize = getFsp(13), color = ComparisonPurple))
    }
}
