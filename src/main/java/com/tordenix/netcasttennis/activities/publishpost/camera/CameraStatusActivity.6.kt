package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth

@Composable
private fun ProcessingHint() {
    Column(
        verticalArrangement = Arrangement.spacedBy(14.s),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.camera_page_processing_hint_title),
            style = sansCNStyle(fontSize = 25.fsp, fontWeight = FontWeight.Medium, color = Color(0xFF111111)),
            modifier = Modifier.width(sectionWidth),
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(R.string.camera_page_processing_hint_body),
            style = sansCNStyle(fontSize = 15.fsp, color = Color(0xFF5F5F5F)),
            modifier = Modifier.width(sectionWidth),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun ProcessingFailedHint() {
    Column(
        verticalArrangement = Arrangement.spacedBy(14.s),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.camera_page_processing_failed_title),
            style = pingFangStyle(fontSize = 25.fsp, fontWeight = FontWeight.Bold),
            modifier = Modifier.width(sectionWidth),
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(R.string.camera_page_processing_failed_hint),
            style = pingFangStyle(fontSize = 15.fsp, color = Color(0xFF5F5F5F)),
            modifier = Modifier.width(sectionWidth),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun StatusTag(label: String, textColor: Color, background: Color) {
    // Background comes before padding so the fill covers the padded area around the label;
    // swapping them would shade only the text bounds.
    Box(
        modifier = Modifier
            .background(background, RoundedCornerShape(999.s))
            .padding(horizontal = 10.s, vertical = 5.s)
    ) {
        Text(
            text = label,
            style = sansCNStyle(fontSize = 12.fsp, color = textColor)
        )
    }
}
