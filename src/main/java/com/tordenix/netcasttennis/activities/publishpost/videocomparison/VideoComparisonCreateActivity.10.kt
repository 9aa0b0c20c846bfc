package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.mainBtnColor
import com.tordenix.netcasttennis.ui.theme.mainBtnText
import com.tordenix.netcasttennis.ui.theme.mainTextColor
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.textColor2

private val ComparisonPurple = Color(0xFF8148DE)

enum class ComparisonCreateStep { SELECT, UPLOAD_RESULT }

@SuppressLint("UnsafeOptInUsageError")
@Composable
private fun ComparisonCreatePage(
    modifier: Modifier,
    navigationBarHeight: Dp,
    step: ComparisonCreateStep,
    topVideoPath: String
    ) {
    val context = LocalContext.current
    // rememberSaveable keeps the typed note across configuration changes. The panel below holds no
    // state of its own and only reports edits back here.
    var comparisonNote by rememberSaveable { mutableStateOf("") }
    Box(modifier = modifier.fillMaxSize()) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = navigationBarHeight),
        verticalArrangement = Arrangement.spacedBy(getS(5))
    ) {
        Row(modifier = Modifier.fillMaxWidth().height(getS(36)).padding(horizontal = getS(16)), verticalAlignment = Alignment.CenterVertically) { Text(stringResource(R.string.video_comparison_title), modifier = Modifier.weight(1f), textAlign = TextAlign.Center, style = sansCNStyle(getFsp(17), getFsp(22), FontWeight.Medium)) }
        Spacer(Modifier.height(getS(64)))
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = getS(16)), verticalArrangement = Arrangement.spacedBy(getS(8))) {
            Text(text = stringResource(R.string.video_comparison_creator_note), style = sansCNStyle(getFsp(10), getFsp(12), null, color = textColor2))
            ComparisonNotePanel(
                comparisonNote,
                {
                    comparisonNote = it
                }
            )
        }
        // The weighted spacer takes all leftover height, pushing the button row to the bottom of
        // the column.
        Spacer(Modifier.weight(1f))
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(horizontal = getS(25)),
            horizontalArrangement = Arrangement.spacedBy(getS(18)),
            verticalAlignment = Alignment.CenterVertically) {
            // The outlined button draws its border before clip and clickable, which keeps the
            // 1-unit stroke and the ripple on the same rounded shape.
            Text(text = stringResource(R.string.edit), modifier = Modifier.width(getS(154)).height(getS(40)).border(getS(1), mainBtnColor, RoundedCornerShape(getS(100))).clip(RoundedCornerShape(getS(100))).clickable(onClick = {
            }).wrapContentHeight(Alignment.CenterVertically), textAlign = TextAlign.Center, style = sansCNStyle(getFsp(17), getFsp(22), FontWeight.Medium, mainTextColor))
            // Radius 100 on a 40-high pill is clamped to half the height (20), which gives fully
            // round ends. clip comes before clickable so the ripple stays inside the pill instead
            // of a rectangle.
            Text(text = stringResource(R.string.publish), modifier = Modifier.width(getS(154)).height(getS(40)).background(mainBtnColor, RoundedCornerShape(getS(100))).clip(RoundedCornerShape(getS(100))).clickable(onClick = {
            }).wrapContentHeight(Alignment.CenterVertically), textAlign = TextAlign.Center, style = sansCNStyle(getFsp(17), getFsp(22), FontWeight.Medium, mainBtnText))
        }
    }

    }
}

@Composable
private fun ComparisonNotePanel(
    text: String,
    onTextChange: (String) -> Unit
) {
    // List order sets the left-to-right order of the example chips.
    val examples = listOf(
        stringResource(R.string.comparison_note_example_forehand),
        stringResource(R.string.comparison_note_example_body),
        stringResource(R.string.comparison_note_example_coach)
    )

    Column(
        modifier = Modifier
            .width(getS(361))
            .clip(RoundedCornerShape(getS(8)))
            .background(Color.White)
            .padding(horizontal = getS(10), vertical = getS(10)),
        verticalArrangement = Arrangement.spacedBy(getS(8))
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(R.drawable.comparison_note),
                contentDescription = null,
                modifier = Modifier.size(getS(20))
            )
            Spacer(Modifier.width(getS(8)))
            Text(
                stringResource(R.string.comparison_note_title),
                style = sansCNStyle(
                    fontSize = getFsp(16),
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF4A4A4A)
                )
            )
            Spacer(Modifier.width(getS(8)))
            Text(
                stringResource(R.string.comparison_note_optional),
                style = sansCNStyle(
                    fontSize = getFsp(10),
                    color = Color(0xFFACA7B1)
                )
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(55))
                .background(
                    Color(0xFFFBF9FF),
                    RoundedCornerShape(getS(6))
                )
                .border(
                    width = getS(1),
                    color = Color(0xFFC9A9FF),
                    shape = RoundedCornerShape(getS(6))
                )
        ) {
            // take(100) also trims pasted text, keeping the first 100 characters. It counts UTF-16
            // chars, the same unit the counter below reads with length, so the counter never goes
            // past "100/100".
            BasicTextField(
                value = text,
                // The note is capped at 100 characters.
                onValueChange = { onTextChange(it.take(100)) },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = getS(8), vertical = getS(8)),
                textStyle = sansCNStyle(
                    fontSize = getFsp(11),
                    color = Color(0xFF666666)
                ),
                decorationBox = { innerTextField ->
                    if (text.isEmpty()) {
                        // The placeholder only shows while the note is empty. innerTextField() is
                        // still called every time, so the field stays editable and visible once
                        // text exists.
                        Text(
                            stringResource(R.string.comparison_note_placeholder),
                            style = sansCNStyle(
                                fontSize = getFsp(10),
                                color = Color(0xFFACA7B1)
                            )
                        )
                    }
                    innerTextField()
                }
            )
            // The counter is declared after the text field in the same Box, so it draws on top at
            // the bottom-right corner of the input area.
            Text(
                text = "${text.length}/100",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = getS(7), bottom = getS(4)),
                style = sansCNStyle(
                    fontSize = getFsp(9),
                    color = Color(0xFFACA7B1)
                )
            )
        }
        // horizontalScroll lets the chips run past the panel width instead of wrapping. The row
        // height matches the 18-high chips.
        Row(
            modifier = Modifier
                .height(getS(18))
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(getS(5)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(R.string.comparison_note_examples),
                style = sansCNStyle(
                    fontSize = getFsp(10),
                    fontWeight = FontWeight.Medium,
                    color = ComparisonPurple
                )
            )
            // Tapping an example replaces the whole note; it does not append to it. The click
            // lambda is remembered per example and callback, so the clickable modifier gets the
            // same instance on each recomposition.
            examples.forEach { example ->
                val onExampleClick = remember(example, onTextChange) {
                    { onTextChange(example) }
                }
                Box(
                    modifier = Modifier
                        .height(getS(18))
                        .background(Color(0xFFF5F2FA), CircleShape)
                        .clickable(onClick = onExampleClick)
                        .padding(horizontal = getS(6)),
                    contentAlignment = Alignment.Center
                ) {
                    // maxLines = 1 keeps each chip on a single line inside its fixed 18 height.
                    Text(
                        example,
                        maxLines = 1,
                        style = sansCNStyle(getFsp(10), getFsp(18), null, Color(0xFF948C9A))
                    )
                }
            }
        }
    }
}
