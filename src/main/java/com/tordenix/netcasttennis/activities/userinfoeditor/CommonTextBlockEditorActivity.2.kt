package com.tordenix.netcasttennis.activities.userinfoeditor

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.common.CustomInput
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * Keys shared by the factory, the screen and the caller reading the result; renaming one breaks
 * the round trip.
 */
const val EXTRA_TEXT_BLOCK_INIT_TEXT    = "init_text"
const val EXTRA_TEXT_BLOCK_PAGE_TITLE   = "page_title"
const val EXTRA_TEXT_BLOCK_PLACEHOLDER  = "placeholder"
const val EXTRA_TEXT_BLOCK_HINT         = "hint"
const val EXTRA_TEXT_BLOCK_MAX_LENGTH   = "max_length"
const val EXTRA_TEXT_BLOCK_RESULT       = "result_text"

/**
 * Single-field text editor launched for a result; the header shows the caller's pageTitle through
 * AppTextBar.
 */
class CommonTextBlockEditorActivity : BaseComposeActivity() {

    override fun getPageTitleRes(): Int = R.string.default_page_title

    @Composable
    override fun ScreenContent() {
        // Absent extras become empty strings; this only happens when the Intent is built without
        // createCommonTextBlockEditorIntent, which writes every key.
        val initText    = intent.getStringExtra(EXTRA_TEXT_BLOCK_INIT_TEXT)  ?: ""
        val pageTitle   = intent.getStringExtra(EXTRA_TEXT_BLOCK_PAGE_TITLE) ?: ""
        val placeholder = intent.getStringExtra(EXTRA_TEXT_BLOCK_PLACEHOLDER) ?: ""
        // Matches the factory's default of 100, so callers using either path get the same limit.
        val maxLength   = intent.getIntExtra(EXTRA_TEXT_BLOCK_MAX_LENGTH, 100)
        val hint        = intent.getStringExtra(EXTRA_TEXT_BLOCK_HINT) ?: ""

        // Save returns RESULT_OK with the text under EXTRA_TEXT_BLOCK_RESULT; back finishes
        // without setResult, so the caller gets RESULT_CANCELED and no text.
        CommonTextBlockEditorScreen(
            initText    = initText,
            pageTitle   = pageTitle,
            placeholder = placeholder,
            maxLength   = maxLength,
            hint        = hint,
            onBackClick = { finish() },
            onSave      = { text ->
                setResult(RESULT_OK, Intent().putExtra(EXTRA_TEXT_BLOCK_RESULT, text))
                finish()
            },
        )
    }
}

@Composable
private fun CommonTextBlockEditorScreen(
    initText: String,
    pageTitle: String,
    placeholder: String,
    maxLength: Int,
    hint: String,
    onBackClick: () -> Unit,
    onSave: (String) -> Unit,
) {
    // Holds the untrimmed initText until the first edit, so an over-long initial text stays
    // visible and only savedText is cut.
    var text by remember { mutableStateOf(initText) }
    // The saved value never exceeds maxLength, even if the initial text was longer
    val savedText = text.take(maxLength)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5)),
        verticalArrangement   = Arrangement.Top,
        horizontalAlignment   = Alignment.Start,
    ) {
        // ── Header ─────────────────────────────────────────────────────────
        AppTextBar(
            pageTitle = pageTitle,
            showBackButton = true,
            onBackClick = onBackClick,
        )

        Spacer(modifier = Modifier.height(getS(16)))

        // ── White input card ────────────────────────────────────────────────
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(158))
                .padding(horizontal = sectionMargin)
                .background(Color.White, RoundedCornerShape(getS(16)))
                .padding(getS(12)),
        ) {
            // take() counts UTF-16 chars, so an emoji uses two of maxLength; pasting 120 chars
            // with maxLength 100 keeps the first 100. A negative maxLength makes take() throw, and
            // 0 blocks all input.
            CustomInput(
                value         = text,
                onValueChange = { text = it.take(maxLength) },
                placeholder   = placeholder,
                modifier      = Modifier.fillMaxSize(),
                textStyle     = sansCNStyle(getFsp(16)).copy(color = Color.Black),
                placeholderTextStyle = sansCNStyle(getFsp(16)).copy(color = Color(0xFF999999)),
            )
        }

        Spacer(modifier = Modifier.height(getS(16)))

        // ── Hint text ───────────────────────────────────────────────────────
        if (hint.isNotEmpty()) {
            Text(
                text = hint,
                style = sansCNStyle(getFsp(11), color = Color(0xFF7A7A7A)),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = sectionMargin),
            )
        }

        // Takes the leftover height so the save button sits at the bottom of the full-size Column.
        Spacer(modifier = Modifier.weight(1f))

        // ── Save button ─────────────────────────────────────────────────────
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = sectionMargin)
                .padding(bottom = sectionMargin),
        ) {
            // savedText is recomputed on each recomposition, so a click sends the current trimmed
            // text.
            BottomButton(
                text    = stringResource(R.string.common_save),
                onClick = { onSave(savedText) },
            )
        }

        Spacer(modifier = Modifier.height(bottomNavBarHeight))
    }
}

// ── Public Intent factory ─────────────────────────────────────────────────

fun createCommonTextBlockEditorIntent(
    context: Context,
    initText: String,
    pageTitle: String,
    placeholder: String = "",
    maxLength: Int = 100,
    hint: String = "",
): Intent = Intent(context, CommonTextBlockEditorActivity::class.java).apply {
    putExtra(EXTRA_TEXT_BLOCK_INIT_TEXT,  initText)
    putExtra(EXTRA_TEXT_BLOCK_PAGE_TITLE, pageTitle)
    putExtra(EXTRA_TEXT_BLOCK_PLACEHOLDER, placeholder)
    putExtra(EXTRA_TEXT_BLOCK_MAX_LENGTH, maxLength)
    putExtra(EXTRA_TEXT_BLOCK_HINT, hint)
}
