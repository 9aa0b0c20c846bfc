package com.tordenix.netcasttennis.components.person

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import java.util.Locale

// Two pill-shaped buttons from PersonInfoLayer:
// one shows a club score and the other shows a service hint with its value.
@Composable
private fun ClubScoreButton(
    score: Double
) {
    val text = stringResource(R.string.person_club_score)
    // Clip comes before background and border, so both are cut to the rounded shape. A radius of
    // 23 on a height of 24 is more than half, so the ends come out fully round.
    Row(
        modifier = Modifier
            .height(getS(24))
            .clip(RoundedCornerShape(getS(23)))
            .background(Color(0xFF8148DE))
            .border(getS(1), Color(0xFF7333DC)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Spacer(Modifier.width(getS(10)))
        Text(
            text,
            style = sansCNStyle(
                fontSize = getFsp(13),
                fontWeight = FontWeight.Medium,
                color = Color.White
            )
        )
        Spacer(Modifier.width(getS(6)))
        // Locale.ROOT keeps a dot as the decimal separator on every device locale; one decimal
        // place, so 7.46 shows as "7.5" and 8.0 as "8.0".
        Text(
            text = String.format(Locale.ROOT, "%.1f", score),
            style = urbanistStyle(
                fontSize = getFsp(22),
                fontWeight = FontWeight.Medium,
                color = Color.White
            )
        )
        Spacer(Modifier.width(getS(10)))
    }


}

@Composable
fun PersonServiceButton(serviceHint: String, serviceValue: String) {
    // Percent-based radius, so the ends stay semicircular at any width. Both rows share it so the
    // orange segment's ends match the white pill.
    val clubButtonShape = RoundedCornerShape(50)
    Row(
        modifier = Modifier
            .height(getS(24))
            .background(Color.White, clubButtonShape),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    )
    {
        // Same height as the outer row, so the orange segment sits flush over the white
        // background's left end.
        Row(
            modifier = Modifier
                .height(getS(24))
                .background(
                    Color(0xFFFF7011),
                    clubButtonShape
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        )
        {
            Spacer(Modifier.width(getS(8)))
            Text(
                serviceHint,
                style = sansCNStyle(
                    fontSize = getFsp(13),
                    fontWeight = FontWeight.Medium,
                    color = Color.White
                )
            )
            Spacer(Modifier.width(getS(8)))
        }
        Spacer(Modifier.width(getS(12)))
        Text(
            serviceValue,
            style = urbanistStyle(
                fontSize = getFsp(15),
                fontWeight = FontWeight.Medium,
                color = Color(0xFFFF7011)
            )
        )
        Spacer(Modifier.width(getS(12)))
    }
}
