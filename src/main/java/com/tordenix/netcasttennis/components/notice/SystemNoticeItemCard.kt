/*
 * Renders one system notice as a white rounded card with a title of at most two lines, an optional
 * body collapsed to three lines, and the creation time at the bottom. After each layout, the body
 * reports whether its collapsed text overflowed, and only then does an expand link appear; tapping
 * it lifts the line limit. Both flags are keyed on the notice id. Whole-card taps reach onClick
 * only when canHandle is true.
 */
package com.tordenix.netcasttennis.components.notice

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.notice.SystemNotice
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.utils.DateUtil

@Composable
fun SystemNoticeItemCard(
    notice: SystemNotice,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // Keying remember on notice.id resets both flags when this card is given a different notice;
    // nothing else sets expanded back to false.
    var expanded by remember(notice.id) { mutableStateOf(false) }
    var hasOverflow by remember(notice.id) { mutableStateOf(false) }
    // For example, a five-line body shows three lines with an ellipsis, then all five once
    // expanded.
    val maxLines = if (expanded) Int.MAX_VALUE else 3
    val expandText = stringResource(R.string.system_notice_expand)
    val title = notice.displayTitle()
    val content = notice.displayContent()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(getS(16)))
            .background(Color.White)
            .clickable(enabled = notice.canHandle, onClick = onClick)
            .padding(horizontal = getS(16), vertical = getS(14)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            style = pingFangStyle(fontWeight = FontWeight.SemiBold),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // An empty body skips the spacer, body text and expand link, so the title sits directly
        // above the time.
        if (content.isNotEmpty()) {
            Spacer(modifier = Modifier.height(getS(8)))
            Text(
                text = content,
                style = pingFangStyle(
                    fontSize = getFsp(14),
                    lineHeight = getFsp(14) * 1.5f,
                    color = Color(0xFF666666),
                ),
                maxLines = maxLines,
                overflow = TextOverflow.Ellipsis,
                onTextLayout = { result ->

                    // Overflow is only measured while the text is collapsed
                    if (!expanded) {

                        // hasOverflow starts false, so the first frame has no link, and this
                        // post-layout write causes the recomposition that adds it. Skipping it
                        // while expanded stops the unlimited layout, which never overflows, from
                        // clearing the flag.
                        hasOverflow = result.didOverflowHeight

                    }

                },
            )

            // The link is hidden once expanded even though hasOverflow stays true.
            if (hasOverflow && !expanded) {

                Text(

                    text = expandText,

                    style = pingFangStyle(

                        fontSize = getFsp(12),

                        color = Color(0xFF8047DD),

                    ),

                    modifier = Modifier

                        .padding(top = getS(4))

                        .clickable { expanded = true },

                )

            }
        }

        Spacer(modifier = Modifier.height(getS(10)))

        Text(
            text = DateUtil.formatSystemNoticeTime(notice.createdAt),
            style = pingFangStyle(fontSize = getFsp(12), color = Color(0xFF999999)),
        )
    }
}
