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
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.common.CustomInput
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

const val EXTRA_TEXT_LINE_INIT_TEXT = "init_text"
const val EXTRA_TEXT_LINE_PAGE_TITLE = "page_title"
const val EXTRA_TEXT_LINE_PLACEHOLDER = "placeholder"
const val EXTRA_TEXT_LINE_MAX_LENGTH = "max_length"
const val EXTRA_TEXT_LINE_MIN_LENGTH = "min_length"
const val EXTRA_TEXT_LINE_HINT = "hint"
const val EXTRA_TEXT_LINE_ONLY_DIGIT = "only_digit"
const val EXTRA_TEXT_LINE_TRIM_ON_SUBMIT = "trim_on_submit"
const val EXTRA_TEXT_LINE_RESULT = "result_text"

/**
 * With the defaults, saved text must be 1 to 24 characters long, so an empty value cannot be
 * saved.
 */
fun createCommonTextLineEditorIntent(
    context: Context,
    initText: String,
    pageTitle: String,
    placeholder: String = "",
    maxLength: Int = 24,
    minLength: Int = 1,
    hint: String = "",
    onlyDigit: Boolean = false,
    trimOnSubmit: Boolean = false
): Intent {
    return Intent(context, CommonTextLineEditorActivity::class.java).apply {
        putExtra(EXTRA_TEXT_LINE_INIT_TEXT, initText)
        putExtra(EXTRA_TEXT_LINE_PAGE_TITLE, pageTitle)
        putExtra(EXTRA_TEXT_LINE_PLACEHOLDER, placeholder)
        putExtra(EXTRA_TEXT_LINE_MAX_LENGTH, maxLength)
        putExtra(EXTRA_TEXT_LINE_MIN_LENGTH, minLength)
        putExtra(EXTRA_TEXT_LINE_HINT, hint)
        putExtra(EXTRA_TEXT_LINE_ONLY_DIGIT, onlyDigit)
        putExtra(EXTRA_TEXT_LINE_TRIM_ON_SUBMIT, trimOnSubmit)
    }
}

@Composable
private fun CommonTextLineEditorScreen(
    initText: String,
    pageTitle: String,
    placeholder: String,
    maxLength: Int,
    minLength: Int,
    hint: String,
    onlyDigit: Boolean,
    trimOnSubmit: Boolean,
    onBack: () -> Unit,
    onSubmit: (String) -> Unit
) {
    // State is seeded once from initText; a later initText passed on recomposition does not reset
    // it.
    var rawText by remember { mutableStateOf(initText) }
    val normalizedText = if (trimOnSubmit) rawText.trim() else rawText
    // Length is checked after the optional trim, so whitespace-only input becomes empty and fails
    // when minLength is 1. If minLength exceeds maxLength, save stays disabled. An initText longer
    // than maxLength shows in full but cannot be saved until edited.
    val valid = normalizedText.length in minLength..maxLength

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppTextBar(
            title = pageTitle,
            isHaveBackButton = true,
            onBack = onBack
        )

        Spacer(modifier = Modifier.height(getS(16)))

        // Padding order matters: the first padding keeps the white box off the screen edges, and
        // the padding after background insets the text inside the box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(50))
                .padding(horizontal = sectionMargin)
                .background(Color.White, RoundedCornerShape(getS(8)))
                .padding(horizontal = getS(12))
        ) {
            // Every edit is cut to maxLength before trimming, so with maxLength 24, typing "  "
            // plus 22 letters saves only 22 characters. onlyDigit only picks the number keyboard;
            // characters are not filtered to digits here.
            CustomInput(
                modifier = Modifier.fillMaxSize(),
                value = rawText,
                onValueChange = { input -> rawText = input.take(maxLength) },
                placeholder = placeholder,
                textStyle = sansCNStyle(getFsp(15)).copy(color = Color(0xFF494949)),
                placeholderStyle = sansCNStyle(getFsp(15)).copy(color = Color(0xFFD3D3D3)),
                keyboardOptions = KeyboardOptions(
                    keyboardType = if (onlyDigit) KeyboardType.Number else KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(),
                isSingleLine = true
            )
        }

        Spacer(modifier = Modifier.height(getS(16)))

        if (hint.isNotEmpty()) {
            Text(
                text = hint,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = sectionMargin),
                style = sansCNStyle(getFsp(11), color = Color(0xFF7A7A7A))
            )
        }

        // Weighted spacer takes the leftover height and pushes the save button to the bottom.
        Spacer(modifier = Modifier.weight(1f))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = sectionMargin)
                .padding(bottom = sectionMargin)
        ) {
            // The click re-checks valid and submits the trimmed text, not the raw text.
            BottomButton(
                label = stringResource(id = R.string.common_save),
                enabled = valid,
                onClick = {
                    if (valid) onSubmit(normalizedText)
                }
            )
        }

        Spacer(modifier = Modifier.height(bottomNavBarHeight))
    }
}
