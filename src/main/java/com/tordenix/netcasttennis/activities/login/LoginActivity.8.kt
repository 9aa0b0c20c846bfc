package com.tordenix.netcasttennis.activities.login

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.utils.NicknameValidation

private val Purple = Color(0xFF8148DE)

@Composable
fun NewUserNicknameOverlay(
    initialUser: User,
    viewModel: LoginViewModel,
    onEnterMain: () -> Unit
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // These use remember, not rememberSaveable, so they reset to their initial values if the
    // activity is recreated.
    val currentUser = remember { mutableStateOf(initialUser) }
    val nickname = remember { mutableStateOf("") }
    val isSaving = remember { mutableStateOf(false) }
    val isConfirmed = remember { mutableStateOf(false) }
    // A nickname that fails validation keeps the first press disabled. After confirming, the
    // button's enabled state no longer depends on this value.
    val canConfirm = NicknameValidation.isValid(nickname.value) && !isSaving.value
    // Resolved here because stringResource can only be called during composition, not inside the
    // onError callback.
    val saveFailedText = stringResource(R.string.new_user_nickname_update_failed)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.58f))
            .clickable { focusManager.clearFocus() },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .width(357.getS())
                .height((if (isConfirmed.value) 267 else 317).getS())
                .background(Color.White, RoundedCornerShape(18.getS()))
                .padding(top = 24.getS(), bottom = 24.getS()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.new_user_nickname_title),
                color = Purple,
                fontSize = 20.getFsp(),
                fontWeight = FontWeight.Medium,
                fontFamily = sourceHanSansCN
            )

            Spacer(modifier = Modifier.height((if (isConfirmed.value) 16 else 24).getS()))

            Row(
                modifier = Modifier
                    .width(299.getS())
                    .height(58.getS())
                    .background(Color.White, RoundedCornerShape(16.getS()))
                    .border(1.getS(), Color(0xFF8DA3BF), RoundedCornerShape(16.getS()))
                    .padding(horizontal = 16.getS()),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                LoginTextField(
                    value = nickname.value,
                    onValueChange = {
                        if (!isConfirmed.value && !isSaving.value) {
                            // Input passes through NicknameValidation.limited, so the stored value
                            // never exceeds what that helper allows.
                            nickname.value = NicknameValidation.limited(it)
                        }
                    },
                    placeholder = stringResource(R.string.new_user_nickname_placeholder),
                    modifier = Modifier.weight(1f),
                    keyboardType = KeyboardType.Text
                )
                if (isConfirmed.value) {
                    Image(
                        painter = painterResource(R.drawable.login_name_sure),
                        contentDescription = null,
                        modifier = Modifier.size(32.getS())
                    )
                }
            }

            Spacer(modifier = Modifier.height((if (isConfirmed.value) 14 else 20).getS()))

            Text(
                text = stringResource(R.string.new_user_nickname_hint),
                modifier = Modifier.width(299.getS()),
                color = Color(0xFF91A0B5),
                fontSize = 14.getFsp(),
                fontFamily = sourceHanSansCN
            )

            Spacer(modifier = Modifier.height((if (isConfirmed.value) 16 else 22).getS()))

            // The first press only locks the nickname and switches to the enter-main layout; only
            // the second press calls the view model to save it and continue.
            val confirmAction = {
                val shouldPromptForLevel = !isConfirmed.value
                if (shouldPromptForLevel) {
                    isConfirmed.value = true
                    focusManager.clearFocus()
                } else {
                    // Set before the call so the text field ignores edits at once. The view model
                    // can change it again through onLoading, and onError clears it so the user can
                    // retry.
                    isSaving.value = true
                    viewModel.updateNicknameAndContinue(
                        nickname = nickname.value,
                        storedUser = currentUser.value,
                        onLoading = { isSaving.value = it },
                        onError = { error ->
                            isSaving.value = false
                            Toast.makeText(
                                context,
                                error ?: saveFailedText,
                                Toast.LENGTH_SHORT
                            ).show()
                        },
                        onSuccess = onEnterMain
                    )
                }
            }

            LoginButton(
                text = stringResource(
                    if (isConfirmed.value) {
                        R.string.new_user_enter_main_button
                    } else {
                        R.string.new_user_confirm
                    }
                ),
                width = 299,
                height = 58,
                roundRadius = 29,
                isEnable = isConfirmed.value || canConfirm,
                isHighlight = isConfirmed.value || canConfirm,
                onClick = confirmAction
            )

            // Skipping is offered only before confirming. It goes straight to main without saving
            // a nickname.
            if (!isConfirmed.value) {
                Spacer(modifier = Modifier.height(20.getS()))
                InlineAction(
                    leadingText = stringResource(R.string.new_user_skip),
                    actionText = stringResource(R.string.new_user_enter_main),
                    leadingColor = Color(0xFF91A0B5),
                    onClick = onEnterMain
                )
            }
        }
    }
}
