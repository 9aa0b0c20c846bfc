/*
 * Shows a club join form where the user types a message and may attach up to three images, then
 * sends both through ClubJoinApplicationViewModel. The activity takes its club service id from the
 * "PAGE_PARAMETER" extra that launchClubJoinApplicationActivity puts there. The view model's
 * submitStatus flow drives the button label and whether it is enabled. On a successful submit, the
 * screen opens a hint activity and then finishes itself.
 */
package com.tordenix.netcasttennis.activities.club

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.userservice.ApplicationHintActivityParameter
import com.tordenix.netcasttennis.activities.userservice.launchApplicationHintActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.utils.MultipleImageSelector
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.getBottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

@AndroidEntryPoint
class ClubJoinApplicationActivity : Hilt_ClubJoinApplicationActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ClubJoinApplicationActivityParameter::class.java
        ) ?: run {
            // Without a parameter there is no club service id to submit against, so the activity
            // closes before any UI is set.
            finish()
            return
        }

        setContent {
            NetcastTennisTheme {
                ClubJoinApplicationScreen(parameter, onBack = { finish() })
            }
        }
    }
}


/**
 * Uses the same "PAGE_PARAMETER" key that ClubJoinApplicationActivity.onCreate reads, so the two
 * must change together.
 */
fun launchClubJoinApplicationActivity(
    context: Context,
    parameter: ClubJoinApplicationActivityParameter,
) {
    val intent = Intent(context, ClubJoinApplicationActivity::class.java).apply {
        putExtra("PAGE_PARAMETER", parameter)
    }
    context.startActivity(intent)
}

/**
 * The view model comes from hiltViewModel() by default, and its submit call is the only path that
 * leaves this screen besides back.
 */
@Composable
private fun ClubJoinApplicationScreen(
    parameter: ClubJoinApplicationActivityParameter,
    onBack: () -> Unit,
    model: ClubJoinApplicationViewModel = hiltViewModel(),
) {
    val clubServiceId = parameter.clubServiceId
    val context = LocalContext.current
    val submitStatus by model.submitStatus.collectAsStateWithLifecycle()

    // The text and the image list live only in this composition's remembered state and are read
    // directly when the button is pressed.
    var input by remember { mutableStateOf(TextFieldValue("")) }
    var uris by remember { mutableStateOf<List<Uri>>(emptyList()) }
    val focusManager = LocalFocusManager.current

    val title = stringResource(R.string.club_join_page_title)
    val placeholder = stringResource(R.string.club_join_input_placeholder)
    val longPressDeleteText = stringResource(R.string.settings_long_press_delete)
    val waitingAuditingHint = stringResource(R.string.club_join_submitted_hint)
    val submitSuccessHint = stringResource(R.string.club_join_submit_success)
    // The when covers every ClubJoinApplicationSubmitStatus, so adding a status requires a new
    // label here.
    val buttonText = when (submitStatus) {
        ClubJoinApplicationSubmitStatus.Waiting -> stringResource(R.string.club_join_submit_apply)
        ClubJoinApplicationSubmitStatus.Submitting -> stringResource(R.string.settings_submitting)
        ClubJoinApplicationSubmitStatus.Success -> stringResource(R.string.settings_submit_success)
    }
    // Submitting needs both the Waiting status and non-blank text, while images are optional. For
    // example, "   " keeps the button disabled, and once the status leaves Waiting a second tap
    // cannot send the application twice.
    val canSubmit = submitStatus == ClubJoinApplicationSubmitStatus.Waiting && !input.text.isBlank()

    // A tap anywhere on the background clears focus, which hides the keyboard when the user
    // touches outside the field.
    Column(
        Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5))
            .clickable { focusManager.clearFocus() }
    ) {
        AppTextBar(
            text = title,
            showLeftIcon = true,
            onLeftClick = onBack,
        )

        Spacer(Modifier.height(getS(16)))

        // weight(1f) gives the form all remaining height, which keeps the button box below it at
        // the bottom of the screen.
        Column(
            Modifier
                .weight(1f)
                .padding(horizontal = sectionMargin)
        ) {
            // 输入框
            Box(
                Modifier
                    .width(sectionWidth)
                    .height(getS(158))
                    .shadow(
                        getS(10),
                        RoundedCornerShape(getS(16)),
                        spotColor = Color(0xFF969696).copy(alpha = 0.14f),
                    )
                    .clip(RoundedCornerShape(getS(16)))
                    .background(Color.White)
            ) {
                // The field and the placeholder share one box, and the placeholder is drawn on top
                // only while the text is empty.
                Box(Modifier.fillMaxSize().padding(sectionMargin)) {
                    // 输入框
                    BasicTextField(
                        value = input,
                        onValueChange = { input = it },
                        textStyle = sansCNStyle(fontSize = getFsp(16), color = Color.Black),
                        modifier = Modifier.fillMaxSize(),
                    )
                    // 占位文本
                    if (input.text.isEmpty()) {
                        // offset with a single argument moves the placeholder only horizontally,
                        // nudging it to line up with the field's text start.
                        Text(
                            text = placeholder,
                            style = sansCNStyle(fontSize = getFsp(16), color = Color(0xFF999999)),
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .offset(getS(6))
                        )
                    }
                }
            }

            Spacer(Modifier.height(getS(16)))

            // 图片
            val singleItemWidth: Dp = (sectionWidth - getS(8) * 2) / 3
            // The tiles form three columns with two gaps, so if sectionWidth were 330 dp and
            // getS(8) were 8 dp, each tile would be (330 − 16) / 3 ≈ 104.7 dp square.
            // onImageSelected pads the list with the new Uri until urlIndex exists and then sets
            // that slot: on an empty list, index 0 adds one entry, while index 2 would add three
            // copies. onRemove rebuilds the list without the entry at deleteIndex.
            MultipleImageSelector(
                maxCount = 3,
                itemHeight = singleItemWidth,
                itemWidth = singleItemWidth,
                imageUris = uris,
                columns = 3,
                width = sectionWidth,
                backgroundColor = Color.White,
                cornerRadius = getS(16),
                onImageSelected = { urlIndex: Int, newUrl: Uri ->
                    val newUrls: MutableList<Uri> = uris.toMutableList()
                    while (newUrls.size <= urlIndex) newUrls.add(newUrl)
                    newUrls[urlIndex] = newUrl
                    uris = newUrls
                },
                onRemove = { deleteIndex: Int ->
                    uris = uris.filterIndexed { index, uri -> index != deleteIndex }
                }
            )

            // 删除提示
            if (uris.isNotEmpty()) {
                // The long-press delete hint appears only after at least one image has been
                // picked.
                Spacer(Modifier.height(getS(16)))

                Text(
                    text = longPressDeleteText,
                    style = sansCNStyle(fontSize = getFsp(12), color = Color(0xFFAAAAAA)),
                    modifier = Modifier.width(sectionWidth),
                )
            }

        }

        // The bottom padding keeps the button above the navigation bar. The button's click clears
        // focus, then submits the current text and Uris. On success it launches the hint activity
        // before calling onBack, so the join form is finished and back from the hint does not
        // return to it.
        Box(
            Modifier
                .fillMaxWidth()
                .padding(bottom = getBottomNavBarHeight(context)),
            contentAlignment = Alignment.Center
        ) {
            // 底部按钮
            BottomButton(
                text = buttonText,
                enabled = canSubmit,
                onClick = {
                    focusManager.clearFocus()

                    model.submit(
                        clubServiceId = clubServiceId,
                        content = input.text,
                        images = uris,
                        onSuccess = {
                            launchApplicationHintActivity(
                                context,
                                ApplicationHintActivityParameter(
                                    hintText = waitingAuditingHint,
                                    pageTitle = title,
                                    successText = submitSuccessHint,
                                )
                            )
                            onBack()
                        },
                    )
                },
            )
        }
    }
}
