/*
 * Returns a trigger that checks a runtime permission and either reports it granted at once or
 * first shows an explanation dialog, launching the system request only after the user confirms.
 * Control passes through two state flags: the trigger sets showRationale, confirming the dialog
 * sets pendingSystemRequest, and an effect keyed on that flag starts the launcher, whose result
 * goes to the granted or denied callback.
 */
package com.tordenix.netcasttennis.components.common

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import com.tordenix.netcasttennis.R

/**
 * 请求 [permission] 时若尚未授权，先展示用途说明，用户确认后再调起系统授权框。
 * 若已授权则直接回调 [onGranted]。
 */
@Composable
fun rememberExplainedPermissionRequest(
    permission: String,
    purposeTitle: String,
    purposeMessage: String,
    onGranted: () -> Unit,
    onDenied: () -> Unit,
    onCancelled: () -> Unit
): () -> Unit {
    val context = LocalContext.current
    // Reading the callbacks through updated state lets the launcher callback and the returned
    // lambda call the latest lambdas passed on recomposition.
    val currentOnGranted by rememberUpdatedState(onGranted)
    val currentOnDenied by rememberUpdatedState(onDenied)
    val currentOnCancelled by rememberUpdatedState(onCancelled)

    var showRationale by remember { mutableStateOf(false) }
    var pendingSystemRequest by remember { mutableStateOf(false) }

    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            currentOnGranted()
        } else {
            currentOnDenied()
        }
    }

    // The launch runs in an effect after the recomposition that hides the dialog, rather than
    // inside onConfirm.
    LaunchedEffect(pendingSystemRequest) {
        if (pendingSystemRequest) {
            // Clearing the flag first means the next confirm turns it false to true again, so the
            // effect reruns.
            pendingSystemRequest = false
            permissionLauncher.launch(permission)
        }
    }

    if (showRationale) {
        CustomAlertDialog(
            title = purposeTitle,
            message = purposeMessage,
            confirmText = stringResource(R.string.permission_allow),
            cancelText = stringResource(R.string.permission_cancel),
            confirmTextColor = Color(0xFF6126C0),
            onConfirm = {
                showRationale = false
                pendingSystemRequest = true
            },
            onDismiss = {
                showRationale = false
                currentOnCancelled()
            }
        )
    }

    // Permission is rechecked on every call, so a permission granted elsewhere skips the dialog;
    // dismissing the dialog reports onCancelled, which is kept apart from a system denial.
    return {
        val granted = ContextCompat.checkSelfPermission(context, permission) ==
            PackageManager.PERMISSION_GRANTED
        if (granted) {
            currentOnGranted()
        } else {
            showRationale = true
        }
    }
}
