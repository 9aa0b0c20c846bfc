/*
 * Shows a full-screen image cropper and returns the saved crop to the caller as the activity
 * result. A caller builds the intent with createCropImgActivityIntent or launchCropImgActivity,
 * which put a CropImgActivityParameter under the PAGE_PARAMETER extra. onCreate reads that extra
 * back and finishes at once if it is absent. CropScreen embeds a CropImageView that loads the
 * parameter's uri and optional aspect ratio, and it keeps a reference to that view for the save
 * button. Save crops the image, stores it with MediaStorageManager and passes the new Uri to
 * onFinish, while the back arrow passes null; the activity then sets RESULT_OK with that Uri under
 * PAGE_RESULT_PARAMETER and finishes.
 */
package com.tordenix.netcasttennis.activities.cropimg

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.canhub.cropper.CropImageView
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.BaseActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.getBottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.MediaStorageManager

class CropImgActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no parameter there is nothing to crop, so the activity closes without setting a
        // result; the return keeps setContent from running.
        val param = intent.getParcelableExtra<CropImgActivityParameter>("PAGE_PARAMETER") ?: run {
            finish()
            return
        }

        setContent {
            NetcastTennisTheme {
                val pagePadding = Modifier
                    .statusBarsPadding()
                    .navigationBarsPadding()

                CropScreen(
                    parameter = param,
                    modifier = pagePadding,
                    onFinish = { uri ->
                        val result = Intent().apply {
                            // The Uri is null when the user leaves through the back arrow or the
                            // crop throws, yet RESULT_OK is still set, so callers must check the
                            // extra rather than rely on the result code.
                            putExtra("PAGE_RESULT_PARAMETER", uri)
                        }
                        setResult(RESULT_OK, result)
                        finish()
                    },
                )
            }
        }
    }
}

fun launchCropImgActivity(context: Context, launcher: ActivityResultLauncher<Intent>, parameter: CropImgActivityParameter){
    launcher.launch(createCropImgActivityIntent(context, parameter))
}

fun createCropImgActivityIntent(context: Context, parameter: CropImgActivityParameter):Intent {
    val intent = Intent(context, CropImgActivity::class.java)
    // This key must match the one onCreate reads, or the activity finishes straight away.
    intent.putExtra("PAGE_PARAMETER", parameter)
    return intent
}

@Composable
fun CropScreen(
    parameter: CropImgActivityParameter,
    onFinish: (Uri?) -> Unit,
    modifier: Modifier = Modifier) {

    // 获取当前上下文，用在Android的View中
    val context = LocalContext.current
    val save = stringResource(id = R.string.common_save)
    val bottomNavBarHeight = getBottomNavBarHeight(context)

    // 存储对CropImageView的引用
    val cropImageViewRef = remember { mutableStateOf<CropImageView?>(null) }

    Column(modifier = modifier
        .fillMaxSize()
        .background(Color.White)) {
        //顶部Bar
        AppTextBar(
            parameter.title,
            true,
            onLeftClick = {
                // 返回null，表示不使用原图，而是直接退出
                onFinish.invoke(null)
            },
        )
        // 使用Box作为父容器
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center // 在Box中居中对齐子项
        ) {
            // 使用AndroidView来嵌入CropImageView
            AndroidView(
                factory = {
                    CropImageView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // AndroidView offers no other handle to the view, so it is kept here for
                        // the save click. Until the factory runs the reference is null and a save
                        // tap does nothing.
                        cropImageViewRef.value = this

                        setImageUriAsync(parameter.uri)
                        if (parameter.setRatio) {
                            // This shapes the crop window to ratioX:ratioY; for example, 1 and 1
                            // give a square window.
                            setAspectRatio(parameter.ratioX, parameter.ratioY)
                        }
                    }
                },
                update = { cropImageView ->
                    cropImageView.setImageUriAsync(parameter.uri)
                    if (parameter.setRatio) {
                        // The update block repeats the factory's setup, so on recomposition the
                        // uri and ratio are applied again to the existing view rather than to a
                        // new one.
                        cropImageView.setAspectRatio(parameter.ratioX, parameter.ratioY)
                    }
                }
            )
        }
        Spacer(Modifier.height(20.getS()))

        //保存裁剪
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(56.getS())
            .clickable(
                onClick = {
                    try {
                        // onFinish is called only when both the crop and the save return non-null.
                        // Otherwise the screen stays open with no message. On an exception the
                        // screen closes with a null result.
                        cropImageViewRef.value?.getCroppedImage()?.let {
                            // A null Uri from the save leaves the screen open, exactly like a null
                            // crop.
                            MediaStorageManager.saveMediaToStorage(context, it)?.let { outUri ->
                                onFinish(outUri)
                            }
                        }
                    } catch (e: Exception) {
                        // 裁剪或保存失败时返回null并退出
                        onFinish(null)
                    }

                },
            ),
            contentAlignment = Alignment.Center) {
            Text(text = save, style = sansCNStyle(16.getFsp(), color = Color(0xFF494949)))
        }

        // This leaves room for the bottom navigation bar's height plus a 16-unit margin below the
        // save button.
        Spacer(Modifier.height(bottomNavBarHeight + 16.getS()))
    }



}
