package com.tordenix.netcasttennis.components.person

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

@Composable
private fun PersonFocusButton(
    label: String,
    onClick: () -> Unit,
    backgroundColor: Color,
    textColor: Color,
) {
    // The radius of 99 is larger than half the 28 height, so Compose clamps the corners and the
    // button is drawn as a full pill.
    Box(
        modifier = Modifier
            .size(width = 80.getS, height = 28.getS)
            .background(color = backgroundColor, shape = RoundedCornerShape(99.getS))
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(text = label, style = pingFangStyle(12.getFsp, fontWeight = FontWeight.SemiBold, color = textColor))
    }
}

@Composable
fun PersonCityButton(city: String) {
    // The same label is the badge text and the icon's contentDescription.
    val locationAlt = stringResource(R.string.person_location_label)
    val iconSize = 10.getS
    Row(
        modifier = Modifier
            .height(24.getS)
            .background(color = Color(0xFFFFFFFF), shape = RoundedCornerShape(23.getS)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This badge has the same height and radius as the row, so it sits flush as a dark pill
        // inside the left end of the white one.
        Box(modifier = Modifier
            .width(64.getS)
            .height(24.getS)
            .background(color = Color(0xFF494949), shape = RoundedCornerShape(23.getS)), contentAlignment = Alignment.Center) {
            Text(text = locationAlt, style = sansCNStyle(fontSize = 13.getFsp, fontWeight = FontWeight.Medium, color = Color.White))
        }
        Spacer(modifier = Modifier.width(6.getS))
        Text(text = city, style = sansCNStyle(fontSize = 13.getFsp, color = Color(0xFF494949)))
        Spacer(modifier = Modifier.width(8.getS))
        Image(
            painter = painterResource(id = R.drawable.person_location_icon),
            contentDescription = locationAlt,
            modifier = Modifier.size(iconSize)
        )
        // Keeps the icon clear of the rounded right end.
        Spacer(modifier = Modifier.width(8.getS))
    }
}
