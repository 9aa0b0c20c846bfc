/*
 * Feedback screen: the activity shows a composable where the user types a description and picks up
 * to three images, then submits both through OpinionSubmitViewModel. The text and the image list
 * live in remembered Compose state. The submission status comes from the view model's flow and
 * drives the bottom button's label and enabled state. The view model is handed a callback that
 * closes the activity, and the back icon closes it too.
 */
package com.tordenix.netcasttennis.activities.settings.opinion

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.utils.MultipleImageSelector
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth

@AndroidEntryPoint
class OpinionSubmitActivity : Hilt_OpinionSubmitActivity() {

    /**
     * Renders the feedback content inside the app theme; the activity itself keeps no state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                OpinionSubmitContent()
            }
        }
    }
}

/**
 * Opens the feedback screen with an explicit intent carrying no extras.
 */
fun launchOpinionSubmitActivity(context: Context) {
    val intent = Intent(context, OpinionSubmitActivity::class.java)
    context.startActivity(intent)
}

@Composable
fun OpinionSubmitContent() {
    // Both the back icon and the submit callback cast this context to Activity, so the composable
    // must be hosted directly in an activity.
    val context = LocalContext.current
    var text by remember { mutableStateOf(TextFieldValue()) }
    var selectedImages by remember { mutableStateOf<List<Uri>>(emptyList()) }
    val focusManager = LocalFocusManager.current
    val viewModel = hiltViewModel<OpinionSubmitViewModel>()
    // Collected with lifecycle awareness, so status changes recompose the button only while the
    // screen is at least started.
    val submitStatus by viewModel.submitStatus.collectAsStateWithLifecycle()

    val title = stringResource(R.string.settings_feedback)
    val placeholder = stringResource(R.string.settings_feedback_placeholder)
    val deleteTip = stringResource(R.string.settings_long_press_delete)
    // Declared var because it is overwritten below with the label for the current status; each
    // recomposition reads the resource again first.
    var submit = stringResource(R.string.settings_submit)
    val submitting = stringResource(R.string.settings_submitting)
    val submitSuccess = stringResource(R.string.settings_submit_success)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5))
            .clickable { focusManager.clearFocus() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题栏
        AppTextBar(text = title, showLeftIcon = true, onLeftClick = { (context as Activity).finish() })

        Spacer(Modifier.height(16.s))
        // Weighted so the form fills the remaining height and the submit area stays at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = sectionMargin),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // 描述输入框
            Box(
                modifier = Modifier
                    .width(sectionWidth)
                    .height(158.s)
                    .shadow(
                        elevation = 10.s,
                        shape = RoundedCornerShape(16.s),
                        spotColor = Color(0xFF969696).copy(alpha = 0.14f)
                    )
                    .clip(RoundedCornerShape(16.s))
                    .background(Color.White)
            ) {
                Box(modifier = Modifier.fillMaxSize().padding(sectionMargin)) {
                    BasicTextField(
                        value = text,
                        onValueChange = { text = it },
                        textStyle = sansCNStyle(fontSize = 16.fsp, color = Color.Black),
                        modifier = Modifier.fillMaxSize()
                    )
                    // The placeholder is drawn over the field only while the field is empty,
                    // shifted right by 6.
                    if (text.text.isEmpty()) {
                        Text(
                            placeholder,
                            style = sansCNStyle(fontSize = 16.fsp, color = Color(0xFF999999)),
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .offset(x = 6.s)
                        )
                    }
                }
            }
            Spacer(Modifier.height(16.s))
            // 图片选择区
            val gap = 8.s
            // Three columns share the width minus two gaps; for example, a width of 340 with gap 8
            // gives (340 - 16) / 3 = 108 per cell. The empty-cell size uses the same formula, so
            // cells are square.
            val itemSize = (sectionWidth - gap * 2) / 3
            val itemEmptySize = (sectionWidth - gap * 2) / 3
            val deleteGap = 16.s

            MultipleImageSelector(
                imageUris = selectedImages,
                maxCount = 3,
                columns = 3,
                width = sectionWidth,
                backgroundColor = Color(0xFFFFFFFF),
                itemWidth = itemSize,
                itemHeight = itemEmptySize,
                onImageSelected = { index, uri ->
                    val newList = selectedImages.toMutableList()
                    while (newList.size <= index) {
                        // If the index lies past the end of the list, the list is padded with the
                        // same uri until the index exists, and then that slot is set. Example:
                        // with one image and index 2, uri is added twice to reach size 3, then
                        // index 2 is written; with an empty list and index 0, one add gives [uri].
                        newList.add(uri)
                    }
                    newList[index] = uri
                    selectedImages = newList
                },
                onRemove = { index ->
                    selectedImages = selectedImages.filterIndexed { i, _ -> i != index }
                }
            )
            // The long-press delete hint appears only once at least one image is selected.
            if (selectedImages.isNotEmpty()) {
                Spacer(Modifier.height(16.s))
                Text(
                    deleteTip,
                    style = sansCNStyle(fontSize = 12.fsp, color = Color(0xFFAAAAAA)),
                    modifier = Modifier.width(sectionWidth)
                )
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = bottomNavBarHeight),
            contentAlignment = Alignment.Center
        ) {
            // 提交按钮
            submit = when (submitStatus) {
                // Exhaustive over the enum, so a new status needs a label here; the button is
                // enabled only in Waiting, which blocks repeat submits while Submitting or after
                // Success.
                OpinionSubmitStatus.Waiting -> submit
                OpinionSubmitStatus.Submitting -> submitting
                OpinionSubmitStatus.Success -> submitSuccess
            }
            BottomButton(
                text = submit,
                enabled = submitStatus == OpinionSubmitStatus.Waiting,
                onClick = remember(focusManager, viewModel, context) {
                    {
                        focusManager.clearFocus()
                        // The trailing lambda finishes the activity; when it runs is up to the
                        // view model.
                        viewModel.submitOpinion(
                            text = text.text,
                            images = selectedImages
                        ) {
                            (context as Activity).finish()
                        }
                    }
                }
            )
        }
    }
}
