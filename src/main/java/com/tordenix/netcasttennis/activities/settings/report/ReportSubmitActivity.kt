/*
 * Shows a form where the user writes a report or, for entity type 4, an order complaint, attaches
 * up to three images, and submits it through ReportSubmitViewModel. Callers build the Intent with
 * createReportSubmitActivityIntent, which stores a ReportSubmitActivityParameter under
 * "PAGE_PARAMETER", and onCreate reads that key back. ReportSubmitContent keeps the typed text and
 * picked image URIs in local state. It reads submitStatus to label and enable the bottom button,
 * and it passes onBack as the success callback so the activity finishes after a submission
 * completes.
 */
package com.tordenix.netcasttennis.activities.settings.report

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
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
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.utils.MultipleImageSelector
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth

@AndroidEntryPoint
class ReportSubmitActivity: Hilt_ReportSubmitActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 从 Intent 中获取 Parcelable 类型的页面参数，缺失时不设置页面内容
        val pageParameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ReportSubmitActivityParameter::class.java
        ) ?: return

        setContent {
            NetcastTennisTheme {
                // Remembered so the same finish lambda is passed on every recomposition instead of
                // a new one each time.
                val onBack = remember(this) { { finish() } }
                ReportSubmitContent(
                    parameter = pageParameter,
                    onBack = onBack, // 关闭当前页面
                )
            }
        }
    }
}

/**
 * 举报提交页面
 */

fun launchReportSubmitActivity(context: Context, parameter: ReportSubmitActivityParameter) {
    context.startActivity(createReportSubmitActivityIntent(context, parameter))
}

/**
 * The extra key must match the one read in onCreate, because onCreate returns without setting
 * content when the parameter is absent.
 */
fun createReportSubmitActivityIntent(context: Context, parameter: ReportSubmitActivityParameter): Intent {
    return Intent(context, ReportSubmitActivity::class.java).apply {
        putExtra("PAGE_PARAMETER", parameter)
    }
}

/**
 * The ViewModel comes from hiltViewModel, so submitStatus survives configuration changes. The text
 * and images below use plain remember and are reset when the activity is recreated.
 */
@Composable
private fun ReportSubmitContent(model: ReportSubmitViewModel = hiltViewModel(), parameter: ReportSubmitActivityParameter, onBack: () -> Unit) {
    val context = LocalContext.current
    var report by remember{ mutableStateOf(TextFieldValue("")) }
    var reportImages by remember{ mutableStateOf(listOf<Uri>()) }
    val focusManager = LocalFocusManager.current
    val submitStatus by model.submitStatus.collectAsStateWithLifecycle()
    // Starts as the complaint title and is replaced below for other types: entityType 2 shows the
    // report title and report placeholder, while entityType 4 keeps the complaint title and
    // complaint placeholder.
    var title = stringResource(R.string.settings_order_complaint_title)
    val reportTitle = stringResource(R.string.settings_report_title)
    val complaintPlaceholder = stringResource(R.string.settings_complaint_placeholder)
    val reportPlaceholder = stringResource(R.string.settings_report_placeholder)
    // entity type 4 is an order complaint; everything else is a report
    if (parameter.entityType != 4) title = reportTitle
    val placeholder = if (parameter.entityType == 4) complaintPlaceholder
        else reportPlaceholder
    val imageDeleteHint = stringResource(R.string.settings_report_image_delete_hint)
    val submit = stringResource(R.string.settings_submit)
    val submitting = stringResource(R.string.settings_submitting)
    // Starts as the success text and is overwritten only for WAITING and SUBMITTING, so the
    // SUCCESS branch below leaves this text showing.
    var buttonText = stringResource(R.string.settings_submit_success)
    // Tapping any empty area of the page clears focus, which dismisses the keyboard for the text
    // field.
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFFF5F4F5)).clickable {
            focusManager.clearFocus()
        },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppTextBar(text = title,
            showLeftIcon = true,
            onLeftClick = onBack
        )
        Spacer(Modifier.height(16.getS()))
        Column(
            modifier = Modifier.weight(1f).padding(horizontal = sectionMargin)
        ) {
            Box(modifier = Modifier.width(sectionWidth).height(158.getS()).shadow(10.dp, shape = RoundedCornerShape(16.getS()), spotColor = Color(0xFF969696).copy(alpha = 0.14f))
                .clip(shape = RoundedCornerShape(16.getS()))
                .background(color = Color.White)
                .padding(sectionMargin),
                contentAlignment = Alignment.TopStart
            ){
                BasicTextField(value = report, onValueChange = { report = it }, modifier = Modifier.fillMaxSize(),
                    textStyle = sansCNStyle(16.getFsp(), color = Color.Black),
                )
                // The placeholder is drawn over the field only while it is empty, since
                // BasicTextField has no placeholder parameter.
                if (report.text.isEmpty()){
                    Text(text = placeholder,
                        style = sansCNStyle(16.getFsp(), color = Color(0xFF999999)),
                        modifier = Modifier.padding(top = 5.getS(), start = 6.getS()))
                }
            }
            Spacer(Modifier.height(16.getS()))
            // Allows three square tiles per row with two 8-unit gaps; with a section width of 343
            // each tile is (343 - 16) / 3 = 109.
            val imageSize = (sectionWidth - 8.getS() * 2) / 3
            // Stores the picked URI at the given slot, first padding the list with that same URI
            // until the slot exists. For a list of size 1 and index 2, it appends the URI twice to
            // reach size 3 and then writes slot 2.
            val uploadImage = { index: Int, uri: Uri ->
                val mutableList = reportImages.toMutableList()
                while (mutableList.size <= index){
                    mutableList.add(uri)
                }
                mutableList[index] = uri
                reportImages = mutableList
            }
            // Removal is by position and shifts later images down, so removing index 0 from [a, b,
            // c] gives [b, c].
            val removeImage = { index: Int ->
                reportImages = reportImages.filterIndexed { i, _ -> i != index }
            }
            MultipleImageSelector(imageUris = reportImages,
                maxCount = 3, columns = 3, width = sectionWidth, backgroundColor = Color(0xFFFFFFFF) ,
                hasShadow = true,
                itemWidth = imageSize, itemHeight = imageSize,
                cornerRadius = 16.getS(),
                onImageSelected = uploadImage,
                onRemove = removeImage
            )
            if (reportImages.isNotEmpty()){
                Spacer(Modifier.height(16.getS()))
                Text(text = imageDeleteHint,
                    style = sansCNStyle(12.getFsp(), color = Color(0xFFAAAAAA)),
                    modifier = Modifier.width(sectionWidth)
                )
            }
        }

        Spacer(Modifier.height(16.getS()))
        // In SUCCESS the initial success text stays on the button, which also stays disabled until
        // the page closes.
        when (submitStatus) {
            SubmitStatus.WAITING -> { buttonText =  submit }
            SubmitStatus.SUBMITTING -> { buttonText =  submitting }
            SubmitStatus.SUCCESS -> { }
        }
        // Disabled for empty text and for any status other than WAITING, which blocks a second
        // submit while one is running. Whitespace-only text passes here but is rejected by the
        // ViewModel with a toast.
        BottomButton(
            text = buttonText,
            enabled = report.text.isNotEmpty() && submitStatus == SubmitStatus.WAITING
        ) {
            focusManager.clearFocus()
            // Repeats the enabled condition, so a click that arrives after the state has changed
            // does nothing.
            if (report.text.isNotEmpty() && submitStatus == SubmitStatus.WAITING) {
                model.submitReport(parameter.entityId, parameter.entityType, parameter.authorUserId, report.text, reportImages){
                    onBack()
                }
            }
        }
        Spacer(Modifier.height(sectionMargin + bottomNavBarHeight))
    }
}
