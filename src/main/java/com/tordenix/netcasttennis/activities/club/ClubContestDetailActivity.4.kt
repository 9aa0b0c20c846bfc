package com.tordenix.netcasttennis.activities.club

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

// Stacks a title and a subtitle, each on a single line, in a centred column.
@Composable
private fun ClubContestSpecItem(title: String, value: String, modifier: Modifier = Modifier) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = modifier
    ) {
        // The title's height is fixed, so it does not depend on its text or font metrics; with
        // maxLines = 1 and Text's default clip overflow, a long title is cut off rather than
        // wrapped.
        Text(
            text = title,
            style = pingFangStyle(
                fontSize = 20.fsp,
                color = Color(0xFF8148DE)
            ),
            maxLines = 1,
            modifier = Modifier.height(26.s)
        )
        Spacer(modifier = Modifier.height(4.s))
        // Unlike the title, the value has no fixed height and is sized by its own text.
        Text(
            text = value,
            style = pingFangStyle(
                fontSize = 12.fsp,
                color = Color(0xFF9D9D9D)
            ),
            maxLines = 1,
        )
    }
}
