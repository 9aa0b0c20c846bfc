package com.tordenix.netcasttennis.activities.publishpost.scanner

import android.os.Bundle

import androidx.activity.compose.setContent

import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ScannerActivity : Hilt_ScannerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContent {
            NetcastTennisTheme {
                // Closing only finishes this activity without setting a result, so the caller
                // receives the default canceled result.
                ScannerScreen(
                    onClose = this::finish,
                )
            }
        }
    }
}
