package com.tordenix.netcasttennis.components.person

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.settings.launchSettingActivity
import com.tordenix.netcasttennis.activities.userinfoeditor.UserInfoEditorActivity
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

// Opens the user info editor and calls [function] when it returns RESULT_OK.
@Composable
private fun PersonEditButton(function: () -> Unit) {
    val borderDp = 1.getS
    val width = 60.getS
    val height = 24.getS

    val context = LocalContext.current

    // The same colour is used for the border and the label text, so changing it restyles both.
    val borderColor = Color(0xFF494949).copy(alpha = 0.7f)

    val buttonName = stringResource(R.string.person_edit)

    val iconSize = 13.getS
    // A 16 radius is more than half of the 24 height, so Compose scales the corners down and the
    // ends come out fully rounded.
    val iconShape = RoundedCornerShape(16.getS)
    // A cancelled or failed edit returns another result code, so function runs only after a
    // confirmed save. The launcher is registered during composition, which the clickable below
    // cannot do itself.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            if (result.resultCode == RESULT_OK) {
                function()
            }
        }
    )
    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .border(borderDp, borderColor, iconShape)
            .clickable {
                // Each click starts a new editor activity, with no guard against launching it
                // twice.
                launcher.launch(
                    Intent(context, UserInfoEditorActivity::class.java),
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.getS),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painterResource(R.drawable.person_edit_icon),
                contentDescription = buttonName,
                Modifier.size(iconSize),
            )

            Spacer(Modifier.width(3.getS))

            Text(
                buttonName,
                style = sansCNStyle(
                    13.getFsp,
                    color = borderColor,
                ),
            )
        }
    }
}

/**
 * Opens settings without waiting for a result, so nothing here refreshes when the user comes back.
 */
@Composable
private fun PersonSettingButton() {
    val borderDp = 1.getS
    val width = 28.getS
    val height = 24.getS

    val context = LocalContext.current
    val iconName = stringResource(R.string.settings_title)
    val borderColor = Color(0xFF494949).copy(alpha = 0.7f)
    val iconSize = 20.getS

    val iconShape = RoundedCornerShape(16.getS)

    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .border(borderDp, borderColor, iconShape)
            .clickable {
                context.launchSettingActivity()
            },
        contentAlignment = Alignment.Center,
    ) {
        // The 20 icon leaves 8 of width and 4 of height around it inside the 28 by 24 border.
        Image(
            painterResource(R.drawable.person_setting_icon),
            contentDescription = iconName,
            Modifier.size(iconSize),

        )
    }
}
