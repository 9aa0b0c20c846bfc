package com.tordenix.netcasttennis.activities.login

import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Renders the login screen directly, with no intent extras read.
        setContent {
            Login().Content()
        }
    }
}
