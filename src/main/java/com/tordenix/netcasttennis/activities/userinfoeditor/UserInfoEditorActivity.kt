/*
 * Hosts the profile editor, where a Compose screen shows the current user and each row calls a
 * launch method on the activity that opens a picker or editor page for result. Registered result
 * launchers receive what comes back, upload cropped images on the IO dispatcher and pass each new
 * value to the view model's update methods. Image picking takes two steps, the system picker and
 * then the cropper, with pendingCropForAvatar deciding which crop ratio and launcher follow; the
 * flag is kept across recreation through saved state. The screen reloads the user once and redraws
 * from the view model's user state.
 */
package com.tordenix.netcasttennis.activities.userinfoeditor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.cropimg.CropImgActivityParameter
import com.tordenix.netcasttennis.activities.cropimg.createCropImgActivityIntent
import com.tordenix.netcasttennis.activities.userservice.ServiceFormActivityParameter
import com.tordenix.netcasttennis.activities.userservice.launchServiceFormActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.CommonFormItem
import com.tordenix.netcasttennis.components.settings.SettingHorizontalDivider
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.utils.OssUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Activity side of the editor: it owns every result launcher and launch method, while
 * UserInfoEditorScreen only calls them through the activity reference it takes from LocalContext.
 */
@AndroidEntryPoint
class UserInfoEditorActivity : Hilt_UserInfoEditorActivity() {

    /**
     * Every result handler below reaches the view model through a safe call. It is set in
     * onCreate, before a result can arrive on start, to the same instance the screen uses.
     */
    var userInfoEditorViewModel: UserInfoEditorViewModel? = null

    // 标记当前是选头像还是选背景
    private var pendingCropForAvatar = true

    /**
     * Registered as a field initializer, so registration happens at construction, before the
     * activity is started, as the result API requires. A cancelled pick gives a null Uri and ends
     * the flow. Otherwise the flag set by launchAvatarPicker or launchBgPicker chooses the crop,
     * 1:1 for the avatar and 16:9 for the background. The crop launchers are declared below this
     * one, but they are only read when a result arrives, and by then every field is initialized.
     */
    private val pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri == null) return@registerForActivityResult
            if (pendingCropForAvatar) {
                // 头像：1:1 裁剪
                avatarCropLauncher.launch(
                    createCropImgActivityIntent(
                        this,
                        CropImgActivityParameter(
                            title = getString(R.string.userinfo_edit_avatar_title),
                            uri = uri,
                            setRatio = true,
                            ratioX = 1,
                            ratioY = 1
                        )
                    )
                )
            } else {
                // 背景：16:9 裁剪
                bgCropLauncher.launch(
                    createCropImgActivityIntent(
                        this,
                        CropImgActivityParameter(
                            title = getString(R.string.userinfo_edit_background_title),
                            uri = uri,
                            setRatio = true,
                            ratioX = 16,
                            ratioY = 9
                        )
                    )
                )
            }
        }

    private val avatarCropLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            // The cropper returns its image Uri under PAGE_RESULT_PARAMETER; a non-OK result or a
            // missing extra ends the flow with no upload.
            val uri = result.data?.getParcelableExtra<Uri>("PAGE_RESULT_PARAMETER") ?: return@registerForActivityResult
            // The upload runs on Dispatchers.IO inside lifecycleScope, so it is cancelled if the
            // activity is destroyed, and the code after withContext runs back on the main thread.
            lifecycleScope.launch {
                val url = withContext(Dispatchers.IO) {
                    OssUtil.uploadImageFromUri(this@UserInfoEditorActivity, uri)
                }
                // An empty URL from the upload leaves the avatar as it was.
                if (url.isNotEmpty()) {
                    userInfoEditorViewModel?.updateAvatar(url) { }
                }
            }
        }

    private val bgCropLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            val uri = result.data?.getParcelableExtra<Uri>("PAGE_RESULT_PARAMETER") ?: return@registerForActivityResult
            lifecycleScope.launch {
                val url = withContext(Dispatchers.IO) {
                    OssUtil.uploadImageFromUri(this@UserInfoEditorActivity, uri)
                }
                if (url.isNotEmpty()) {
                    // Only the first photo is replaced as the background. For example, photos [a,
                    // b] become [url, b], and no photos become [url]. A null view model or user
                    // gives an empty list, so the single-item branch runs.
                    val photos = userInfoEditorViewModel?.user?.value?.photos?.toMutableList() ?: mutableListOf()
                    if (photos.isEmpty()) {
                        userInfoEditorViewModel?.updatePhotos(listOf(url)) { }
                    } else {
                        photos[0] = url
                        userInfoEditorViewModel?.updatePhotos(photos) { }
                    }
                }
            }
        }

    /**
     * Text editors return their text under result_text. Nickname, city and signature each have
     * their own launcher, so a result is routed by the launcher that started the editor, not by
     * its contents.
     */
    private val textLineNicknameLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            val text = result.data?.getStringExtra("result_text") ?: return@registerForActivityResult
            userInfoEditorViewModel?.updateNickname(text) { }
        }

    private val textLineCityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            val text = result.data?.getStringExtra("result_text") ?: return@registerForActivityResult
            userInfoEditorViewModel?.updateCity(text) { }
        }

    private val textBlockLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            val text = result.data?.getStringExtra("result_text") ?: return@registerForActivityResult
            userInfoEditorViewModel?.updateSignature(text) { }
        }

    private val selectGenderLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            // The value string is one of those offered in launchGenderEditor; a string that does
            // not parse, such as "x", becomes 0, the same as the hidden option.
            val value = result.data?.getStringExtra("result_value") ?: return@registerForActivityResult
            val intValue = value.toIntOrNull() ?: 0
            userInfoEditorViewModel?.updateGender(intValue) { }
        }

    fun launchAvatarPicker() {
        // The flag must be set before launching, because pickImageLauncher reads it only when the
        // picker result comes back.
        pendingCropForAvatar = true
        pickImageLauncher.launch(PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    fun launchBgPicker() {
        // False sends the picked image to the 16:9 background cropper.
        pendingCropForAvatar = false
        pickImageLauncher.launch(PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    fun launchServiceForm() {
        // With a null view model or user, isClubRegister is false.
        launchServiceFormActivity(
            this,
            // A club edits the club form: name, slogan, address and activity, no fee.
            ServiceFormActivityParameter(
                isFromEdit = true,
                isClubRegister = userInfoEditorViewModel?.user?.value?.identity == UserIdentityType.CLUB,
            )
        )
    }

    /**
     * A nickname is capped at 16 characters and cannot be empty. City and signature allow 24 and
     * 100 characters.
     */
    fun launchNicknameEditor(initText: String) {
        textLineNicknameLauncher.launch(
            createCommonTextLineEditorIntent(
                this,
                title = getString(R.string.userinfo_edit_nickname_title),
                initText = initText,
                hint = getString(R.string.userinfo_nickname_hint),
                maxLength = 16,
                minLength = 1
            )
        )
    }

    fun launchCityEditor(initText: String) {
        // minLength 0 lets the city be cleared; the screen then shows the input prompt in grey.
        textLineCityLauncher.launch(
            createCommonTextLineEditorIntent(
                this,
                title = getString(R.string.userinfo_city),
                initText = initText,
                placeholder = getString(R.string.userinfo_input_city),
                maxLength = 24,
                minLength = 0
            )
        )
    }

    fun launchSignatureEditor(initText: String) {
        // The signature is multi-line text with no minimum, so it can also be emptied.
        textBlockLauncher.launch(
            createCommonTextBlockEditorIntent(
                this,
                title = getString(R.string.userinfo_signature),
                initText = initText,
                placeholder = getString(R.string.userinfo_input_signature),
                maxLength = 100
            )
        )
    }

    fun launchGenderEditor(initValue: String) {
        // The strings "0", "1" and "2" are what selectGenderLauncher parses back to an Int;
        // initValue is the current gender as text.
        selectGenderLauncher.launch(
            createCommonSelectEditorIntent(
                this,
                title = getString(R.string.userinfo_gender),
                initValue = initValue,
                selections = listOf(
                    getString(R.string.userinfo_gender_hidden) to "0",
                    getString(R.string.userinfo_gender_male) to "1",
                    getString(R.string.userinfo_gender_female) to "2",
                )
            )
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the picker flag so that a pick finishing after the activity is recreated still
        // goes to the cropper it was started for.
        outState.putBoolean(PENDING_CROP_FOR_AVATAR, pendingCropForAvatar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no saved state or no stored key, the flag defaults to avatar.
        pendingCropForAvatar = savedInstanceState?.getBoolean(PENDING_CROP_FOR_AVATAR, true) ?: true
        // Assigned before setContent; LaunchedEffect in the screen later assigns the view model it
        // composes with.
        userInfoEditorViewModel = ViewModelProvider(this)[UserInfoEditorViewModel::class.java]

        setContent {
            NetcastTennisTheme {
                // Back sets RESULT_OK before finishing, so a caller that started this page for
                // result sees success whether or not anything was edited.
                UserInfoEditorScreen(
                    onBackClick = {
                        setResult(RESULT_OK)
                        finish()
                    }
                )
            }
        }
    }
}

private const val PENDING_CROP_FOR_AVATAR = "pendingCropForAvatar"

/**
 * Uses startActivity, so the RESULT_OK set on back is not delivered to this caller.
 */
fun launchUserInfoEditorActivity(context: Context) {
    context.startActivity(Intent(context, UserInfoEditorActivity::class.java))
}

@Composable
fun UserInfoEditorScreen(
    onBackClick: () -> Unit,
    viewModel: UserInfoEditorViewModel = hiltViewModel(),
) {
    // Rows redraw whenever viewModel.user emits, and collection pauses while the lifecycle is
    // below STARTED.
    val user by viewModel.user.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Null when the context is not this activity, as in a preview; every row click then does
    // nothing.
    val activity = (context as? UserInfoEditorActivity)
    // s is the corner radius of each white section and imgSize the avatar's width and height.
    val s = 8.s
    val imgSize = 88.s
    // Runs once when the screen enters composition: it reloads the user and points the activity's
    // result handlers at this view model.
    LaunchedEffect(Unit) {
        viewModel.refreshUser()
        activity?.userInfoEditorViewModel = viewModel
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppTextBar(text = stringResource(R.string.userinfo_edit_profile), showLeftIcon = true, onLeftClick = onBackClick)

        // weight(1f) gives the scrolling area the height left under the title bar.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.s),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(16.s))
            // clip comes before clickable, so the press indication is also cut to the circle.
            Box(
                modifier = Modifier
                    .size(imgSize)
                    .clip(CircleShape)
                    .clickable{
                        activity?.launchAvatarPicker()
                    },
                contentAlignment = Alignment.Center
            ) {
                AsyncImage(
                    model = user.avatar,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }
            Spacer(Modifier.height(32.s))
            Column(
                modifier = Modifier
                    .width(sectionWidth)
                    .background(Color.White, RoundedCornerShape(s))
                    .clip(RoundedCornerShape(s)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val placeholderColor = Color(0xFF999999)
                // An empty nickname shows the input prompt in the grey placeholder colour;
                // otherwise null is passed as the colour.
                CommonFormItem(
                    leftText = stringResource(R.string.userinfo_nickname),
                    rightText = user.nickname.ifEmpty { stringResource(R.string.userinfo_input_nickname) },
                    color = if (user.nickname.isEmpty()) placeholderColor else null,
                    onClick = {
                        activity?.launchNicknameEditor(user.nickname)
                    }
                )
                SettingHorizontalDivider()
                // The background row shows the first photo URL, or an empty string when there are
                // no photos.
                CommonFormItem(
                    leftText = stringResource(R.string.userinfo_background),
                    rightText = "",
                    imageUrl = user.photos.firstOrNull() ?: "",
                    onClick = {
                        activity?.launchBgPicker()
                    }
                )
            }
            Column(
                modifier = Modifier
                    .width(sectionWidth)
                    .background(Color.White, RoundedCornerShape(s))
                    .clip(RoundedCornerShape(s)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(16.s))
                val placeholderColor = Color(0xFF999999)
                // Same placeholder pattern as the nickname row; the current signature is passed to
                // the editor as its starting text.
                CommonFormItem(
                    leftText = stringResource(R.string.userinfo_signature),
                    rightText = user.signature.ifEmpty { stringResource(R.string.userinfo_input_signature) },
                    color = if (user.signature.isEmpty()) placeholderColor else null,
                    onClick = {
                        activity?.launchSignatureEditor(user.signature)
                    }
                )
                Spacer(Modifier.height(16.s))
            }
            Column(
                modifier = Modifier
                    .width(sectionWidth)
                    .background(Color.White, RoundedCornerShape(s))
                    .clip(RoundedCornerShape(s)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val placeholderColor = Color(0xFF999999)
                // The label comes from getGenderDesc on the update request built from the user;
                // gender 0 is drawn in grey like an unset field.
                CommonFormItem(
                    leftText = stringResource(R.string.userinfo_gender),
                    rightText = user.toUpdateUserInfoReq().getGenderDesc(context),
                    color = if (user.gender == 0) placeholderColor else null,
                    onClick = {
                        activity?.launchGenderEditor(user.gender.toString())
                    }
                )
                SettingHorizontalDivider()
                // An empty city shows the input prompt in grey and is passed to the editor as
                // empty text.
                CommonFormItem(
                    leftText = stringResource(R.string.userinfo_city),
                    rightText = user.city.ifEmpty { stringResource(R.string.userinfo_input_city) },
                    color = if (user.city.isEmpty()) placeholderColor else null,
                    onClick = {
                        activity?.launchCityEditor(user.city)
                    }
                )
            }
            // Checked on each recomposition; when showEditServiceRow is false the service section
            // is left out entirely.
            if (viewModel.showEditServiceRow()) {
                Column(
                    modifier = Modifier
                        .width(sectionWidth)
                        .background(Color.White, RoundedCornerShape(s))
                        .clip(RoundedCornerShape(s)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier
                            .width(sectionWidth)
                            .height(50.s)
                            .background(Color.White.copy(alpha = 0.0001f))
                            .clickable {
                                activity?.launchServiceForm()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.userinfo_edit_service),
                            style = sansCNStyle(fontSize = 15.fsp, color = Color(0xFF494949))
                        )
                    }
                }
            }
        }
    }
}
