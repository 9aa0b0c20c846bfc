package com.tordenix.netcasttennis.activities.userinfoeditor

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.cropimg.createCropImgActivityIntent
import com.tordenix.netcasttennis.activities.cropimg.CropImgActivityParameter
import com.tordenix.netcasttennis.activities.userservice.ServiceFormActivityParameter
import com.tordenix.netcasttennis.activities.userservice.launchServiceFormActivity
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.OssUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class UserInfoEditorActivity : Hilt_UserInfoEditorActivity() {

    /**
     * Every result handler below reaches the view model through a safe call, so while this is
     * null, picked or edited values are dropped without any update.
     */
    var userInfoEditorViewModel: UserInfoEditorViewModel? = null

    // 标记当前是选头像还是选背景
    private var pendingCropForAvatar = true

    /**
     * One picker serves both avatar and background. pendingCropForAvatar must be set before
     * launch, because it is only read when the result arrives. The crop launchers used here are
     * declared further down, which is fine because this lambda runs only after the activity has
     * been constructed.
     */
    private val pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri == null) return@registerForActivityResult
            // The ratio is enforced in the crop screen. The avatar uses 1:1 and the background
            // uses 16:9.
            if (pendingCropForAvatar) {
                // 头像：1:1 裁剪
                avatarCropLauncher.launch(
                    createCropImgActivityIntent(
                        this,
                        CropImgActivityParameter(
                            title = getString(R.string.userinfo_edit_avatar_title),
                            uri = uri,
                            enforceProportion = true,
                            widthRatio = 1,
                            heightRatio = 1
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
                            enforceProportion = true,
                            widthRatio = 16,
                            heightRatio = 9
                        )
                    )
                )
            }
        }

    /**
     * Like every launcher here, this is registered in a property initializer, so it exists before
     * the activity is started, as AndroidX requires.
     */
    private val avatarCropLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            // The cropped image comes back under the "PAGE_RESULT_PARAMETER" extra. A cancelled
            // crop or a missing extra leaves the avatar unchanged.
            val uri = result.data?.getParcelableExtra<Uri>("PAGE_RESULT_PARAMETER") ?: return@registerForActivityResult
            lifecycleScope.launch {
                // The upload runs off the main thread. Only the returned URL is passed back to the
                // view model.
                val url = withContext(Dispatchers.IO) {
                    OssUtil.uploadImageFromUri(this@UserInfoEditorActivity, uri)
                }
                // An empty URL means there is no usable upload result, so nothing is sent.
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
                    // The background is stored as the first entry of photos. When there is no user
                    // or photo list, this starts from an empty list.
                    val photos = userInfoEditorViewModel?.user?.value?.photos?.toMutableList() ?: mutableListOf()
                    // With no photos yet, the list becomes just [url]. Otherwise only index 0 is
                    // replaced and the other photos are kept, e.g. [a, b] becomes [url, b].
                    if (photos.isEmpty()) {
                        userInfoEditorViewModel?.updatePhotos(listOf(url)) { }
                    } else {
                        photos[0] = url
                        userInfoEditorViewModel?.updatePhotos(photos) { }
                    }
                }
            }
        }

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
            val value = result.data?.getStringExtra("result_value") ?: return@registerForActivityResult
            // A missing number or an unparsable value falls back to 0, the "hidden" option offered
            // in launchGenderEditor.
            val intValue = value.toIntOrNull() ?: 0
            userInfoEditorViewModel?.updateGender(intValue) { }
        }

    fun launchAvatarPicker() {
        pendingCropForAvatar = true
        pickImageLauncher.launch(PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    fun launchBgPicker() {
        pendingCropForAvatar = false
        pickImageLauncher.launch(PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    fun launchServiceForm() {
        // Club accounts open the service form limited to discounts only.
        val isClub = AccountUtil.user.identity == UserIdentityType.CLUB
        launchServiceFormActivity(
            this,
            ServiceFormActivityParameter(fromUserInfoEditor = true, onlyDiscount = isClub)
        )
    }

    /**
     * A nickname is capped at 16 characters over at most 2 lines and cannot be empty. City and
     * signature allow 24 and 100 characters.
     */
    fun launchNicknameEditor(initText: String) {
        textLineNicknameLauncher.launch(
            createCommonTextLineEditorIntent(
                this,
                title = getString(R.string.userinfo_edit_nickname_title),
                initText = initText,
                tipText = getString(R.string.userinfo_nickname_hint),
                maxCharLength = 16,
                maxLineCount = 2,
                requireNonEmpty = true
            )
        )
    }

    fun launchCityEditor(initText: String) {
        textLineCityLauncher.launch(
            createCommonTextLineEditorIntent(
                this,
                title = getString(R.string.userinfo_city),
                initText = initText,
                hintText = getString(R.string.userinfo_input_city),
                maxCharLength = 24
            )
        )
    }

    fun launchSignatureEditor(initText: String) {
        textBlockLauncher.launch(
            createCommonTextBlockEditorIntent(
                this,
                title = getString(R.string.userinfo_signature),
                initText = initText,
                hintText = getString(R.string.userinfo_input_signature),
                maxCharLength = 100
            )
        )
    }

    /**
     * The stored values "0", "1" and "2" must stay in step with the parsing in
     * selectGenderLauncher.
     */
    fun launchGenderEditor(initValue: String) {
        selectGenderLauncher.launch(
            createCommonSelectEditorIntent(
                this,
                title = getString(R.string.userinfo_gender),
                initValue = initValue,
                selectMap = listOf(
                    getString(R.string.userinfo_gender_hidden) to "0",
                    getString(R.string.userinfo_gender_male) to "1",
                    getString(R.string.userinfo_gender_female) to "2",
                )
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            NetcastTennisTheme {
                // Leaving always reports RESULT_OK, whether or not anything was edited.
                UserInfoEditorScreen(
                    onBack = {
                        setResult(RESULT_OK)
                        finish()
                    }
                )
            }
        }
    }
}
