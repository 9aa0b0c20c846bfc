package com.tordenix.netcasttennis.activities.userinfoeditor

import android.content.Context
import android.content.Intent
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
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.CommonFormItem
import com.tordenix.netcasttennis.components.settings.SettingHorizontalDivider
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * No new-task flag is added, so the context should be an Activity. Starting an activity from a
 * non-activity context without that flag throws on Android.
 */
fun launchUserInfoEditorActivity(context: Context) {
    context.startActivity(Intent(context, UserInfoEditorActivity::class.java))
}

@Composable
fun UserInfoEditorScreen(
    onBackClick: () -> Unit,
    viewModel: UserInfoEditorViewModel = hiltViewModel(),
) {
    val user by viewModel.user.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Null when the hosting context is not a UserInfoEditorActivity, such as a wrapped context.
    // Every launch call below then silently does nothing.
    val activity = (context as? UserInfoEditorActivity)
    val s = 8.s
    val imgSize = 88.s
    // Keyed on Unit, so this runs once each time the screen enters composition. It reloads the
    // user and gives the activity this same view model instance.
    LaunchedEffect(Unit) {
        viewModel.refreshUser()
        activity?.setUserInfoEditorViewModel(viewModel)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppTextBar(title = stringResource(R.string.userinfo_edit_profile), backBtnVisible = true, onBackPressed = onBackClick)

        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.s),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The parent's 16.s spacing is added after this spacer, so the avatar sits 32.s below
            // the bar.
            Spacer(Modifier.height(16.s))
            Box(
                modifier = Modifier
                    .size(imgSize)
                    .clip(CircleShape)
                    .clickable{
                        activity?.launchAvatarPicker()
                    },
                contentAlignment = Alignment.Center
            ) {
                // The image is cropped to fill the circle whatever its aspect ratio. The content
                // description is left null.
                AsyncImage(
                    model = user.avatar,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }
            // With spacedBy(16.s) around it, the gap between the avatar and the first section is
            // 16 + 32 + 16 = 64.s.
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
                CommonFormItem(
                    title = stringResource(R.string.userinfo_nickname),
                    param1 = user.nickname.ifEmpty { stringResource(R.string.userinfo_input_nickname) },
                    param1Color = if (user.nickname.isEmpty()) placeholderColor else null,
                    onItemClick = {
                        activity?.launchNicknameEditor(user.nickname)
                    }
                )
                SettingHorizontalDivider()
                CommonFormItem(
                    title = stringResource(R.string.userinfo_background),
                    param1 = "",
                    param2Key = user.photos.firstOrNull() ?: "",
                    param2Size = 62.s,
                    onItemClick = {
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
                // The 16.s spacers above and below pad this single item inside its card.
                Spacer(Modifier.height(16.s))
                val placeholderColor = Color(0xFF999999)
                CommonFormItem(
                    title = stringResource(R.string.userinfo_signature),
                    param1 = user.signature.ifEmpty { stringResource(R.string.userinfo_input_signature) },
                    param1Color = if (user.signature.isEmpty()) placeholderColor else null,
                    onItemClick = {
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
                CommonFormItem(
                    title = stringResource(R.string.userinfo_gender),
                    param1 = user.toUpdateUserInfoReq().getGenderDesc(context),
                    param1Color = if (user.gender == 0) placeholderColor else null,
                    onItemClick = {
                        activity?.launchGenderEditor(user.gender.toString())
                    }
                )
                SettingHorizontalDivider()
                CommonFormItem(
                    title = stringResource(R.string.userinfo_city),
                    param1 = user.city.ifEmpty { stringResource(R.string.userinfo_input_city) },
                    param1Color = if (user.city.isEmpty()) placeholderColor else null,
                    onItemClick = {
                        activity?.launchCityEditor(user.city)
                    }
                )
            }
            // This card is present only when the view model allows it. Otherwise the column ends
            // after the gender and city card.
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
