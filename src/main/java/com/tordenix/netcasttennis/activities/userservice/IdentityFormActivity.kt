/*
 * Collects a user's identity details and two ID card photos, then passes them to the selfie step.
 * The activity reads a club-register flag from its intent and shows IdentityFormScreen. That
 * screen keeps one UserIdentity and two photo URIs in Compose state. Each text row opens a
 * one-line editor activity and copies its "result_text" extra into the matching UserIdentity
 * field. Each photo slot opens the system image picker. The bottom button runs triggerSubmit,
 * which checks the fields in a fixed order; only when every check passes does it start
 * SelfPhotoTakeActivity with the identity, the two photo URIs and the flag.
 */
package com.tordenix.netcasttennis.activities.userservice

import android.os.Bundle
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.activities.BaseActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.userinfoeditor.createCommonTextLineEditorIntent
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.common.CommonFormItem
import com.tordenix.netcasttennis.components.settings.SettingHorizontalDivider
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.user.UserIdentity
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * Entry activity of the identity step. It reads the club-register flag, sets the themed screen,
 * and uses finishing itself as the back action.
 */
class IdentityFormActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read with the same key that launchIdentityFormActivity writes. An intent without the
        // extra gives false, which is the ordinary, non-club application.
        val isClubRegister = intent.getBooleanExtra("EXTRA_IS_CLUB_REGISTER", false)

        setContent {
            NetcastTennisTheme {
                // onBack finishes this activity and returns to whichever screen started it;
                // nothing typed here is kept.
                IdentityFormScreen(
                    isClubRegister = isClubRegister,
                    onBack = { finish() },
                )
            }
        }
    }
}

/**
 * Key written by launchIdentityFormActivity. onCreate reads the same text written out as a
 * literal, so both spellings must stay equal or the flag always reads as false.
 */
private const val EXTRA_IS_CLUB_REGISTER = "EXTRA_IS_CLUB_REGISTER"

/**
 * Starts the identity form. isClubRegister travels unchanged through the selfie step into
 * ServiceFormActivityParameter, where it switches the service form to its club fields.
 */
fun launchIdentityFormActivity(context: Context, isClubRegister: Boolean = false) {
    val intent = Intent(context, IdentityFormActivity::class.java).apply {
        putExtra(EXTRA_IS_CLUB_REGISTER, isClubRegister)
    }
    context.startActivity(intent)
}

/**
 * Draws the identity form and owns all of its state. Data leaves the screen only through
 * triggerSubmit, so going back discards everything entered.
 */
@Composable
fun IdentityFormScreen(
    isClubRegister: Boolean,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Every label is resolved here because stringResource is composable and cannot be called
    // inside the onClick lambdas that build the editor intents.
    val title = stringResource(R.string.user_service_apply)
    val infoTitle = stringResource(R.string.user_identity_info_title)
    val nationalityLabel = stringResource(R.string.user_identity_nationality)
    val nationalityValue = stringResource(R.string.user_identity_nationality_value)
    val realNameLabel = stringResource(R.string.user_identity_real_name)
    val realNamePlaceholder = stringResource(R.string.user_identity_real_name_placeholder)
    val idTypeLabel = stringResource(R.string.user_identity_id_type)
    val idTypeValue = stringResource(R.string.user_identity_id_type_value)
    val idNumberLabel = stringResource(R.string.user_identity_id_number)
    val idNumberPlaceholder = stringResource(R.string.user_identity_id_number_placeholder)
    val wechatLabel = stringResource(R.string.user_identity_wechat)
    val wechatPlaceholder = stringResource(R.string.user_identity_wechat_placeholder)
    val uploadTitle = stringResource(R.string.user_identity_upload_photos)
    val personSideLabel = stringResource(R.string.user_identity_card_person_side)
    val nationSideLabel = stringResource(R.string.user_identity_card_nation_side)
    val nextStep = stringResource(R.string.common_next_step)

    // The single UserIdentity being filled in. Each editor result replaces it with a copy, so the
    // state holds a new value and the rows that read it redraw.
    val identityState = remember { mutableStateOf(UserIdentity.empty) }
    // The ID card photos stay as local URIs at this step; they are uploaded later by
    // ServiceFormViewModel during submission.
    val personPhotoState = remember { mutableStateOf<Uri?>(null) }
    val nationPhotoState = remember { mutableStateOf<Uri?>(null) }

    // Applies the name editor's result only on RESULT_OK with a non-blank "result_text".
    // Cancelling, or returning blank text, leaves the previous name in place, so this row can
    // change a name but never clear it.
    val realNameLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val value = result.data?.getStringExtra("result_text") ?: ""
            if (value.isNotBlank()) {
                identityState.value = identityState.value.copy(realName = value)
            }
        }
    }

    // Same rule as the name launcher, writing identityNumber.
    val idNumberLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val value = result.data?.getStringExtra("result_text") ?: ""
            if (value.isNotBlank()) {
                identityState.value = identityState.value.copy(identityNumber = value)
            }
        }
    }

    // Same rule again, writing wxid.
    val wechatLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val value = result.data?.getStringExtra("result_text") ?: ""
            if (value.isNotBlank()) {
                identityState.value = identityState.value.copy(wxid = value)
            }
        }
    }

    // PickVisualMedia delivers null when the user backs out of the picker, and that null is stored
    // as well, so cancelling clears an earlier pick for the person side.
    val personPhotoLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        personPhotoState.value = uri
    }

    // Same as the person-side picker, for the nation side.
    val nationPhotoLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        nationPhotoState.value = uri
    }

    // Page layout: a fixed title bar, then a scrolling middle column that takes the leftover
    // height through weight(1f), then the button pinned underneath.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppTextBar(title, true, onLeftClick = onBack)

        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(30.s))
            Text(
                text = infoTitle,
                modifier = Modifier.width(sectionWidth),
                style = sansCNStyle(
                    fontSize = 20.fsp,
                    color = Color.Black
                )
            )
            Spacer(modifier = Modifier.height(16.s))
            // White card of rows. The clip after the background keeps the rows' content and press
            // highlights inside the 8-unit rounded corners.
            Column(
                modifier = Modifier
                    .width(sectionWidth)
                    .background(Color.White, RoundedCornerShape(8.s))
                    .clip(RoundedCornerShape(8.s)),
                horizontalAlignment = Alignment.Start
            ) {
                // Nationality and ID type are fixed strings with a no-op click and showArrow =
                // false. The user cannot edit them, and they are not part of identityState.
                CommonFormItem(
                    leftText = nationalityLabel,
                    rightText = nationalityValue,
                    showArrow = false,
                    onClick = {}
                )
                SettingHorizontalDivider()
                // Name and ID number are limited to 24 characters in the editor, and WeChat to 50.
                // minLength = 1 is passed for all three.
                CommonFormItem(
                    leftText = realNameLabel,
                    rightText = identityState.value.realName,
                    onClick = {
                        realNameLauncher.launch(
                            createCommonTextLineEditorIntent(
                                context = context,
                                initText = identityState.value.realName,
                                title = realNameLabel,
                                placeholder = realNamePlaceholder,
                                maxLength = 24,
                                hint = "",
                                minLength = 1
                            )
                        )
                    }
                )
                SettingHorizontalDivider()
                CommonFormItem(
                    leftText = idTypeLabel,
                    rightText = idTypeValue,
                    showArrow = false,
                    onClick = {}
                )
                SettingHorizontalDivider()
                CommonFormItem(
                    leftText = idNumberLabel,
                    rightText = identityState.value.identityNumber,
                    onClick = {
                        idNumberLauncher.launch(
                            createCommonTextLineEditorIntent(
                                context = context,
                                initText = identityState.value.identityNumber,
                                title = idNumberLabel,
                                placeholder = idNumberPlaceholder,
                                maxLength = 24,
                                hint = "",
                                minLength = 1
                            )
                        )
                    }
                )
            }

            Spacer(modifier = Modifier.height(16.s))
            Column(
                modifier = Modifier
                    .width(sectionWidth)
                    .background(Color.White, RoundedCornerShape(8.s))
                    .clip(RoundedCornerShape(8.s)),
                horizontalAlignment = Alignment.Start
            ) {
                CommonFormItem(
                    leftText = wechatLabel,
                    rightText = identityState.value.wxid,
                    onClick = {
                        wechatLauncher.launch(
                            createCommonTextLineEditorIntent(
                                context = context,
                                initText = identityState.value.wxid,
                                title = wechatLabel,
                                placeholder = wechatPlaceholder,
                                maxLength = 50,
                                hint = "",
                                minLength = 1
                            )
                        )
                    }
                )
            }

            Spacer(modifier = Modifier.height(32.s))
            Text(
                text = uploadTitle,
                modifier = Modifier.width(sectionWidth),
                style = sansCNStyle(
                    fontSize = 20.fsp,
                    color = Color.Black
                )
            )
            Spacer(modifier = Modifier.height(16.s))
            // SpaceBetween pushes the two 175-wide selectors to the section's edges, leaving any
            // spare width between them.
            Row(
                modifier = Modifier.width(sectionWidth),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Person side comes first: triggerSubmit puts this URI at index 0 of
                // identityImages, and the view model uploads it as identityCardPersonImg.
                IdentityImageSelector(
                    uri = personPhotoState.value,
                    label = personSideLabel,
                    onClick = {
                        personPhotoLauncher.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        )
                    },
                    onClear = {
                        personPhotoState.value = null
                    }
                )
                // Nation side goes to index 1 and becomes identityCardNationImg after upload.
                IdentityImageSelector(
                    uri = nationPhotoState.value,
                    label = nationSideLabel,
                    onClick = {
                        nationPhotoLauncher.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        )
                    },
                    onClear = {
                        nationPhotoState.value = null
                    }
                )
            }
            Spacer(modifier = Modifier.height(16.s))
            // Hint for the long-press gesture that clears a chosen photo in IdentityImageSelector.
            Text(
                text = stringResource(R.string.settings_long_press_delete),
                modifier = Modifier.width(sectionWidth),
                style = sansCNStyle(
                    fontSize = 12.fsp,
                    color = Color(0xFFAAAAAA)
                )
            )
            Spacer(modifier = Modifier.height(24.s))
        }

        // Always enabled. Missing input is reported by triggerSubmit's toasts rather than by
        // disabling the button.
        BottomButton(
            text = nextStep,
            enabled = true,
            onClick = {
                triggerSubmit(
                    context = context,
                    isClubRegister = isClubRegister,
                    identityState = identityState,
                    personPhotoState = personPhotoState,
                    nationPhotoState = nationPhotoState
                )
            }
        )
        // The gap below the button is 16 plus bottomNavBarHeight, the same bottom spacing used by
        // the selfie screen.
        Spacer(modifier = Modifier.height(16.s + bottomNavBarHeight))
    }
}

/**
 * Validates the form and moves on to the selfie step. Checks run in the order name, ID number,
 * WeChat, person photo, nation photo. The first failing check shows its toast and returns, so each
 * tap shows at most one message. Blank text counts as missing; for example, a name of "  " stops
 * at the first check.
 */
private fun triggerSubmit(
    context: Context,
    isClubRegister: Boolean,
    identityState: MutableState<UserIdentity>,
    personPhotoState: MutableState<Uri?>,
    nationPhotoState: MutableState<Uri?>
) {
    if (identityState.value.realName.isBlank()) {
        showToast(context, context.getString(R.string.user_identity_real_name_required))
        return
    }
    if (identityState.value.identityNumber.isBlank()) {
        showToast(context, context.getString(R.string.user_identity_id_number_required))
        return
    }
    if (identityState.value.wxid.isBlank()) {
        showToast(context, context.getString(R.string.user_identity_wechat_required))
        return
    }
    if (personPhotoState.value == null) {
        showToast(context, context.getString(R.string.user_identity_card_person_required))
        return
    }
    if (nationPhotoState.value == null) {
        showToast(context, context.getString(R.string.user_identity_card_nation_required))
        return
    }
    // identityImages is built as [person, nation], and the selfie screen appends the selfie as the
    // third entry; the view model maps those positions to fields. The two !! cannot throw here
    // because the null checks above have already returned otherwise.
    launchSelfPhotoTakeActivity(
        context = context,
        parameter = SelfPhotoTakeActivityParameter(
            userIdentity = identityState.value,
            identityImages = listOf(personPhotoState.value!!, nationPhotoState.value!!),
            isClubRegister = isClubRegister
        )
    )
}

// Tapping picks an image; a long press on a selected image clears it.
@Composable
private fun IdentityImageSelector(
    uri: Uri?,
    label: String,
    onClick: () -> Unit,
    onClear: () -> Unit
) {
    // Fixed card size of 175 by 109 in the app's scaled unit. The image gets the same size, so
    // ContentScale.Crop fills the whole card.
    val imageWidth = 175.s
    val imageHeight = 109.s

    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With no photo chosen, the Box takes taps. Once a photo is shown, the AsyncImage's
        // combinedClickable sits on top and handles both tap and long press, so onClear can only
        // fire while a photo is set.
        Box(
            modifier = Modifier
                .width(imageWidth)
                .height(imageHeight)
                .background(Color.White, RoundedCornerShape(8.s))
                .clip(RoundedCornerShape(8.s))
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            if (uri != null) {
                AsyncImage(
                    model = uri,
                    contentDescription = null,
                    modifier = Modifier
                        .width(imageWidth)
                        .height(imageHeight)
                        .clip(RoundedCornerShape(8.s))
                        .combinedClickable(
                            onClick = onClick,
                            onLongClick = onClear
                        ),
                    contentScale = ContentScale.Crop
                )
            } else {
                Image(
                    painter = painterResource(R.drawable.identity_card_img_icon),
                    contentDescription = null,
                    modifier = Modifier.size(42.s)
                )
            }
        }
        Spacer(modifier = Modifier.height(8.s))
        Text(
            text = label,
            style = sansCNStyle(
                fontSize = 13.fsp,
                color = Color(0xFF494949)
            )
        )
    }
}
