package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.space.CameraHawkEyeRecord
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import java.util.Locale

// One hawk-eye event: the event time followed by either the processing state,
// the failure message, or the result with its decision badge and replay thumbnails.
@Composable
private fun HawkEyeEventRow(
    record: CameraHawkEyeRecord,
    onOpenReplay: (String, String) -> Unit,
) {
    // Processing rows are drawn as a card. The first padding sits outside the background as
    // spacing between rows, and the last insets the content inside the border.
    val rowModifier = if (record.isProcessing()) {
        Modifier
            .fillMaxWidth()
            .padding(vertical = getS(12))
            .background(Color(0xFF1A173A), RoundedCornerShape(getS(10)))
            .border(getS(1), Color(0xFF8A49F2), RoundedCornerShape(getS(10)))
            .padding(horizontal = getS(10), vertical = getS(10))
    } else {
        Modifier
            .fillMaxWidth()
            .padding(vertical = getS(10))
    }
    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.spacedBy(getS(10)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        EventTime(Color(0xFFB981FF), displayEventTime(record.createdAt))

        if (record.isProcessing()) {
            // weight(1f) lets the text take the leftover width, which keeps the thumbnail column
            // at the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(getS(24)),
                horizontalAlignment = Alignment.Start
            ) {
                EventTitle(stringResource(R.string.camera_page_hawk_eye_analyzing), Color(0xFFC17BFF))
                EventTitle(
                    if (record.hasReplayVideo()) {
                        stringResource(R.string.camera_page_replay_ready)
                    } else {
                        stringResource(R.string.camera_page_replay_generating)
                    },
                    Color(0xFF3CAEFF)
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(getS(12)),
                horizontalAlignment = Alignment.Start
            ) {
                // Until the replay video exists, two placeholders fill the thumbnail slots so the
                // row keeps its shape.
                if (record.hasReplayVideo()) {
                    HawkEyeVideoThumb(
                        record,
                        stringResource(R.string.camera_page_dynamic_landing),
                        onOpenReplay
                    )
                    // Same record as the first thumbnail, but with null where that one passes the
                    // dynamic-landing label.
                    HawkEyeVideoThumb(record, null, onOpenReplay)
                } else {
                    HawkEyeProcessingThumb()
                    HawkEyeProcessingThumb()
                }
            }
            // Leaves the Row content early so a processing record never also draws the failed or
            // result layout below.
            return@Row
        }

        // Matched case-insensitively with Locale.ROOT so the device locale cannot change how the
        // status is lowercased. Any status other than processing or failed gets the result layout.
        if (record.status.lowercase(Locale.ROOT) == "failed") {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(getS(8)),
                horizontalAlignment = Alignment.Start
            ) {
                EventTitle(stringResource(R.string.camera_page_hawk_eye_challenge_failed), Color(0xFFE03025))
                Text(
                    text = stringResource(R.string.camera_page_retry_later),
                    color = Color.White.copy(alpha = 0.58f),
                    fontSize = getFsp(13),
                    fontWeight = FontWeight.Medium,
                    fontFamily = sourceHanSansCN
                )
            }
        } else {
            // A fixed width here, unlike the weighted column in the other branches, leaves room
            // for the decision badge. The single-line subtitle cannot push the badge out of place.
            Column(
                modifier = Modifier.width(getS(96)),
                verticalArrangement = Arrangement.spacedBy(getS(20)),
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(getS(6)),
                    horizontalAlignment = Alignment.Start
                ) {
                    EventTitle(stringResource(R.string.camera_page_hawk_eye_challenge_result), Color(0xFFC17BFF))
                    Text(
                        text = stringResource(R.string.camera_page_view_dynamic_landing),
                        color = Color.White.copy(alpha = 0.58f),
                        fontSize = getFsp(13),
                        fontWeight = FontWeight.Medium,
                        fontFamily = sourceHanSansCN,
                        maxLines = 1
                    )
                }
                EventTitle(stringResource(R.string.camera_page_replay_ready), Color(0xFF3CAEFF))
            }
            DecisionBadge(displayDecision(record))
            Column(
                verticalArrangement = Arrangement.spacedBy(getS(12)),
                horizontalAlignment = Alignment.Start
            ) {
                HawkEyeVideoThumb(
                    record,
                    stringResource(R.string.camera_page_dynamic_landing),
                    onOpenReplay
                )
                HawkEyeVideoThumb(record, null, onOpenReplay)
            }
        }
    }
}
