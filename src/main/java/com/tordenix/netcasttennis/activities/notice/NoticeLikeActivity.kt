package com.tordenix.netcasttennis.activities.notice

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NoticeLikeActivity : Hilt_NoticeLikeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                // Back always sets RESULT_OK before finishing, so the caller receives OK whenever
                // this screen's back action closes it.
                NoticeLikeScreen(onBack = {
                    setResult(Activity.RESULT_OK)
                    finish()
                })
            }
        }
    }
}
