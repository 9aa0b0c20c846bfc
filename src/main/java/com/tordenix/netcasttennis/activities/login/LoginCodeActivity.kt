/*
 * Shows a verification-code login for a phone number that the caller supplies through the
 * PAGE_PARAMETER extra. The activity reads that parameter, and LoginCodeScreen sends a code once
 * on first display, keeps up to six typed digits, offers a resend after a 60 second countdown and
 * logs in with the phone and code. The buttons are guarded by the cooldown, an isSendingCode flag
 * and the view model's isLoggingIn flow. Every view-model callback applies its state changes
 * inside the screen's coroutine scope. A successful login and the back arrow both just finish the
 * activity.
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.IntentCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.CustomInput
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.appTextBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 验证码登录页，缺少页面参数时直接关闭。
 */
@AndroidEntryPoint
class LoginCodeActivity : Hilt_LoginCodeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // IntentCompat gives the typed Parcelable lookup on every API level; when the extra is
        // missing, the activity finishes and returns from onCreate before any content is set.
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            LoginCodeActivityParameter::class.java,
        ) ?: run {
            finish()
            return
        }

        setContent {
            NetcastTennisTheme {
                Surface {
                    // Back and login success both only finish this activity, returning to whatever
                    // screen started it.
                    LoginCodeScreen(
                        parameter = parameter,
                        onBack = { finish() },
                        onLoginSuccess = {
                            finish()
                        },
                        viewModel = hiltViewModel<LoginViewModel>(),
                    )
                }
            }
        }
    }
}

fun launchLoginCodeActivity(context: Context, parameter: LoginCodeActivityParameter) {
    context.startActivity(createLoginCodeActivityIntent(context, parameter))
}

/**
 * The extra key must match the one onCreate reads; no flags are set, so the screen opens on top of
 * the caller in its task.
 */
fun createLoginCodeActivityIntent(context: Context, parameter: LoginCodeActivityParameter): Intent {
    val intent = Intent(context, LoginCodeActivity::class.java)
    intent.putExtra("PAGE_PARAMETER", parameter)
    return intent
}

@Composable
fun LoginCodeScreen(
    parameter: LoginCodeActivityParameter,
    onBack: () -> Unit,
    onLoginSuccess: () -> Unit = {},
    viewModel: LoginViewModel
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    val phone = parameter.phone
    var code by remember { mutableStateOf("") }
    // cooldown and initialCodeRequested use rememberSaveable, so a running countdown and the fact
    // that the first code went out survive recreation, while the typed code and isSendingCode
    // start over.
    var cooldown by rememberSaveable { mutableIntStateOf(0) }
    var initialCodeRequested by rememberSaveable { mutableStateOf(false) }
    var isSendingCode by remember { mutableStateOf(false) }
    val isLoggingIn by viewModel.isLoggingIn.collectAsStateWithLifecycle()

    val codeFocus = remember { FocusRequester() }

    // The code box and the login button share these sizes so they line up.
    val contentWidth = getS(345)
    val contentHeight = getS(56)
    val contentRoundCorner = getS(16)
    
    // Localized strings
    val sendFailedHint = stringResource(R.string.login_send_code_failed)
    val registerTitle = stringResource(R.string.login_code_title)
    val placeholder = stringResource(R.string.login_code_placeholder)
    val buttonText = stringResource(R.string.login_fetch_code)
    val loginFailed = stringResource(R.string.login_code_invalid_or_expired)
    val registerButtonText = stringResource(R.string.login_register_action)

    // Keeps only digits and at most six of them
    fun trimCode(input: String): String {
        // For example "12-34 5678" keeps "12345678", and take(6) then cuts it to "123456"; an
        // input with no digits becomes empty.
        return buildString {
            input.forEach { character ->
                if (character.isDigit()) append(character)
            }
        }.take(6)
    }

    // Relaunches on every change of cooldown, so from 60 it takes sixty one-second steps to reach
    // 0, where the early return ends the chain.
    LaunchedEffect(cooldown) {
        if (cooldown <= 0) return@LaunchedEffect
        delay(1000L)
        cooldown = (cooldown - 1).coerceAtLeast(0)
    }

    // At least four digits are needed, and trimCode caps them at six, so lengths 4 to 6 qualify:
    // "123" is refused and "1234" accepted. The button also stays off while the view model reports
    // a login in progress.
    val nextEnabled = code.length >= 4 && !isLoggingIn

    // Runs once when the screen first opens, so a code is sent as soon as the screen opens
    // without a tap. A recreated screen does not send again.
    LaunchedEffect(Unit) {
        if (initialCodeRequested) return@LaunchedEffect
        initialCodeRequested = true
        isSendingCode = true
        // isSendingCode blocks the resend button until this first request answers; only success
        // starts the 60 second countdown, so after a failure the user can retry at once.
        viewModel.sendCode(
            identity = phone,
            onSuccess = {
                scope.launch {
                    cooldown = 60
                    isSendingCode = false
                    codeFocus.requestFocus()
                }
            },
            onError = {
                scope.launch {
                    isSendingCode = false
                    Toast.makeText(context, sendFailedHint, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable {
                // A tap on the background drops focus from the code field.
                focusManager.clearFocus()
            },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.drawable.login_screen_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            AppTextBar(
                text = "",
                showLeftIcon = true,
                textColor = Color.Transparent,
                onLeftClick = onBack,
            )
            // The bar's height is subtracted so the title sits at the same offset from the top as
            // it would without the bar.
            Spacer(Modifier.height(getS(139) - appTextBarHeight))
            Text(
                text = registerTitle, color = Color(0xFF8148DE),
                fontSize = getFsp(25), fontWeight = FontWeight.Bold, fontFamily = sourceHanSansCN
            )
            Spacer(Modifier.height(getS(34)))
            Box(
                modifier = Modifier
                    .width(contentWidth)
                    .height(contentHeight)
                    .background(Color.White, RoundedCornerShape(contentRoundCorner))
                    .border(
                        width = getS(1),
                        color = Color(0xFFD3D3D3),
                        RoundedCornerShape(contentRoundCorner)
                    )
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = getS(26)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Every edit, typed or pasted, goes through trimCode before it is stored, so
                    // the field holds nothing but up to six digits.
                    CustomInput(
                        modifier = Modifier
                            .focusRequester(codeFocus),
                        width = getS(190),
                        value = code,
                        onValueChange = {
                            code = trimCode(it)
                        },
                        placeholder = placeholder,
                        textStyle = urbanistStyle(
                            fontSize = getFsp(24),
                            color = Color(0xFF010001)
                        ),
                        placeholderStyle = sansCNStyle(
                            fontSize = getFsp(18),
                            color = Color(0xFFD3D3D3)
                        ),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    )
                    Spacer(Modifier.weight(1f))
                    // Shows the fetch text at 0 and the remaining seconds otherwise, for example
                    // "42s".
                    Text(
                        text = if (cooldown == 0) buttonText else "${cooldown}s",
                        modifier = Modifier
                            .width(getS(94))
                            .clickable(
                                enabled = cooldown == 0 && !isSendingCode
                            ) {
                                // The handler repeats the enabled checks because state may change
                                // between the last composition and the tap; isSendingCode is set
                                // before the request so a second tap cannot send another.
                                if (cooldown != 0) return@clickable
                                if (isSendingCode) return@clickable
                                isSendingCode = true
                                viewModel.sendCode(
                                    identity = phone,
                                    onSuccess = {
                                        scope.launch {
                                            cooldown = 60
                                            isSendingCode = false
                                            codeFocus.requestFocus()
                                        }
                                    },
                                    onError = {
                                        scope.launch {
                                            isSendingCode = false
                                            Toast.makeText(context, sendFailedHint, Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                )
                            },
                        color = Color(0xFF8148DE),
                        fontSize = getFsp(17),
                        fontFamily = sourceHanSansCN,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.width(getS(12)))
                }
            }
            Spacer(Modifier.height(getS(16)))
            Box(
                modifier = Modifier
                    .width(contentWidth)
                    .height(contentHeight)
                    .background(
                        if (nextEnabled) Color(0xFF8148DE) else Color(0xFF9A9A9A),
                        RoundedCornerShape(contentRoundCorner)
                    )
                    .clickable(
                        enabled = nextEnabled
                    ) {
                        // The same recheck for the login tap. No local flag is set here, so
                        // repeated taps are held off only by isLoggingIn from the view model.
                        if (!nextEnabled) return@clickable
                        focusManager.clearFocus()
                        viewModel.loginByPhoneAndCode(
                            phone = phone,
                            code = code,
                            onSuccess = { _ ->
                                scope.launch {
                                    // On success the code and countdown are reset before
                                    // onLoginSuccess finishes the activity; a failure only shows
                                    // the toast and leaves the code in place for editing.
                                    code = ""
                                    cooldown = 0
                                    onLoginSuccess()
                                }
                            },
                            onError = {
                                scope.launch {
                                    Toast.makeText(context, loginFailed, Toast.LENGTH_SHORT).show()
                                }
                            }
                        )
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(registerButtonText, color = Color.White, fontSize = getFsp(15), fontWeight = FontWeight.Bold, fontFamily = sourceHanSansCN)

            }
            Spacer(Modifier.weight(1f))
        }
    }
}
