package com.tordenix.netcasttennis.activities.userservice

import android.os.Bundle
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.activities.BaseActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

class IdentityFormActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as false, so callers that omit it open the non-club form.
        val isClubRegister = intent.getBooleanExtra("EXTRA_IS_CLUB_REGISTER", false)

        setContent {
            NetcastTennisTheme {
                IdentityFormScreen(
                    isClubRegister = isClubRegister,
                    onNavigateBack = { finish() },
                )
            }
        }
    }
}
