/*
 * Shows a sheet for editing a tournament description in a fixed-height bordered text box. Typing
 * changes only a local copy of the text. Confirm hands that copy to onConfirm, and cancel calls
 * onCancel without passing the edits.
 */
package com.tordenix.netcasttennis.components.club

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.ActivitySelectSheet
import com.tordenix.netcasttennis.components.common.CustomInput
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * The caller keeps the saved text: description seeds the edit buffer, onConfirm gets the edited
 * string, and onCancel gets nothing.
 */
@Composable
fun TournamentDescriptionSheet(
    description: String,
    onConfirm: (String) -> Unit,
    onCancel: () -> Unit
) {
    // Local edit buffer, reset whenever the incoming description changes
    var localDescription by remember(description) { mutableStateOf(description) }
    val placeholder = stringResource(R.string.activity_tournament_description_placeholder)
    // imePadding raises the sheet above the soft keyboard so the box stays visible while typing.
    // The confirm lambda reads localDescription when tapped, so it sends the latest typed text.
    ActivitySelectSheet(
        modifier = Modifier.imePadding(),
        title = stringResource(R.string.activity_tournament_description_sheet_title),
        onConfirm = { onConfirm(localDescription) },
        onCancel = onCancel
    ) {
        // Modifier order matters here. The first padding insets the frame 24 from the sheet edges,
        // and clip and border then apply to that inset area. The last padding keeps the text 12
        // and 10 inside the border.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(180.s)
                .padding(horizontal = 24.s)
                .clip(RoundedCornerShape(8.s))
                .border(1.s, Color(0xFFDFDFDF), RoundedCornerShape(8.s))
                .padding(horizontal = 12.s, vertical = 10.s),
            contentAlignment = Alignment.TopStart
        ) {
            // The input fills the frame, and each change writes into localDescription. The field
            // then shows the new value on recomposition. ImeAction.Default asks for no specific
            // keyboard action such as Done.
            CustomInput(
                modifier = Modifier.fillMaxSize(),
                value = localDescription,
                onValueChange = { localDescription = it },
                placeholder = placeholder,
                textStyle = sansCNStyle(fontSize = 15.fsp, color = Color(0xFF494949)),
                placeholderStyle = sansCNStyle(fontSize = 15.fsp, color = Color(0xFFD3D3D3)),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Default)
            )
        }
    }
}
