/*
 * Runs the registration flow: RegisterActivity hosts RegisterScreen with a Hilt-provided
 * LoginViewModel, and the screen first offers a choice between phone and email, then shows a form
 * for that identity and a verification code. All screen state lives in remembered Compose state.
 * The send button asks the view model for a code and starts a 60-second cooldown. Confirming
 * submits identity and code through the view model's phone or email login call. A result flagged
 * as a new user opens the nickname overlay, while any other result launches the main activity.
 */
package com.tordenix.netcasttennis.activities.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.annotation.DrawableRes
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.main.launchMainActivity
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserLoginData
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay

@AndroidEntryPoint
class RegisterActivity : Hilt_RegisterActivity() {
	/**
	 * The view model comes from hiltViewModel, so it is scoped to this activity and outlives
	 * recomposition; onFinish closes the activity and is what the "log in" hint calls.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContent {
			NetcastTennisTheme {
				Surface {
					RegisterScreen(
						onFinish = { finish() },
						viewModel = hiltViewModel()
					)
				}
			}
		}
	}
}

/**
 * Starts the activity with a bare intent and no flags or extras, so the caller should pass a
 * context that can start activities directly, such as an Activity.
 */
fun launchRegisterActivity(context: Context) {
    context.startActivity(Intent(context, RegisterActivity::class.java))
}

@Composable
fun RegisterScreen(
    onFinish: () -> Unit,
    viewModel: LoginViewModel
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // Starts at MethodSelection; only the two method buttons change it, to Form, and nothing in
    // this screen moves it back.
    var stage by remember { mutableStateOf(RegisterStage.MethodSelection) }
    var method by remember { mutableStateOf(RegisterMethod.Phone) }
    // Raw text as typed; checks and requests use the trimmed copy below, so " 138 " is sent as
    // "138".
    var identity by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    // Seconds left before another code can be sent; 0 means sending is allowed.
    var cooldown by remember { mutableIntStateOf(0) }
    // Set on confirm before the view model call and cleared only in onError, so a second tap made
    // before isLoggingIn turns true is ignored and a successful submit leaves the button disabled.
    var isLoginSubmitted by remember { mutableStateOf(false) }
    // Non-null after a login result marked as a new user, which shows the nickname overlay.
    var newUser by remember { mutableStateOf<User?>(null) }
    val isLoggingIn by viewModel.isLoggingIn.collectAsStateWithLifecycle()
    val identityFocusRequester = remember { FocusRequester() }
    val codeFocusRequester = remember { FocusRequester() }
    val normalizedIdentity = identity.trim()
    // Whitespace-only input trims to empty, so "   " keeps the send button disabled just like an
    // empty field.
    val canSendCode = normalizedIdentity.isNotEmpty() && cooldown == 0
    // No format or length check is done on identity or code; any non-empty code enables confirm
    // while no submit is pending.
    val canConfirm = normalizedIdentity.isNotEmpty() &&
        code.isNotEmpty() &&
        !isLoginSubmitted &&
        !isLoggingIn
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the onError callbacks that show these toasts.
    val codeSendFailedText = stringResource(R.string.login_code_send_failed)
    val codeInvalidText = stringResource(R.string.login_code_invalid)

    // Counts the resend cooldown down one second at a time.
    LaunchedEffect(cooldown) {
        // Each decrement changes the key and restarts this effect, which is what forms the loop;
        // it stops at 0, and setting cooldown to 0 elsewhere cancels a pending delay the same way.
        if (cooldown > 0) {
            delay(1000)
            cooldown -= 1
        }
    }

    // Keyed on both values, so focus moves to the identity field on entering the form and again
    // after each tab switch; during method selection it does nothing.
    LaunchedEffect(stage, method) {
        if (stage == RegisterStage.Form) {
            delay(350)
            identityFocusRequester.requestFocus()
        }
    }

    // Tapping anywhere outside a field clears focus, which also dismisses the keyboard.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable { focusManager.clearFocus() },
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first, the cropped background sits behind every later child of this Box.
        Image(
            painter = painterResource(id = R.drawable.login_screen_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Method selection: each button records the method and switches to the form in one click.
        if (stage == RegisterStage.MethodSelection) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(129.s))
                BrandTitle()
                Spacer(modifier = Modifier.height(24.s))
                Text(
                    text = stringResource(id = R.string.register_choose_method),
                    fontSize = 16.fsp,
                    color = Purple,
                    fontWeight = FontWeight.Medium,
                    fontFamily = sourceHanSansCN
                )
                Spacer(modifier = Modifier.height(36.s))
                RegisterMethodButton(
                    icon = R.drawable.login_way_phone,
                    title = stringResource(id = R.string.register_phone_title),
                    subtitle = stringResource(id = R.string.register_phone_subtitle),
                    onClick = {
                        method = RegisterMethod.Phone
                        stage = RegisterStage.Form
                    }
                )
                Spacer(modifier = Modifier.height(16.s))
                RegisterMethodButton(
                    icon = R.drawable.login_way_email,
                    title = stringResource(id = R.string.register_email_title),
                    subtitle = stringResource(id = R.string.register_email_subtitle),
                    onClick = {
                        method = RegisterMethod.Email
                        stage = RegisterStage.Form
                    }
                )
                Spacer(modifier = Modifier.height(22.s))
                RegisterLoginHint(onFinish = onFinish)
                Spacer(modifier = Modifier.weight(1f))
            }
        } else {
            // The form reads method to choose both the input layout and the login call, so
            // switching tabs here changes both.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(109.s))
                BrandTitle()
                Spacer(modifier = Modifier.height(20.s))
                Row(
                    modifier = Modifier
                        .width(325.s)
                        .height(52.s),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both tabs split the 325-wide row with weight 1, giving each 162.5, the width
                    // of its underline.
                    MethodTab(
                        text = stringResource(id = R.string.register_phone_tab),
                        selected = method == RegisterMethod.Phone,
                        modifier = Modifier.weight(1f),
                        onClick = {
                            if (method != RegisterMethod.Phone) {
                                // Switching method empties identity and code and sets cooldown to
                                // 0, so the new form starts blank with sending re-enabled; tapping
                                // the tab already selected keeps the input.
                                method = RegisterMethod.Phone
                                identity = ""
                                code = ""
                                cooldown = 0
                            }
                        }
                    )
                    MethodTab(
                        text = stringResource(id = R.string.register_email_tab),
                        selected = method == RegisterMethod.Email,
                        modifier = Modifier.weight(1f),
                        onClick = {
                            if (method != RegisterMethod.Email) {
                                method = RegisterMethod.Email
                                identity = ""
                                code = ""
                                cooldown = 0
                            }
                        }
                    )
                }
                Spacer(modifier = Modifier.height(26.s))

                // Phone layout: 78 for the prefix box, 12 of spacing and a 235-wide input add up
                // to the 325 used by the email input and the other rows.
                if (method == RegisterMethod.Phone) {
                    Row(
                        modifier = Modifier
                            .width(325.s)
                            .height(51.s),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The prefix is only displayed; the number sent to the view model is the
                        // trimmed input without it.
                        CallingCodeField()
                        Spacer(modifier = Modifier.width(12.s))
                        IdentityInput(
                            value = identity,
                            onValueChange = { identity = it },
                            placeholder = stringResource(id = R.string.register_phone_placeholder),
                            focusRequester = identityFocusRequester,
                            iconRes = R.drawable.login_phone,
                            width = 235,
                            keyboardType = KeyboardType.Phone,
                            borderColor = Color(0xFF8DA3BF)
                        )
                    }
                } else {
                    IdentityInput(
                        value = identity,
                        onValueChange = { identity = it },
                        placeholder = stringResource(id = R.string.register_email_placeholder),
                        focusRequester = identityFocusRequester,
                        iconRes = R.drawable.login_email,
                        borderColor = Color(0xFF8DA3BF)
                    )
                }

                Spacer(modifier = Modifier.height(20.s))
                // onSendCode ignores taps while disabled or cooling down, sets cooldown to 60
                // before the request so the button disables at once, then on success restarts it
                // at 60 and focuses the code field, or on error sets it to 0 and shows a toast. If
                // the request returns after 2 seconds, the count goes from 58 back to 60.
                VerificationCodeRow(
                    code = code,
                    onCodeChange = { code = it },
                    cooldown = cooldown,
                    enabled = canSendCode,
                    focusRequester = codeFocusRequester,
                    buttonText = if (cooldown == 0) {
                        stringResource(id = R.string.register_send_code)
                    } else {
                        // Shows the remaining seconds, e.g. 42 while cooldown is 42, and reverts
                        // to the send label when it reaches 0.
                        stringResource(id = R.string.login_resend_countdown, cooldown)
                    },
                    borderColor = Color(0xFF8DA3BF),
                    enabledColor = Color(0xFF7147E8),
                    disabledColor = Color(0xFFA8A8A8),
                    onSendCode = {
                        if (!canSendCode || cooldown != 0) return@VerificationCodeRow
                        focusManager.clearFocus()
                        cooldown = 60
                        viewModel.sendCode(
                            identity = normalizedIdentity,
                            identityType = method.identityType,
                            onSuccess = {
                                cooldown = 60
                                codeFocusRequester.requestFocus()
                            },
                            onError = {
                                cooldown = 0
                                showToast(context, codeSendFailedText)
                            }
                        )
                    }
                )
                Spacer(modifier = Modifier.height(20.s))
                // enable and isFilled both follow canConfirm, yet onClick checks again, then sets
                // isLoginSubmitted before calling the view model. Phone or email picks
                // loginByPhoneAndCode or loginByEmailAndCode with the same trimmed identity and
                // code; either error clears isLoginSubmitted and shows the invalid-code toast, so
                // the user can retry.
                LoginButton(
                    text = stringResource(id = R.string.register_confirm),
                    enable = canConfirm,
                    isFilled = canConfirm,
                    filledColor = Color(0xFF7147E8),
                    unfilledColor = Color(0xFFA8A8A8),
                    onClick = {
                        if (!canConfirm || isLoginSubmitted || isLoggingIn) return@LoginButton
                        isLoginSubmitted = true
                        focusManager.clearFocus()

                        val handleLoginResult = { userLoginData: UserLoginData ->
                            if (userLoginData.isNewUser) {
                                // Storing the user makes the nickname overlay appear over the form
                                // instead of leaving the screen.
                                newUser = userLoginData.user
                            } else {
                                // An existing account goes straight to the main activity.
                                launchMainActivity(context)
                            }
                        }

                        if (method == RegisterMethod.Phone) {
                            viewModel.loginByPhoneAndCode(
                                phone = normalizedIdentity,
                                code = code,
                                onSuccess = { userLoginData -> handleLoginResult(userLoginData) },
                                onError = {
                                    isLoginSubmitted = false
                                    showToast(context, codeInvalidText)
                                }
                            )
                        } else {
                            viewModel.loginByEmailAndCode(
                                email = normalizedIdentity,
                                code = code,
                                onSuccess = { userLoginData -> handleLoginResult(userLoginData) },
                                onError = {
                                    isLoginSubmitted = false
                                    showToast(context, codeInvalidText)
                                }
                            )
                        }
                    }
                )

                Spacer(modifier = Modifier.height(22.s))
                RegisterLoginHint(onFinish = onFinish)
                Spacer(modifier = Modifier.weight(1f))
            }
        }

        // Placed last in the Box so it draws above both stages; its onEnterMain launches the main
        // activity.
        newUser?.let {
            NewUserNicknameOverlay(
                user = it,
                viewModel = viewModel,
                onEnterMain = {
                    launchMainActivity(context)
                }
            )
        }
    }
}

/**
 * A 325 by 90 white card, clickable as a whole; the weighted spacer pushes the arrow to the right
 * edge whatever the title length.
 */
@Composable
private fun RegisterMethodButton(
    @DrawableRes icon: Int,
    title: String,
    subtitle: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .width(325.s)
            .height(90.s)
            .background(Color.White, RoundedCornerShape(16.s))
            .border(1.s, Color(0xFFDCE3ED), RoundedCornerShape(16.s))
            .clickable { onClick() }
            .padding(horizontal = 18.s),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(48.s)
        )
        Spacer(modifier = Modifier.width(16.s))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = sansCNStyle(16.fsp, 16.fsp, FontWeight.Medium, Color(0xFF242438))
            )
            Spacer(modifier = Modifier.height(4.s))
            Text(
                text = subtitle,
                style = sansCNStyle(12.fsp, 12.fsp, color = Color(0xFF91A0B5))
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(16.s),
            tint = Color(0xFFC9D3E0)
        )
    }
}

/**
 * Text fills the 52 height above a 2-high underline; the selected tab colours both text and
 * underline Purple, while an unselected underline is white.
 */
@Composable
private fun MethodTab(
    text: String,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .height(52.s)
            .clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = if (selected) Purple else Color(0xFFA7A5AD),
                fontSize = 16.fsp,
                fontWeight = FontWeight.Medium,
                fontFamily = sourceHanSansCN
            )
        }
        Box(
            modifier = Modifier
                .width(162.5.s)
                .height(2.s)
                .background(if (selected) Purple else Color.White)
        )
    }
}

/**
 * A fixed, non-editable "+86" box matching the 51 height and border colour of the phone input
 * beside it.
 */
@Composable
private fun CallingCodeField() {
    Box(
        modifier = Modifier
            .width(78.s)
            .height(51.s)
            .background(Color.White, RoundedCornerShape(16.s))
            .border(1.s, Color(0xFF8DA3BF), RoundedCornerShape(16.s)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "+86",
            fontSize = 15.fsp,
            color = Color(0xFF4A4A4A),
            fontFamily = sourceHanSansCN
        )
    }
}

/**
 * Shared by both stages, so "log in" closes this activity from either screen.
 */
@Composable
private fun RegisterLoginHint(onFinish: () -> Unit) {
    InlineAction(
        prefix = stringResource(id = R.string.register_have_account),
        action = stringResource(id = R.string.register_login_now),
        textColor = Color(0xFF6F7890),
        onClick = onFinish
    )
}
