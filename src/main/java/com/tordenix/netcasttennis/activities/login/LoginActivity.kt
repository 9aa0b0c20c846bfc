/*
 * Hosts the login activity and draws a Compose login flow. A privacy prompt must be agreed to
 * before the identity and verification-code form appears, and a refusal shows a separate page that
 * leads back to the prompt. LoginPhoneScreen owns all page state and hands the remembered state
 * objects to the private sendCode and login helpers. Those helpers call the LoginViewModel and
 * write the outcome back through callbacks. A successful login either launches the main activity
 * or, for a new user, stores the user so NewUserNicknameOverlay appears above the form and asks
 * for a nickname first. The other composables are shared building blocks, and the colour values at
 * the end serve as their defaults.
 */
package com.tordenix.netcasttennis.activities.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.main.launchMainActivity
import com.tordenix.netcasttennis.activities.webview.WebViewActivityParameter
import com.tordenix.netcasttennis.activities.webview.launchWebViewActivity
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.system.AppConfig
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserLoginData
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.ui.theme.urbanist
import com.tordenix.netcasttennis.utils.NicknameValidation
import com.tordenix.netcasttennis.utils.SystemUtil
import com.tordenix.netcasttennis.core.net.req.login.ValidationIdentityType
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay

@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity() {
    /**
     * Builds a fresh Login holder inside setContent and draws its themed content; the view model
     * comes from hiltViewModel, so it is scoped to this activity and not to the holder object.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Login().Content()
        }
    }
}

/**
 * The login page: the code login screen in the app theme, with its view model from Hilt.
 */
class Login {
    @Composable
    fun Content() {
        NetcastTennisTheme {
            LoginPhoneScreen(hiltViewModel())
        }
    }
}

fun launchLoginActivity(context: Context) {
    context.startActivity(createLoginActivityIntent(context))
}

fun createLoginActivityIntent(context: Context): Intent {
    return Intent(context, LoginActivity::class.java).apply {
        // NEW_TASK together with CLEAR_TASK finishes every activity already in the target task
        // before login starts, so login becomes the task's root and back does not return to
        // earlier screens; NEW_TASK also lets a non-activity context start it.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
}

/**
 * Most state is created as a State object and then read through a delegated var: the layout reads
 * the var, while sendCode and login receive the State object itself so their view-model callbacks
 * can write it later. All of it is held with remember, not rememberSaveable.
 */
@Composable
fun LoginPhoneScreen(viewModel: LoginViewModel) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // Starts at PrivacyPrompt; the prompt's buttons move it to Login or Refused, and the Refused
    // page's register button moves it back to PrivacyPrompt, so the form is reachable only after
    // agreeing.
    var pageState by remember { mutableStateOf(LoginPageState.PrivacyPrompt) }
    var identity by remember { mutableStateOf("") }
    val codeState = remember { mutableStateOf("") }
    var code by codeState
    val cooldownState = remember { mutableIntStateOf(0) }
    var cooldown by cooldownState
    val isSendingState = remember { mutableStateOf(false) }
    val isSending by isSendingState
    val pendingNewUserState = remember { mutableStateOf<User?>(null) }
    val pendingNewUser by pendingNewUserState
    // Mirrors the view model's isLoggingIn flow while the lifecycle is at least started; login()
    // reads it through this State object to refuse a second request.
    val loggingInState = viewModel.isLoggingIn.collectAsStateWithLifecycle()
    val loggingIn by loggingInState
    val identityFocusRequester = remember { FocusRequester() }
    val codeFocusRequester = remember { FocusRequester() }
    val normalizedIdentity = identity.trim()
    // Checks only that something was typed and that no countdown is running; the identity's format
    // is not checked, and only the presence of '@' later decides between email and phone.
    val canSendCode = normalizedIdentity.isNotEmpty() && cooldown == 0
    // Login waits for both the local isSending flag and the view model's loggingIn, so the button
    // stays disabled from the tap until the request ends.
    val canLogin = normalizedIdentity.isNotEmpty() &&
            code.isNotEmpty() &&
            !isSending &&
            !loggingIn
    // The messages are resolved here during composition because sendCode and login are plain
    // functions run from click callbacks, where stringResource cannot be called.
    val sendFailedMessage = androidx.compose.ui.res.stringResource(R.string.login_code_send_failed)
    val invalidCodeMessage = androidx.compose.ui.res.stringResource(R.string.login_code_invalid)
    // Counts the resend cooldown down by one every second.
    LaunchedEffect(cooldown) {
        // The effect is keyed on cooldown, so every decrement relaunches it: starting from 60 it
        // takes sixty one-second steps to reach 0, where the effect does nothing and the countdown
        // stops. Any other change to cooldown cancels the pending step and starts a new one.
        if (cooldown > 0) {
            delay(1000L)
            cooldown -= 1
        }
    }
    // Keyed on pageState, so only the switch into Login schedules the focus request; if the page
    // changes again within the 350 ms wait, the effect is cancelled and the field is not focused.
    LaunchedEffect(pageState) {
        if (pageState == LoginPageState.Login) {
            delay(350L)
            identityFocusRequester.requestFocus()
        }
    }
    // A tap on any empty part of the page drops focus from the text fields; indication is null so
    // the tap shows no ripple, and the remembered interaction source keeps one instance across
    // recompositions.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {
                focusManager.clearFocus()
            },
    ) {
        // The background follows the page: the refuse artwork for Refused, the main artwork for
        // both the prompt and the form.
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
        // The Refused page offers a single button, pushed to the bottom by the weighted spacer,
        // that reopens the privacy prompt.
        if (pageState == LoginPageState.Refused) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.weight(1f))
                LoginButton(
                    text = stringResource(R.string.login_register),
                    width = 345,
                    height = 56,
                    radius = 28,
                    fontSize = 15,
                    fontWeight = FontWeight.Medium,
                    filledColor = Purple,
                    onClick = { pageState = LoginPageState.PrivacyPrompt },
                )
                Spacer(modifier = Modifier.height(44.s))
            }
        } else {
            // Under the privacy prompt this column shows only the brand title; the form is added
            // only once pageState is Login.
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
                        iconRes = R.drawable.login_email,
                    )
                    Spacer(modifier = Modifier.height(18.s))
                    // The send button reads the get-code text while cooldown is 0 and otherwise
                    // the countdown text with the remaining seconds, for example 42 while 42
                    // seconds remain.
                    VerificationCodeRow(
                        code = code,
                        onCodeChange = { code = it },
                        cooldown = cooldown,
                        focusRequester = codeFocusRequester,
                        buttonText = if (cooldown == 0) stringResource(R.string.login_get_code) else stringResource(R.string.login_resend_countdown, cooldown),
                        enabled = canSendCode,
                        onSendCode = remember(canSendCode, normalizedIdentity, viewModel, focusManager, sendFailedMessage, context) {
                            {
                                // The remembered lambda is rebuilt whenever one of its captured
                                // values changes; the focus requester and the cooldown state need
                                // not be keys because they are the same remembered objects for the
                                // life of the screen.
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
                    // isFilled is fixed to true, so the button keeps the filled colour even while
                    // disabled; only enable follows canLogin, and login() checks canLogin again
                    // together with the live flags before sending.
                    LoginButton(
                        text = stringResource(R.string.login_action),
                        enable = canLogin,
                        isFilled = true,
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
                    // The lambda is remembered per context, so InlineAction receives the same
                    // instance across recompositions.
                    InlineAction(
                        prefix = stringResource(R.string.login_no_account),
                        action = stringResource(R.string.login_register_now),
                        onClick = remember(context) { { launchRegisterActivity(context) } },
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
            }
        }
        // The prompt is drawn after the page content in the same Box, so it covers the brand title
        // as a dimmed dialog until one of its buttons changes pageState.
        if (pageState == LoginPageState.PrivacyPrompt) {
            PrivacyPrompt(
                onReject = { pageState = LoginPageState.Refused },
                onAgree = { pageState = LoginPageState.Login },
            )
        }
        // Once login() stores a new user, the nickname overlay is drawn last and so covers the
        // whole page, including the login form.
        pendingNewUser?.let { user ->
            NewUserNicknameOverlay(
                user = user,
                viewModel = viewModel,
                onEnterMain = remember(context) {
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

// 发送验证码
private fun sendCode(
    canSendCode: Boolean,
    focusManager: FocusManager,
    normalizedIdentity: String,
    viewModel: LoginViewModel,
    codeFocusRequester: FocusRequester,
    cooldown: MutableIntState,
    context: Context,
    sendFailedMessage: String,
) {
    // Reads cooldown through the State object as well as the captured canSendCode, because the
    // lambda may hold a canSendCode from an earlier composition while the State value is always
    // current.
    if (canSendCode && cooldown.intValue == 0) {
        focusManager.clearFocus() // 清除焦点
        cooldown.intValue = 60
        // The type is 1 for an email and 0 for a phone. The cooldown starts at 60 when the send
        // begins and is cleared again if the send fails.
        viewModel.sendCode(
            identity = normalizedIdentity,
            identityType = if (normalizedIdentity.contains("@")) ValidationIdentityType.EMAIL else ValidationIdentityType.PHONE,
            onSuccess = {
                cooldown.intValue = 60 // 开始倒计时
                codeFocusRequester.requestFocus() // 请求焦点
            },
            onError = {
                cooldown.intValue = 0
                showToast(context, sendFailedMessage)
            }
        )
    }
}

// 登录
private fun login(
    canLogin: Boolean,
    focusManager: FocusManager,
    normalizedIdentity: String,
    viewModel: LoginViewModel,
    isSending: MutableState<Boolean>,
    loggingIn: State<Boolean>,
    code: MutableState<String>,
    context: Context,
    pendingNewUser: MutableState<User?>,
    invalidCodeMessage: String,
) {
    // 处理登录结果：新用户进入注册信息，否则跳转主页
    fun handleLogin(loginData: UserLoginData) {
        if (loginData.isNewUser) {
            pendingNewUser.value = loginData.user // 直接更新新用户状态
        } else {
            // 登录成功，跳转主页
            launchMainActivity(context)
        }
    }

    // isSending is set at once, before the view model's loggingIn can change, so a
    // quick second tap cannot send a second login. It is reset only on error; after success it
    // stays true.
    if (canLogin && !isSending.value && !loggingIn.value) {
        isSending.value = true
        focusManager.clearFocus() // 清除焦点
        // An '@' anywhere in the trimmed identity picks email login, the same rule sendCode used
        // to request the code; anything else, for example 5551234, goes to phone login with the
        // same code.
        if (normalizedIdentity.contains("@")) {
            // Both branches share handleLogin for success and the same failure handling: isSending
            // is cleared and the invalid-code toast shown, while the typed code stays in place for
            // correction.
            viewModel.loginByEmailAndCode(
                email = normalizedIdentity,
                code = code.value,
                onSuccess = ::handleLogin,
                onError = {
                    isSending.value = false
                    showToast(context, invalidCodeMessage)
                }
            )
        } else {
            viewModel.loginByPhoneAndCode(
                phone = normalizedIdentity,
                code = code.value,
                onSuccess = ::handleLogin,
                onError = {
                    isSending.value = false
                    showToast(context, invalidCodeMessage)
                }
            )
        }
    }
}

/**
 * Opens the user agreement in the in-app web view, taking the address from the app config's web
 * URL settings and the title from the caller.
 */
private fun openUserAgreement(context: Context, config: AppConfig, title: String) {
    launchWebViewActivity(
        context,
        WebViewActivityParameter(config.webUrlConfig.userAgreementPageUrl, title)
    )
}

/**
 * Same as the agreement link, but with the privacy policy address from the same config.
 */
private fun openPrivacyPolicy(context: Context, config: AppConfig, title: String) {
    launchWebViewActivity(
        context,
        WebViewActivityParameter(config.webUrlConfig.privacyPolicyPageUrl, title)
    )
}

/**
 * A clickable dark text used for the two document links in the privacy prompt.
 */
@Composable
private fun TextLink(text: String, onClick: () -> Unit) {
    Text(
        text,
        modifier = Modifier.clickable(onClick = onClick),
        color = Color(0xFF202020),
        fontSize = getFsp(14),
        fontWeight = FontWeight.Medium,
        fontFamily = sourceHanSansCN,
    )
}

/**
 * A fixed-size touch target of getS(55) by getS(36) with centred purple text, used for the
 * prompt's reject and agree actions.
 */
@Composable
private fun DialogAction(text: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .width(getS(55))
            .height(getS(36))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = Color(0xFF7246A8),
            fontSize = getFsp(14),
            fontWeight = FontWeight.Medium,
            fontFamily = sourceHanSansCN,
        )
    }
}

/**
 * Draws the app name centred in a box of the given height; the login screen passes 32 and 32.23 in
 * place of the defaults 38 and 32.0.
 */
@Composable
fun BrandTitle(
    heightDp: Int = 38,
    fontSizeSp: Double = 32.0,
) {
    Box(
        modifier = Modifier.height(getS(heightDp)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            "Netcast Tennis",
            color = Purple,
            fontSize = getFsp(fontSizeSp),
            fontWeight = FontWeight.SemiBold,
            fontFamily = urbanist,
        )
    }
}

@Composable
private fun PrivacyPrompt(onReject: () -> Unit, onAgree: () -> Unit) {
    val context = LocalContext.current
    // The config is read during composition, so both link clicks use the web addresses it held
    // when the prompt was last drawn.
    val appConfig = SystemUtil.appConfig
    val userAgreementTitle = stringResource(R.string.login_user_agreement_web_title)
    val privacyPolicyTitle = stringResource(R.string.login_privacy_policy_web_title)

    // A black scrim at 55% opacity fills the screen behind a fixed-size card; the card has no
    // close control, so the prompt ends only through onReject or onAgree.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.55f)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .width(323.getS())
                .height(234.getS())
                .background(Color(0xfffaf4fd), RoundedCornerShape(21.getS()))
                .padding(start = 24.getS(), top = 25.getS(), end = 24.getS(), bottom = 25.getS())
        ) {
            Text(
                text = stringResource(R.string.login_privacy_prompt_title),
                color = Color(0xff202020),
                fontSize = 20.getFsp(),
                fontWeight = FontWeight.Bold,
                fontFamily = sourceHanSansCN
            )
            Spacer(Modifier.height(20.getS()))
            Text(
                text = stringResource(R.string.login_privacy_prompt_message),
                color = Color(0xff9f99a3),
                fontSize = 14.getFsp(),
                fontFamily = sourceHanSansCN,
                lineHeight = 17.getFsp()
            )
            Spacer(Modifier.height(8.getS()))
            Row(verticalAlignment = Alignment.Top) {
                TextLink(stringResource(R.string.login_user_agreement)) {
                    openUserAgreement(context, appConfig, userAgreementTitle)
                }
                Spacer(Modifier.width(11.getS()))
                TextLink(stringResource(R.string.login_privacy_policy)) {
                    openPrivacyPolicy(context, appConfig, privacyPolicyTitle)
                }
            }
            // The weighted spacer pushes the action row to the bottom of the fixed-height card,
            // where it is aligned to the end.
            Spacer(Modifier.weight(1f))
            Row(
                modifier = Modifier.align(Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                DialogAction(stringResource(R.string.login_privacy_reject), onReject)
                Spacer(Modifier.width(9.getS()))
                DialogAction(stringResource(R.string.login_privacy_agree), onAgree)
            }
        }
    }
}

// Identity input row: an icon, a spacer and a weighted text field inside a
// rounded, bordered white box.
@Composable
fun IdentityInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    focusRequester: FocusRequester,
    iconRes: Int,
    width: Int = 325,
    keyboardType: KeyboardType = KeyboardType.Email,
    borderColor: Color = Color(0xFF9DB0C7)
) {
    // Width defaults to 325 and is the only size the caller can change; the height, corner radius
    // and padding are fixed.
    Row(
        modifier = Modifier
            .width(getS(width))
            .height(getS(51))
            .background(Color.White, RoundedCornerShape(getS(16)))
            .border(getS(1), borderColor, RoundedCornerShape(getS(16)))
            .padding(horizontal = getS(16)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(getS(20))
        )
        Spacer(modifier = Modifier.width(getS(14)))
        // The focus requester is attached to the text field itself, so a requestFocus from the
        // caller puts the cursor straight into the input.
        LoginTextField(
            value = value,
            onValueChange = onValueChange,
            placeholder = placeholder,
            modifier = Modifier
                .weight(1f)
                .focusRequester(focusRequester),
            keyboardType = keyboardType
        )
    }
}

// Single-line text field that shows the placeholder while the value is empty.
@Composable
fun LoginTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier,
    keyboardType: KeyboardType
) {
    // The placeholder is drawn in the same Box just before the inner text field, so it sits behind
    // the cursor and goes away with the first typed character.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = true,
        textStyle = TextStyle(
            color = Color(0xFF4A4A4A),
            fontSize = getFsp(14),
            fontFamily = sourceHanSansCN,
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType
        ),
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.CenterStart) {
                if (value.isEmpty()) {
                    Text(
                        text = placeholder,
                        color = Color(0xFF91A0B5),
                        fontSize = getFsp(14),
                        fontFamily = sourceHanSansCN,
                    )
                }
                innerTextField()
            }
        }
    )
}

@Composable
fun VerificationCodeRow(
    code: String,
    onCodeChange: (String) -> Unit,
    cooldown: Int,
    enabled: Boolean,
    focusRequester: FocusRequester,
    buttonText: String,
    borderColor: Color = Color(0xFF9DB0C7),
    enabledColor: Color = ButtonPurple,
    disabledColor: Color = DisabledGray,
    onSendCode: () -> Unit
) {
    // The code box has a fixed width, and the row's full width is fixed as well.
    Row(
        modifier = Modifier
            .width(325.getS())
            .height(51.getS()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 输入框
        Box(
            modifier = Modifier
                .width(163.getS())
                .height(51.getS())
                .background(Color.White, RoundedCornerShape(16.getS()))
                .border(1.getS(), borderColor, RoundedCornerShape(16.getS()))
                .padding(horizontal = 16.getS()),
            contentAlignment = Alignment.CenterStart
        ) {
            LoginTextField(
                value = code,
                onValueChange = onCodeChange,
                placeholder = stringResource(R.string.login_code_placeholder),
                modifier = Modifier
                    .fillMaxSize()
                    .focusRequester(focusRequester),
                keyboardType = KeyboardType.Number
            )
        }

        // The weighted spacer pushes the send button to the row's end. Its colour follows only
        // enabled, while clicks also need cooldown to be 0; the login screen passes canSendCode,
        // which already includes cooldown == 0, so there the two agree.
        Spacer(modifier = Modifier.weight(1f))
        // 发送按钮
        Box(
            modifier = Modifier
                .width(95.getS())
                .height(36.getS())
                .background(if (enabled) enabledColor else disabledColor, CircleShape)
                .clickable(enabled = enabled&&cooldown==0) { onSendCode() },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = buttonText,
                color = Color.White,
                fontSize = 12.getFsp(),
                fontFamily = sourceHanSansCN
            )
        }
    }
}

// isFilled only selects the background color; enable controls whether the button reacts to clicks.
@Composable
fun LoginButton(text: String,
               enable:Boolean=true,
               isFilled: Boolean=enable,
               width: Int=325,
               height: Int=49,
               radius: Int=25,
               fontSize: Int=16,
               fontWeight: FontWeight=FontWeight.Bold,
               filledColor: Color=ButtonPurple,
               unfilledColor: Color=DisabledGray,
               onClick: () -> Unit){
    // Each size argument is passed through getS and the font size through getFsp, so callers give
    // plain numbers; for example the Refused page asks for 345 by 56 with radius 28.
    Box(
        modifier = Modifier
            .width(getS(width))
            .height(getS(height))
            .background(
                color = if(isFilled) filledColor else unfilledColor ,
                shape = RoundedCornerShape(getS(radius)))
            .clickable(
                enabled = enable,
                onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = getFsp(fontSize),
            fontWeight = fontWeight,
            fontFamily = sourceHanSansCN
        )

    }

}
/**
 * Equal weighted spacers on both sides centre the prefix and action in the 325-wide row; only the
 * action text takes clicks, and only it uses ButtonPurple.
 */
@Composable
fun InlineAction(prefix: String, action: String,textColor: Color=Color(0xFFA6A6A6),
                     onClick:() ->Unit){
    Row(modifier = Modifier
        .width(getS(325))
        .height(getS(24)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.weight(1f))
        Text(text=prefix,
            style = sansCNStyle(getFsp(14), getFsp(20), color = textColor))
        Spacer(Modifier.width(getS(8)))
        Text(text=action,
            modifier = Modifier.clickable(onClick = onClick
                ),
            style = sansCNStyle(getFsp(14), getFsp(20), color = ButtonPurple)
            )
        Spacer(Modifier.weight(1f))
    }

}

/**
 * Confirming takes two presses: the first only locks the nickname and switches the card to its
 * confirmed layout, and the second saves it through the view model and enters the main screen on
 * success.
 */
@Composable
fun NewUserNicknameOverlay(
    user: User,
    viewModel: LoginViewModel,
    onEnterMain: () -> Unit
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // Remembered without a key, so the overlay keeps the first user it was given even if a
    // different one is passed later.
    val currentUser = remember { mutableStateOf(user) }
    val nickname = remember { mutableStateOf("") }
    val isSaving = remember { mutableStateOf(false) }
    val isConfirmed = remember { mutableStateOf(false) }
    // Gates only the first press; once confirmed, the button's enable condition depends on
    // isSaving alone.
    val canConfirm = NicknameValidation.isValid(nickname.value) && !isSaving.value
    val saveFailedText = stringResource(R.string.new_user_nickname_update_failed)

    // The scrim's clickable clears focus and also takes every tap outside the card, so the login
    // form beneath cannot be used while the overlay is shown.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.58f))
            .clickable { focusManager.clearFocus() },
        contentAlignment = Alignment.Center
    ) {
        // The card shrinks from 317 to 267 once confirmed, matching the smaller spacers below and
        // the removal of the skip row.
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
                            // Edits are ignored once confirmed or while saving, which keeps the
                            // nickname that is sent equal to the one the user confirmed; accepted
                            // edits pass through NicknameValidation.limited before they are
                            // stored.
                            nickname.value = NicknameValidation.limited(it)
                        }
                    },
                    placeholder = stringResource(R.string.new_user_nickname_placeholder),
                    modifier = Modifier.weight(1f),
                    keyboardType = KeyboardType.Text
                )
                // The check image appears only in the confirmed state, beside the now read-only
                // field.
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

            // A first press, possible only when canConfirm holds, flips isConfirmed; a later press
            // starts the save unless one is already running, so two quick presses after confirming
            // send one request.
            val confirmAction = {
                val isFirstPress = !isConfirmed.value
                if (isFirstPress) {
                    isConfirmed.value = true
                    focusManager.clearFocus()
                } else if (!isSaving.value) {
                    // isSaving is set before the call and then driven by onLoading; onError clears
                    // it and shows the view model's message, or the fallback text when that
                    // message is null.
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

            // Before confirming, the button is enabled and filled only for a valid nickname; after
            // confirming it is always filled and is enabled except while saving.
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
                radius = 29,
                enable = (isConfirmed.value && !isSaving.value) || canConfirm,
                isFilled = isConfirmed.value || canConfirm,
                onClick = confirmAction
            )

            // The skip row is offered only before confirming and calls onEnterMain directly,
            // leaving the nickname unsaved.
            if (!isConfirmed.value) {
                Spacer(modifier = Modifier.height(20.getS()))
                InlineAction(
                    prefix = stringResource(R.string.new_user_skip),
                    action = stringResource(R.string.new_user_enter_main),
                    textColor = Color(0xFF91A0B5),
                    onClick = onEnterMain
                )
            }
        }
    }
}

// This file shows part of the login screen's top-level declarations: the colour constants
// and the small state readers, writers and click-handler helpers used by the login and
// new-user nickname overlay.

private fun readNewUser(state: MutableState<User?>): User? = state.value

private fun readNickname(state: MutableState<String>): String = state.value

private fun readOverlayFlag(state: MutableState<Boolean>): Boolean = state.value

internal fun setSubmitting(state: MutableState<Boolean>, submitting: Boolean) {
    state.value = submitting
}

private fun readLocked(state: MutableState<Boolean>): Boolean = state.value

internal fun setOverlayFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * The first call saves through updateNickname and, on success, stores the returned user and sets
 * isLocked, so the next call only runs onComplete. isSubmitting is cleared on both outcomes.
 */
private fun newUserNicknameSubmit(
    onComplete: () -> Unit,
    focusManager: FocusManager,
    loginViewModel: LoginViewModel,
    isLocked: MutableState<Boolean>,
    isSubmitting: MutableState<Boolean>,
    newUser: MutableState<User?>,
    nickname: MutableState<String>,
    context: Context,
    failedPrefix: String
) {
    // Once the nickname has been saved, a further click just closes the overlay.
    if (readLocked(isLocked)) {
        onComplete()
        return
    }

    // isSubmitting is set and focus dropped before the stored user is read; if none is held, the
    // function returns through ?: return without calling the view model.
    setSubmitting(isSubmitting, true)
    focusManager.clearFocus()
    loginViewModel.updateNickname(
        createdUser = readNewUser(newUser) ?: return,
        nickname = readNickname(nickname),
        onSuccess = { updatedUser ->
            setNewUser(newUser, updatedUser)
            setSubmitting(isSubmitting, false)
            setOverlayFlag(isLocked, true)
        },
        onError = {
            Toast.makeText(context, failedPrefix, Toast.LENGTH_SHORT).show()
            setSubmitting(isSubmitting, false)
        }
    )
}

private fun setPageState(state: MutableState<LoginPageState>, value: LoginPageState) {
    state.value = value
}

private fun setPhone(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setCode(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setCountdown(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setLoginUser(state: MutableState<User?>, value: User?) {
    state.value = value
}

private fun readAgreed(state: androidx.compose.runtime.State<Boolean>): Boolean = state.value

/**
 * Used for titles, the nickname overlay's heading and the Refused page's register button.
 */
val Purple = Color(0xFF8148DE)

/**
 * Default colour for unfilled login buttons and for a disabled send-code button.
 */
val DisabledGray = Color(0xFFA8A8A8)

/**
 * Default fill for LoginButton and an enabled send-code button, and the colour of InlineAction's
 * clickable text.
 */
val ButtonPurple = Color(0xFF7147E8)

/**
 * newUserNicknameSubmit uses this to replace the held user with the one returned by the save.
 */
internal fun setNewUser(state: MutableState<User?>, value: User?) {
    state.value = value
}

internal fun setNickname(state: MutableState<String>, value: String) {
    state.value = value
}
