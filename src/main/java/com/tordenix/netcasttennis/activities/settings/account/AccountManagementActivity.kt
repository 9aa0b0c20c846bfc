/*
 * Shows the account-management screen: account id, phone number, an optional WeChat binding row,
 * and a delete-account entry with a confirmation dialog. The composable collects the user from
 * AccountManagementViewModel's StateFlow, so the rows redraw whenever the view model replaces the
 * user. Tapping the binding row while unbound starts WeChat authorization. The result comes back
 * through a WXAuthRespHandler registered while the composable is in composition, and a usable code
 * is passed to viewModel.bindWechat. Confirming deletion calls viewModel.deleteAccount, whose
 * success callback opens the login screen after a one-second pause.
 */
package com.tordenix.netcasttennis.activities.settings.account

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.login.launchLoginActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.CustomAlertDialog
import com.tordenix.netcasttennis.components.settings.AccountManagementItem
import com.tordenix.netcasttennis.components.settings.SettingHorizontalDivider
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.utils.WechatUtil
import com.tordenix.netcasttennis.wxapi.WXAuthRespHandler
import com.tordenix.netcasttennis.wxapi.WXEntryActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hilt entry point, which hiltViewModel in the content needs in order to get the view model.
 */
@AndroidEntryPoint
class AccountManagementActivity : Hilt_AccountManagementActivity() {
    /**
     * Only sets the themed Compose content; screen state lives in the view model and the
     * composable.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                AccountManagementContent()
            }
        }
    }
}

/**
 * Plain explicit intent with no extras or flags, so the caller's context is expected to be an
 * Activity.
 */
fun launchAccountManagementActivity(context: Context) {
    context.startActivity(Intent(context, AccountManagementActivity::class.java))
}

/**
 * Reads the user through collectAsStateWithLifecycle, so collection pauses while the activity is
 * below the started state and resumes with the latest value.
 */
@Composable
internal fun AccountManagementContent() {
    val context = LocalContext.current
    val viewModel: AccountManagementViewModel = hiltViewModel()
    val user by viewModel.user.collectAsStateWithLifecycle()
    // Held with remember only, so an open confirmation dialog is not restored after the activity
    // is recreated.
    var showDeleteDialog by remember { mutableStateOf(false) }
    // Coroutines launched here are cancelled when the composable leaves composition, including the
    // delayed jump to the login screen.
    val coroutineScope = rememberCoroutineScope()
    val accountManagementTitle = stringResource(R.string.settings_account_management)
    val accountIdLabel = stringResource(R.string.settings_account_id)
    val phoneNumberLabel = stringResource(R.string.settings_phone_number)
    val wechatBindingLabel = stringResource(R.string.settings_wechat_binding)
    val unboundText = stringResource(R.string.settings_unbound)
    val boundText = stringResource(R.string.settings_bound)
    val deleteAccountText = stringResource(R.string.settings_delete_account)
    val deleteAccountHint = stringResource(R.string.settings_delete_account_hint)
    val deleteAccountConfirmTitle =
        stringResource(R.string.settings_delete_account_confirm_title)
    val deleteAccountConfirmAction =
        stringResource(R.string.settings_delete_account_confirm_action)
    val cancelText = stringResource(R.string.settings_cancel)
    val wechatAuthFailed = stringResource(R.string.account_wechat_auth_failed)
    val wechatAuthCancelled = stringResource(R.string.account_wechat_auth_cancelled)
    val wechatAuthFailedRetry = stringResource(R.string.account_wechat_auth_failed_retry)
    val wechatInstallRequired = stringResource(R.string.common_wechat_install_required)

    // Keyed on Unit, so the handler is registered once per entry into composition and not again on
    // recomposition; it captures the viewModel and context from that first composition.
    DisposableEffect(Unit) {
        val callback = WXAuthRespHandler { resp ->
            when (resp.errCode) {
                // Only errCode 0 reads the authorization code and can lead to a bind request.
                0 -> {
                    val code = resp.code
                    // A null or empty code is treated as failure: it shows a toast and sends no
                    // request.
                    if (!code.isNullOrEmpty()) {
                        viewModel.bindWechat(code)
                    } else {
                        showToast(context, wechatAuthFailed)
                    }
                }

                -2 -> showToast(context, wechatAuthCancelled)
                else -> showToast(context, wechatAuthFailedRetry)
            }
        }
        // Registration goes through WechatUtil, and startWXAuth in the binding row below triggers
        // the response.
        WechatUtil.registerAuthCallback(callback)
        // On leaving composition, null is passed to WXEntryActivity.registerWXAuthRespHandler.
        onDispose {
            WXEntryActivity.registerWXAuthRespHandler(null)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The cast needs the hosting context to be an Activity, as it is under
        // AccountManagementActivity's setContent.
        AppTextBar(text = accountManagementTitle, showLeftIcon = true, onLeftClick = {
            (context as Activity).finish()
        })

        Spacer(modifier = Modifier.height(getS(16)))

        Column(
            modifier = Modifier
                .width(width = sectionWidth)
                .clip(shape = RoundedCornerShape(getS(8)))
                .background(color = Color.White),
            horizontalAlignment = Alignment.Start
        ) {
            // The account id row shows the user's serialIndex field.
            AccountManagementItem(label = accountIdLabel, content = user.serialIndex)
            SettingHorizontalDivider()
            AccountManagementItem(label = phoneNumberLabel, content = user.phone)
            // The binding row and its divider appear for every identity except
            // UserIdentityType.NORMAL.
            if (user.identity != UserIdentityType.NORMAL) {
                SettingHorizontalDivider()
                Row(
                    modifier = Modifier
                        .width(width = sectionWidth)
                        .height(getS(50))
                        .clickable {
                            // When wechatOpenid is non-empty the condition fails at once and
                            // startWXAuth is never called, so tapping a bound row does nothing.
                            // When it is empty, startWXAuth runs with user.id, and a false result
                            // shows the install-required toast.
                            if (
                                user.wechatOpenid.isEmpty() &&
                                !WechatUtil.startWXAuth(context, user.id)
                            ) {
                                showToast(context = context, message = wechatInstallRequired)
                            }
                        }
                        .padding(horizontal = sectionMargin),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text(
                        text = wechatBindingLabel,
                        style = sansCNStyle()
                    )
                    // The bound or unbound label depends only on whether wechatOpenid is empty.
                    // After a successful bind it changes once refreshUserInfo stores the new user.
                    Text(
                        text = if (user.wechatOpenid.isNotEmpty()) boundText else unboundText,
                        style = sansCNStyle(),
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(getS(16)))

        // Tapping anywhere on the card only opens the confirmation dialog; deletion starts from
        // the dialog's confirm action.
        Column(
            modifier = Modifier
                .width(width = sectionWidth)
                .clip(shape = RoundedCornerShape(getS(8)))
                .background(color = Color.White)
                .clickable { showDeleteDialog = true }
                .padding(sectionMargin),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = deleteAccountText,
                style = sansCNStyle(),
            )
            Spacer(modifier = Modifier.height(getS(2)))
            Text(
                text = deleteAccountHint,
                color = Color(0xFFB7B7B7),
                fontSize = getFsp(13),
                fontWeight = FontWeight.Normal,
                fontFamily = sourceHanSansCN,
            )
        }

        // The confirm action starts the deletion and closes the dialog at once, without waiting
        // for the result. On failure the view model shows a toast and the user stays on this
        // screen.
        if (showDeleteDialog) {
            CustomAlertDialog(
                title = deleteAccountConfirmTitle,
                confirmText = deleteAccountConfirmAction,
                cancelText = cancelText,
                onConfirm = {
                    viewModel.deleteAccount {
                        // Give the user a moment before switching to the login screen
                        coroutineScope.launch {
                            // The 1000 ms wait runs only after the server deletion succeeded and
                            // the view model has logged the account out locally.
                            delay(1000)
                            // Uses the context captured when the dialog was composed.
                            launchLoginActivity(context)
                        }
                    }
                    showDeleteDialog = false
                },
                onDismiss = { showDeleteDialog = false }
            )
        }
    }
}
