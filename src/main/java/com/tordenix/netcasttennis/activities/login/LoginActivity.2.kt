package com.tordenix.netcasttennis.activities.login

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import kotlinx.coroutines.delay

private val Purple = Color(0xFF8148DE)

private val ButtonPurple = Color(0xFF7147E8)

private val DisabledGray = Color(0xFFA8A8A8)

fun launchLoginActivity(context: Context) {
    context.startActivity(createLoginActivityIntent(context))
}

fun createLoginActivityIntent(context: Context): Intent {
    return Intent(context, LoginActivity::class.java).apply {
        // NEW_TASK lets a non-Activity context start this, and CLEAR_TASK drops every activity
        // already in the task, so login becomes the only screen and Back cannot return to the
        // previous session.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
}

@Composable
fun LoginPhoneScreen(viewModel: LoginViewModel) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // remember, unlike rememberSaveable, does not survive activity recreation, so a recreated
    // screen starts at the privacy prompt again.
    var pageState by remember { mutableStateOf(LoginPageState.PrivacyPrompt) }
    var identity by remember { mutableStateOf("") }
    // This and the following states are kept as State objects, not just delegated values, so
    // sendCode and login can read and write them outside composition.
    val codeState = remember { mutableStateOf("") }
    var code by codeState
    val cooldownState = remember { mutableIntStateOf(0) }
    var cooldown by cooldownState
    val isSendingState = remember { mutableStateOf(false) }
    val isSending by isSendingState
    val pendingNewUserState = remember { mutableStateOf<User?>(null) }
    val pendingNewUser by pendingNewUserState
    val loggingInState = viewModel.isLoggingIn.collectAsStateWithLifecycle()
    val loggingIn by loggingInState
    val identityFocusRequester = remember { FocusRequester() }
    val codeFocusRequester = remember { FocusRequester() }
    val normalizedIdentity = identity.trim()
    // The identity is trimmed, so whitespace alone never enables sending. An in-flight send does
    // not block another send here; only the cooldown does.
    val canSendCode = normalizedIdentity.isNotEmpty() && cooldown == 0
    val canLogin = normalizedIdentity.isNotEmpty() &&
            code.isNotEmpty() &&
            !isSending &&
            !loggingIn
    // stringResource can only be called during composition, so the messages are resolved here for
    // use inside click callbacks.
    val sendFailedMessage = androidx.compose.ui.res.stringResource(R.string.login_code_send_failed)
    val invalidCodeMessage = androidx.compose.ui.res.stringResource(R.string.login_code_invalid)
    // Counts the resend cooldown down by one every second.
    LaunchedEffect(cooldown) {
        // Each decrement changes the effect's key, which cancels and restarts it, so the loop
        // continues until zero; for example, 60 reaches 0 after about 60 seconds. Setting cooldown
        // from elsewhere restarts the countdown from the new value.
        if (cooldown > 0) {
            delay(1000L)
            cooldown -= 1
        }
    }
    LaunchedEffect(pageState) {
        if (pageState == LoginPageState.Login) {
            // If the page leaves Login within these 350 ms, the key change cancels the effect and
            // focus is never requested.
            delay(350L)
            identityFocusRequester.requestFocus()
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {
                // A tap on any empty area clears focus. The indication is null, so no ripple
                // appears over the background.
                focusManager.clearFocus()
            },
    ) {
        Image(
            painter = painterResource(
                if (pageState == LoginPageState.Refused) {
                    R.drawable.login_refuse
                } else {
                    R.drawable.login_screen_main
                },
            ),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        if (pageState == LoginPageState.Refused) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.weight(1f))
                // Register returns to the privacy prompt rather than opening registration, so the
                // user must agree before reaching the login form.
                LoginButton(
                    text = stringResource(R.string.login_register),
                    width = 345,
                    height = 56,
                    cornerRadius = 28,
                    fontSize = 15,
                    fontWeight = FontWeight.Medium,
                    contentColor = Purple,
                    onClick = { pageState = LoginPageState.PrivacyPrompt },
                )
                Spacer(modifier = Modifier.height(44.s))
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(157.s))
                BrandTitle(32, 32.23)
                if (pageState == LoginPageState.Login) {
                    Spacer(modifier = Modifier.height(20.s))
                    Text(
                        text = stringResource(R.string.login_code_title),
                        color = Purple,
                        fontSize = 16.fsp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = sourceHanSansCN,
                    )
                    Spacer(modifier = Modifier.height(20.s))
                    IdentityInput(
                        value = identity,
                        onValueChange = { identity = it },
                        placeholder = stringResource(R.string.login_identity_placeholder),
                        focusRequester = identityFocusRequester,
                        leadingIconResId = R.drawable.login_email,
                    )
                    Spacer(modifier = Modifier.height(18.s))
                    VerificationCodeRow(
                        value = code,
                        onValueChange = { code = it },
                        cooldown = cooldown,
                        focusRequester = codeFocusRequester,
                        actionText = if (cooldown == 0) stringResource(R.string.login_get_code) else stringResource(R.string.login_resend_countdown, cooldown),
                        enabled = canSendCode,
                        onSend = remember(canSendCode, normalizedIdentity, viewModel, focusManager, sendFailedMessage, context) {
                            {
                                sendCode(
                                    canSendCode = canSendCode,
                                    focusManager = focusManager,
                                    normalizedIdentity = normalizedIdentity,
                                    viewModel = viewModel,
                                    codeFocusRequester = codeFocusRequester,
                                    cooldown = cooldownState,
                                    context = context,
                                    sendFailedMessage = sendFailedMessage,
                                )
                            }
                        },
                    )
                    Spacer(modifier = Modifier.height(19.s))
                    LoginButton(
                        text = stringResource(R.string.login_action),
                        enabled = canLogin,
                        primary = true,
                        onClick = {
                            login(
                                canLogin = canLogin,
                                focusManager = focusManager,
                                normalizedIdentity = normalizedIdentity,
                                viewModel = viewModel,
                                isSending = isSendingState,
                                loggingIn = loggingInState,
                                code = codeState,
                                context = context,
                                pendingNewUser = pendingNewUserState,
                                invalidCodeMessage = invalidCodeMessage,
                            )
                        },
                    )
                    Spacer(modifier = Modifier.height(18.s))
                    InlineAction(
                        prefix = stringResource(R.string.login_no_account),
                        action = stringResource(R.string.login_register_now),
                        onAction = remember(context) { { launchRegisterActivity(context) } },
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
            }
        }
        // In a Box, later children draw on top, so the prompt covers the page beneath it.
        if (pageState == LoginPageState.PrivacyPrompt) {
            PrivacyPrompt(
                onRefuse = { pageState = LoginPageState.Refused },
                onAgree = { pageState = LoginPageState.Login },
            )
        }
        // This overlay is drawn last and stays above everything while a pending new user is set.
        pendingNewUser?.let { user ->
            NewUserNicknameOverlay(
                user = user,
                viewModel = viewModel,
                onDone = remember(context) {
                    {
                        com.tordenix.netcasttennis.activities.main.launchMainActivity(
                            context,
                        )
                    }
                },
            )
        }
    }
}
