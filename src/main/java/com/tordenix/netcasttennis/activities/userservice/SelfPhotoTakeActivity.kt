/*
 * Takes the selfie that completes the identity step and forwards everything to the service form.
 * The activity reads a SelfPhotoTakeActivityParameter from its intent and shows a circular capture
 * area. Tapping the area prepares a fresh cache file, asks for the camera permission if needed,
 * and launches the system camera to write into that file. On success, the file's URI becomes the
 * preview. The bottom button appends that URI to the two ID card URIs and opens
 * ServiceFormActivity. The pending and captured URIs are held with rememberSaveable, so they
 * survive the activity being recreated, for example while the camera app is in front.
 */
package com.tordenix.netcasttennis.activities.userservice

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.activities.BaseActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.user.UserIdentity
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.utils.DateUtil
import java.io.File

class SelfPhotoTakeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parameter = IntentCompat.getParcelableExtra(
            intent, "PAGE_PARAMETER", SelfPhotoTakeActivityParameter::class.java,
        )
        // The screen cannot run without the identity data and ID card URIs, so an intent without
        // the parameter closes the activity before any content is set.
        if (parameter == null) {
            finish()
            return
        }
        setContent {
            NetcastTennisTheme {
                SelfPhotoTakeScreen(
                    parameter = parameter,
                    onBack = { finish() }
                )
            }
        }
    }
}

// region Public API
/**
 * 启动自拍拍照页面。
 *
 * 流程：拍摄自拍照片 → 下一步 → 填写资料页面
 *
 * @param context Activity 上下文
 * @param parameter 页面参数
 */
fun launchSelfPhotoTakeActivity(
    context: Context,
    parameter: SelfPhotoTakeActivityParameter
) {
    context.startActivity(createSelfPhotoTakeIntent(context, parameter))
}

/**
 * 构造自拍拍照页面的启动意图，不触发页面跳转。
 *
 * @param context Activity 上下文
 * @param parameter 页面参数
 * @return 可直接 startActivity 的 Intent
 */
fun createSelfPhotoTakeIntent(
    context: Context,
    parameter: SelfPhotoTakeActivityParameter
): Intent {
    // Stored under PAGE_PARAMETER, the key SelfPhotoTakeActivity.onCreate reads back. The
    // parameter is written through its own Parcelable implementation.
    return Intent(context, SelfPhotoTakeActivity::class.java).apply {
        putExtra(
            "PAGE_PARAMETER",
            parameter
        )
    }
}
// endregion

// region Screen Composable
/**
 * 自拍拍照页面。
 *
 * 用户拍摄一张自拍照片，照片以圆形形式展示在屏幕中央。
 * 点击圆形区域触发系统相机，拍摄完成后显示预览。
 * 下一步通过 ServiceFormActivity 进入填写资料页面。
 */
@Composable
private fun SelfPhotoTakeScreen(
    parameter: SelfPhotoTakeActivityParameter,
    onBack: () -> Unit
) {
    val context: Context = LocalContext.current

    val title: String = stringResource(R.string.user_service_apply)
    val selfieTitle: String = stringResource(R.string.user_selfie_take_title)
    val nextStep: String = stringResource(R.string.common_next_step)

    /** 拍照前生成的临时 URI，作为 TakePicture launcher 的输出目标 */
    var tempUri: Uri? by rememberSaveable { mutableStateOf<Uri?>(null) }
    /** 最终获得的自拍照片 URI，拍照成功后设置 */
    var photoUri: Uri? by rememberSaveable { mutableStateOf<Uri?>(null) }

    /**
     * 相机拍照结果回调。
     *
     * 拍照成功时，将临时 URI 设为自拍照片 URI。
     * 拍照失败时提示用户。
     */
    val takePictureLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture()
    ) { success: Boolean ->
        if (success && tempUri != null) {
            // photoUri takes over the file the camera has just written, and the preview switches
            // to it.
            photoUri = tempUri
        } else {
            // A cancelled camera also lands here. photoUri keeps the earlier photo, whose file the
            // cleanup in the click handler deliberately kept.
            showToast(context, context.getString(R.string.user_selfie_take_failed))
        }
        // Cleared in both cases; the next tap creates a new file and a new URI.
        tempUri = null
    }

    /**
     * 相机权限请求结果回调。
     *
     * 授权成功时自动启动拍照；
     * 授权失败时清理 tempUri 并提示用户需要相机权限。
     */
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted && tempUri != null) {
            // tempUri was set before the permission request, so once permission is granted the
            // camera writes to the file prepared by that same tap.
            takePictureLauncher.launch(tempUri!!)
        } else {
            tempUri = null
            showToast(context, context.getString(R.string.user_selfie_camera_permission_required))
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 顶部栏
        AppTextBar(
            text = title,
            showLeftIcon = true,
            onLeftClick = onBack
        )

        // 中间内容区域
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(30.s))

            Text(
                modifier = Modifier.width(sectionWidth),
                text = selfieTitle,
                style = sansCNStyle(fontSize = 20.fsp, color = Color(0xFF000000))
            )

            Spacer(modifier = Modifier.height(48.s))

            // 圆形自拍拍照区域
            Box(
                modifier = Modifier
                    .size(320.s)
                    .clip(CircleShape)
                    .border(
                        width = 1.s,
                        color = Color(0xFFE3E3E3),
                        shape = CircleShape
                    )
                    .clickable {
                        // Each tap clears the crop directory first, keeping only the current
                        // photo's file, so earlier attempts are removed from the cache.
                        val cropDir = File(context.cacheDir, "crop")
                        cropDir.listFiles()
                            ?.filter { it.name != photoUri?.lastPathSegment }
                            ?.forEach { it.deleteRecursively() }
                        // mkdirs runs after the cleanup, so the directory exists on first use and
                        // the camera app has somewhere to create the new file.
                        cropDir.mkdirs()
                        // A millisecond timestamp gives each tap a new file name, so a new capture
                        // never overwrites the photo currently being previewed.
                        val photoFile = File(cropDir, "img_${System.currentTimeMillis()}.jpg")
                        // The authority must match a FileProvider the app declares. getUriForFile
                        // throws IllegalArgumentException when cacheDir/crop is not among that
                        // provider's configured paths.
                        tempUri = FileProvider.getUriForFile(
                            context,
                            "${context.packageName}.fileprovider",
                            photoFile
                        )

                        // Checked on every tap. When permission is already granted, the dialog is
                        // skipped and the camera starts directly.
                        val hasCameraPermission = ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED

                        if (hasCameraPermission) {
                            takePictureLauncher.launch(tempUri!!)
                        } else {
                            permissionLauncher.launch(Manifest.permission.CAMERA)
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // The 300-wide preview sits inside the 320 circle, leaving a ring where the light
                // border shows.
                if (photoUri != null) {
                    AsyncImage(
                        model = photoUri,
                        contentDescription = null,
                        modifier = Modifier
                            .size(300.s)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Image(
                        painter = painterResource(R.drawable.avatar_edit_camera_icon),
                        contentDescription = null,
                        modifier = Modifier.size(42.s)
                    )
                }
            }
        }

        // 底部按钮
        BottomButton(
            text = nextStep,
            enabled = true
        ) {
            // Read once into a local, so the null check and the list below use the same value.
            val selfieUri = photoUri
            if (selfieUri == null) {
                showToast(context, context.getString(R.string.user_selfie_required))
                return@BottomButton
            }
            val existingPhotos = parameter.identityImages
            // Appending gives [person, nation, selfie]; ServiceFormViewModel stores index 2 as
            // facePhoto.
            val photosWithSelfie = existingPhotos + selfieUri

            // 用户上传审核时间由当前更新
            val userIdentity: UserIdentity = parameter.userIdentity.copy(
                facePhotoTakeTime = DateUtil.getCurrentDateTimeStr()
            )

            // The form always opens with isFromEdit = false and the apply time stamped just
            // above.
            launchServiceFormActivity(
                context = context,
                parameter = ServiceFormActivityParameter(
                    isFromEdit = false,
                    identityImages = photosWithSelfie,
                    userIdentity = userIdentity,
                    isClubRegister = parameter.isClubRegister
                )
            )
        }

        Spacer(modifier = Modifier.height(16.s + bottomNavBarHeight))
    }
}
// endregion
