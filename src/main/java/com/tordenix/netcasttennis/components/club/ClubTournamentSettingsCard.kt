package com.tordenix.netcasttennis.components.club

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.activity.ActivityInfoItem
import com.tordenix.netcasttennis.components.common.CustomSwitch
import com.tordenix.netcasttennis.components.common.CustomInput
import com.tordenix.netcasttennis.components.common.HorizontalDividerItem
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.core.model.schedule.ActivityTournament
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.pingFang
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN

/**
 * Stateless card: every value and toggle state comes from the caller, and edits go back only
 * through the callbacks. The card never changes the tournament itself.
 */
@Composable
fun ClubTournamentSettingsCard(
    tournament: ActivityTournament,
    description: String,
    descriptionToggled: Boolean,
    onMatchModeClick: () -> Unit,
    onFormatClick: () -> Unit,
    onBracketTeamCountClick: () -> Unit,
    onNtrpRangeClick: () -> Unit,
    onRegistrationDeadlineClick: () -> Unit,
    registrationFeePaid: Boolean,
    registrationFeeYuanText: String,
    onRegistrationFeePaidToggle: (Boolean) -> Unit,
    onRegistrationFeeYuanChange: (String) -> Unit,
    onDescriptionToggle: (Boolean) -> Unit,
    onDescriptionEdit: () -> Unit,
) {
    val context = LocalContext.current
    val matchTypeLabel = stringResource(R.string.activity_tournament_match_type_label)
    val formatLabel = stringResource(R.string.activity_tournament_format_label)
    val bracketTeamCountLabel = stringResource(R.string.activity_tournament_bracket_team_count_label)
    val ntrpRangeLabel = stringResource(R.string.activity_tournament_ntrp_range_label)
    val registrationDeadlineLabel = stringResource(R.string.activity_tournament_registration_deadline_label)
    val registrationFeeLabel = stringResource(R.string.activity_tournament_registration_fee_label)
    val registrationFeeAmountHint = stringResource(R.string.activity_tournament_registration_fee_amount_hint)
    val descriptionLabel = stringResource(R.string.activity_tournament_description_label)
    // A null match mode gives an empty string, so the row shows its label with a blank value.
    val matchModeText = tournament.matchMode
        ?.let { stringResource(it.titleStringRes()) }
        .orEmpty()
    val formatText = tournament.tournamentFormat
        ?.let { stringResource(it.subtitleStringRes()) }
        .orEmpty()
    // The safe call comes before orEmpty so that a null count shows as blank. Without it, toString
    // on null would render the text "null".
    val bracketTeamCountText = tournament.bracketTeamCount?.toString().orEmpty()
    // These display helpers take a Context rather than reading resources during composition, which
    // is why LocalContext is captured above.
    val ntrpRangeDisplay = tournament.getNtrpRangeDisplay(context)
    val registrationDeadlineDisplay = tournament.getRegistrationDeadlineDisplay(context)
    val cornerRadius = 8.s
    // The clip comes before the background so the white fill follows the rounded corners.
    Column(
        modifier = Modifier
            .width(sectionWidth)
            .clip(RoundedCornerShape(cornerRadius))
            .background(Color.White),
    ) {
        ActivityInfoItem(
            iconRes = R.drawable.activity_muti_ntrp_icon,
            title = matchTypeLabel,
            value = matchModeText,
            onClick = onMatchModeClick,
        )
        HorizontalDividerItem(color = Color(0xFFF5F4F5))
        ActivityInfoItem(
            title = formatLabel,
            value = formatText,
            onClick = onFormatClick,
        )
        HorizontalDividerItem(color = Color(0xFFF5F4F5))
        ActivityInfoItem(
            title = bracketTeamCountLabel,
            value = bracketTeamCountText,
            onClick = onBracketTeamCountClick,
        )
        HorizontalDividerItem(color = Color(0xFFF5F4F5))
        ActivityInfoItem(
            title = ntrpRangeLabel,
            value = ntrpRangeDisplay,
            onClick = onNtrpRangeClick,
        )
        HorizontalDividerItem(color = Color(0xFFF5F4F5))
        ActivityInfoItem(
            title = registrationDeadlineLabel,
            value = registrationDeadlineDisplay,
            onClick = onRegistrationDeadlineClick,
        )
        HorizontalDividerItem(color = Color(0xFFF5F4F5))
        // The 40/16 insets here match the input boxes below, so each box lines up under its label.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.s)
                .padding(start = 40.s, end = 16.s),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = registrationFeeLabel,
                color = Color(0xFF494949),
                fontSize = 16.fsp,
                fontWeight = FontWeight.Medium,
                fontFamily = sourceHanSansCN,
            )
            // The weighted spacer pushes the label to the start and the status text and switch to
            // the end.
            Spacer(Modifier.weight(1f))
            Text(
                text = if (registrationFeePaid) {
                    stringResource(R.string.activity_tournament_registration_fee_paid)
                } else {
                    stringResource(R.string.activity_tournament_registration_fee_free)
                },
                modifier = Modifier.padding(end = 8.s),
                color = Color(0xFF494949),
                fontSize = 18.fsp,
                fontWeight = FontWeight.Normal,
                fontFamily = pingFang,
            )
            CustomSwitch(
                checked = registrationFeePaid,
                onCheckedChange = onRegistrationFeePaidToggle,
            )
        }
        // The amount field is composed only while the fee is paid. Its text is held by the caller,
        // so hiding the field does not clear it here.
        if (registrationFeePaid) {
            // The first padding acts as an outer margin. The padding after the border insets the
            // content inside the bordered area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 40.s, end = 16.s, bottom = 16.s)
                    .height(44.s)
                    .clip(RoundedCornerShape(8.s))
                    .border(1.s, Color(0xFFDFDFDF), RoundedCornerShape(8.s))
                    .padding(horizontal = 12.s),
                contentAlignment = Alignment.CenterStart,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "¥",
                        color = Color(0xFF494949),
                        fontSize = 15.fsp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = sourceHanSansCN,
                    )
                    Spacer(Modifier.width(4.s))
                    // The Decimal keyboard only picks the keyboard layout and does not filter what
                    // is typed. The raw text goes to onRegistrationFeeYuanChange unchanged.
                    CustomInput(
                        value = registrationFeeYuanText,
                        onValueChange = onRegistrationFeeYuanChange,
                        placeholder = registrationFeeAmountHint,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        textStyle = sansCNStyle(
                            fontSize = 15.fsp,
                            color = Color(0xFF494949),
                        ),
                        placeholderTextStyle = sansCNStyle(
                            fontSize = 15.fsp,
                            color = Color(0xFF9D9D9D),
                        ),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
        HorizontalDividerItem(color = Color(0xFFF5F4F5))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.s)
                .padding(start = 40.s, end = 16.s),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = descriptionLabel,
                color = Color(0xFF494949),
                fontSize = 16.fsp,
                fontWeight = FontWeight.Medium,
                fontFamily = sourceHanSansCN,
            )
            Spacer(Modifier.weight(1f))
            CustomSwitch(
                checked = descriptionToggled,
                onCheckedChange = onDescriptionToggle,
            )
        }
        if (descriptionToggled) {
            // The clickable is placed after the clip, so the ripple keeps the rounded shape. It
            // comes before the inner padding, so the whole bordered box responds to taps. The
            // fixed height with the clip limits the visible text: 60 − 2×10 = 40 remain, which at
            // a 22 line height is one full line plus part of a second.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 40.s, end = 16.s, bottom = 16.s)
                    .height(60.s)
                    .clip(RoundedCornerShape(8.s))
                    .border(1.s, Color(0xFFDFDFDF), RoundedCornerShape(8.s))
                    .clickable(onClick = onDescriptionEdit)
                    .padding(horizontal = 12.s, vertical = 10.s),
                contentAlignment = Alignment.TopStart,
            ) {
                // An empty description leaves the tappable box blank, with no placeholder text.
                if (description.isNotEmpty()) {
                    Text(
                        text = description,
                        color = Color(0xFF494949),
                        fontSize = 15.fsp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = sourceHanSansCN,
                        lineHeight = 22.fsp,
                    )
                }
            }
        }
    }
}
