/*
 * Opens a person's profile as a standalone screen. The launch helpers store the user id in the
 * intent extra "person_user_id", and onCreate reads it back and hosts PersonInnerPage with its
 * navigation icons shown, finishing the activity when the page closes.
 */
package com.tordenix.netcasttennis.activities.person

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.activities.main.screens.PersonInnerPage
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PersonActivity : Hilt_PersonActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one the launch helpers write; a missing extra becomes an empty id
        // rather than null.
        val userId = intent.getStringExtra("person_user_id") ?: ""
        val activity = this

        setContent {
            NetcastTennisTheme {
                // Shown as its own screen, so the person menu stays available and closing ends
                // this activity.
                PersonInnerPage(
                    userId = userId,
                    hideNavIcons = false,
                    onFinish = { activity.finish() }
                )
            }
        }
    }
}

/** 打开用户主页 */
fun launchPersonActivity(context: Context, userId: String) {
    context.startActivity(
        Intent(context, PersonActivity::class.java).putExtra("person_user_id", userId)
    )
}

/**
 * On the JVM both launch functions take a Context and a String, so this extension needs a distinct
 * JVM name to avoid a signature clash.
 */
@JvmName("launchPersonActivityFrom")
fun Context.launchPersonActivity(userId: String) = launchPersonActivity(this, userId)
