/*
 * Renders a post-text editor card: a shadowed white box holds a multi-line text field with a
 * placeholder and a tappable location bar at its bottom, and a character counter sits below. The
 * text is hoisted, so the caller owns `content` and gets edits through `onContentChange`. Edits
 * that would pass `maxLength` are dropped, while an incoming value that is already too long is
 * trimmed once and sent back through a `LaunchedEffect`. Focus changes and location-bar taps go
 * out through callbacks, and `readOnly` turns off both typing and the location tap.
 */
package com.tordenix.netcasttennis.components.publish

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.system.GeoAddress
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * The caller must store each value passed to `onContentChange` and pass it back as `content`, or
 * the field never changes. `maxLength` must not be negative, because `take` throws on a negative
 * count once `content` is longer than it.
 */
@Composable
fun PublishContentEditPanel(
    modifier: Modifier = Modifier,
    content: String,
    onContentChange: (String) -> Unit,
    placeholder: String,
    maxLength: Int,
    address: GeoAddress,
    onAddressBlockClick: () -> Unit,
    onFocusChange: (Boolean) -> Unit,
    readOnly: Boolean = false,
) {
    val contentBoxHeight = 165.getS()
    val locationBarHeight = 28.getS()
    val locationBarWidth = 329.getS()
    val cornerRadius = 16.getS()

    // Remembered so the same requester stays attached to the field across recompositions.
    val focusRequester = remember { FocusRequester() }

    val locationLabel = stringResource(id = R.string.activity_card_location)
    val locationUnsetText = stringResource(id = R.string.publish_location_unselected)

    // Recomputed only when `content` or `maxLength` changes. For example, "abcdefg" with
    // `maxLength` 5 becomes "abcde", while "abc" is returned unchanged.
    val limitedContent = remember(content, maxLength) {
        if (content.length > maxLength) content.take(maxLength) else content
    }

    // Push the trimmed text back when the incoming content exceeds the limit
    LaunchedEffect(limitedContent) {
        // Without this guard the callback would fire on every new in-limit value. Once the caller
        // adopts the trimmed text, `limitedContent` equals `content` and nothing more is sent.
        if (limitedContent != content) {
            onContentChange(limitedContent)
        }
    }

    Column(
        modifier = modifier.width(sectionWidth),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val shadowColor = Color(0xFF969696).copy(alpha = 0.14f)
        Box(
            modifier = Modifier
                .width(sectionWidth)
                .height(contentBoxHeight)
                .shadow(
                    elevation = 10.getS(),
                    shape = RoundedCornerShape(cornerRadius),
                    ambientColor = shadowColor,
                    spotColor = shadowColor
                )
                .background(Color.White, shape = RoundedCornerShape(cornerRadius))
                .padding(sectionMargin),
            contentAlignment = Alignment.TopStart
        ) {
            // The field shows raw `content`, not `limitedContent`. An over-long value is therefore
            // displayed until the caller applies the trimmed text from the effect above.
            BasicTextField(
                value = content,
                onValueChange = {
                    if (it.length <= maxLength) {
                        // Only in-limit values reach the caller from typing, so the trimming path
                        // above is needed just for values set from outside.
                        onContentChange(it)
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .onFocusChanged { focusState -> onFocusChange(focusState.isFocused) }
                    .focusRequester(focusRequester),
                readOnly = readOnly,
                textStyle = sansCNStyle(
                    16.getFsp(),
                    color = Color.Black
                ),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The placeholder appears only while the text is empty. It is drawn before
                        // `innerTextField`, so the cursor renders on top of it.
                        if (content.isEmpty()) {
                            Text(
                                text = placeholder,
                                modifier = Modifier.padding(horizontal = 6.getS(), vertical = 8.getS()),
                                style = sansCNStyle(
                                    16.getFsp(),
                                    color = Color(0xFF999999)
                                )
                            )
                        }
                        innerTextField()
                        // This column fills the same area as the text and uses
                        // `Arrangement.Bottom`, so the location bar sits at the bottom edge of the
                        // editing region inside the decoration box.
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Bottom,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The bar has a fixed width and height and is centred horizontally by
                            // the column. Tapping it calls `onAddressBlockClick`.
                            Box(
                                modifier = Modifier
                                    .width(locationBarWidth)
                                    .height(locationBarHeight)
                                    .background(
                                        color = Color(0xFFF2F2F2),
                                        shape = RoundedCornerShape(cornerRadius)
                                    )
                                    .clickable(enabled = !readOnly) { onAddressBlockClick() },
                                contentAlignment = Alignment.Center
                            ) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 12.getS()),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Image(
                                        painter = painterResource(R.drawable.publish_location_icon),
                                        contentDescription = null,
                                        modifier = Modifier.size(16.getS())
                                    )
                                    Spacer(modifier = Modifier.width(3.getS()))
                                    Text(
                                        text = locationLabel,
                                        style = sansCNStyle(
                                            fontSize = 14.getFsp(),
                                            fontWeight = FontWeight.Medium,
                                            color = Color(0xFF716C78)
                                        )
                                    )
                                    // This weighted spacer takes up the leftover row width, which
                                    // pushes the address text to the far end after the icon and
                                    // label.
                                    Spacer(modifier = Modifier.weight(1f))
                                    // The choice depends on whether `detailAddress` is empty, but
                                    // the text shown comes from `displayAddress`. An address with
                                    // a display value but an empty `detailAddress` still shows the
                                    // unselected text.
                                    val addressContent = if (address.detailAddress.isEmpty()) {
                                        locationUnsetText
                                    } else {
                                        address.displayAddress
                                    }
                                    // The fixed width, end alignment and `maxLines = 1` keep a
                                    // long address to one line against the right edge. Extra
                                    // characters are cut off by `Text`'s default overflow
                                    // handling.
                                    Text(
                                        text = addressContent,
                                        modifier = Modifier.width(246.getS()),
                                        style = sansCNStyle(
                                            fontSize = 14.getFsp(),
                                            fontWeight = FontWeight.Medium,
                                            color = Color(0xFF716C78)
                                        ),
                                        textAlign = TextAlign.End,
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                    }
                }
            )
        }
        // The counter sits in its own row under the card, aligned to the end, with 4 units of top
        // padding inside a row 20 units high.
        Row(
            modifier = Modifier
                .width(sectionWidth)
                .height(20.getS())
                .padding(top = 4.getS()),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The counter reads raw `content.length`, so it can briefly show more than `maxLength`
            // before the trimmed text comes back. The colour turns red above 80% of the limit,
            // computed with integer division. With `maxLength` 50 the threshold is 40, so 41 or
            // more is red. With `maxLength` 7 the threshold is 56/10 = 5, so 6 or more is red.
            Text(
                text = "${content.length}/${maxLength}",
                style = sansCNStyle(
                    fontSize = 12.getFsp(),
                    color = if (content.length > maxLength * 8 / 10) {
                        Color(0xFFFF6B6B)
                    } else {
                        Color(0xFF999999)
                    }
                )
            )
        }
    }
}
