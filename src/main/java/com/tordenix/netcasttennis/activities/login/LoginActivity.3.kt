package com.tordenix.netcasttennis.activities.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.lifecycle.viewmodel.compose.viewModel
import com.tordenix.netcasttennis.activities.main.launchMainActivity
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserLoginData

/**
 * 验证码登录界面
 */
@Composable
private fun LoginPhoneScreen(
    account: String,
    accountVerified: Boolean,
    sendFailed: String,
    codeInvalid: String,
    viewModel: LoginViewModel = viewModel<LoginViewModel>(),
) {
    val context = LocalContext.current // 上下文
    val focusManager = LocalFocusManager.current // 焦点管理器
    val codeFocus = remember { FocusRequester() } // 验证码焦点
    val loginPageState by viewModel.loginPageState
    var code by remember { mutableStateOf("") } // 验证码变量
    var cooldown by remember { mutableIntStateOf(0) } // 倒计时变量
    var isLoginSubmitted by remember { mutableStateOf(false) } // 是否提交登录
    var newUser by remember { mutableStateOf<User?>(null) } // 新用户
    val isSubmitting by remember { derivedStateOf { loginPageState.isSubmitting } } // 是否正在提交

    // 发送验证码
    fun sendCode() {
        // An unverified account does nothing, with no toast.
        if (accountVerified) {
            focusManager.clearFocus() // 清除焦点
            // The type is 1 for an email and 0 for a phone. The cooldown starts at 60 only after a
            // successful send.
            viewModel.sendCode(
                account = account,
                type = if (account.contains("@")) 1 else 0,
                onSuccess = {
                    cooldown = 60 // 开始倒计时
                    codeFocus.requestFocus() // 请求焦点
                },
                onError = {showToast(context, sendFailed)}
            )
        }
    }

    // 处理登录结果：新用户进入注册信息，否则跳转主页
    fun handleLogin(loginData: UserLoginData) {
        if (loginData.isNewUser) {
            // A new user stays on this screen instead of opening the main page.
            newUser = loginData.user // 直接更新新用户状态
        } else {
            // 登录成功，跳转主页
            launchMainActivity(context)
        }
    }

    // 登录
    fun login() {
        // isLoginSubmitted is set at once, before the view model's isSubmitting can change, so a
        // quick second tap cannot send a second login. It is reset only on error; after success it
        // stays true.
        if (accountVerified && !isLoginSubmitted && !isSubmitting) {
            isLoginSubmitted = true
            focusManager.clearFocus() // 清除焦点
            // An account containing "@" is treated as an email, the same rule sendCode uses for
            // its type.
            if (account.contains("@")) {
                viewModel.loginByEmailAndCode(
                    email = account,
                    captcha = code,
                    onSuccess = ::handleLogin,
                    onError = {
                        isLoginSubmitted = false
                        showToast(context, codeInvalid)
                    }
                )
            } else {
                viewModel.loginByPhoneAndCode(
                    phone = account,
                    captcha = code,
                    onSuccess = ::handleLogin,
                    onError = {
                        isLoginSubmitted = false
                        showToast(context, codeInvalid)
                    }
                )
            }
        }
    }
}
