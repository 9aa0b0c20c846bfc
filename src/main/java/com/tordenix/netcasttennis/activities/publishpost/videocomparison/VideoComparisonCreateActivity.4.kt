package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.VideoSelectError
import kotlinx.coroutines.launch

private val ComparisonPurple = Color(0xFF8148DE)

@Composable
fun VideoComparisonCreateScreen(
    viewModel: VideoComparisonCreateViewModel,
    defaultVideoName: String,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val videoSet = viewModel.videoSet
    // Key of the video whose name is being edited, null when no edit is open
    var editingKey by remember { mutableStateOf<String?>(null) }
    var editingName by remember { mutableStateOf("") }
    // Video slot the picked file will be written into
    var currentVideo by remember { mutableStateOf<EditableVideo?>(null) }
    var selectError by remember { mutableStateOf<VideoSelectError?>(null) }

    // Input can be locked after the picker opens, so the lock is checked again when the result
    // arrives. A null uri means the picker was cancelled.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (viewModel.inputLocked) return@rememberLauncherForActivityResult
        val video = currentVideo ?: return@rememberLauncherForActivityResult
        if (uri == null) return@rememberLauncherForActivityResult
        scope.launch {
            // Each pick replaces the previous error with this pick's result.
            selectError = viewModel.selectVideo(context, uri, video, defaultVideoName)
        }
    }

    fun pickVideo(video: EditableVideo) {
        if (viewModel.inputLocked) return
        // Set before launching because the result callback reads it to know which slot to fill.
        currentVideo = video
        picker.launch("video/*")
    }

    Column(Modifier.fillMaxSize()) {
        Row {
            videoSet.forEach { video ->
                Box(Modifier.weight(1f).clickable { pickVideo(video) })
            }
        }
        if (editingKey != null) {
            // Read from the current name while the dialog is open, before any edit is committed.
            val fallbackName = videoSet.firstOrNull { it.key == editingKey }?.name.orEmpty()
            // When the previous name was empty, blank input writes nothing, so the name stays
            // empty.
            val allowBlank = fallbackName.isEmpty()
            // Shared by confirm and dismiss, so tapping outside the dialog also saves the name.
            // The dialog always closes, even while input is locked.
            val commitName = {
                val video = videoSet.firstOrNull { it.key == editingKey }
                val trimmed = editingName.trim()
                if (!viewModel.inputLocked && trimmed.isNotEmpty()) {
                    // If the video has left the set meanwhile, nothing is written.
                    video?.name = trimmed
                } else if (!viewModel.inputLocked && !allowBlank && video != null) {
                    // Blank input falls back to the previous name
                    video.name = fallbackName
                }
                editingKey = null
            }
            AlertDialog(
                onDismissRequest = commitName,
                confirmButton = { TextButton(onClick = commitName) { Text("OK") } },
                text = { TextField(value = editingName, onValueChange = { editingName = it }) }
            )
        }
    }
}

@Composable
private fun StepTitle(step: String, title: String, hint: String) {
    Row(
        modifier = Modifier.width(getS(329)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Circular badge, 20 scaled units across, holding the step label centred.
        Box(
            modifier = Modifier.size(getS(20)).background(ComparisonPurple, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(step, style = sansCNStyle(getFsp(11), fontWeight = FontWeight.Medium, color = Color.White))
        }
        Spacer(Modifier.width(getS(7)))
        Text(title, style = sansCNStyle(getFsp(16), fontWeight = FontWeight.Medium, color = Color(0xFF333333)))
        Spacer(Modifier.width(getS(7)))
        Text(hint, style = sansCNStyle(getFsp(9), color = Color(0xFFAFAFAF)))
    }
}
