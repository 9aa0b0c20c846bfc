/*
 * Hosts the activity editor. The activity reads a parcelled page parameter from its intent and
 * shows a Compose screen. The screen draws its fields from the view model's state and forwards
 * every edit to it. Tapping a field sets a single sheet value, which decides which picker is drawn
 * over the form; confirming writes the picked value back through the view model and clears it. The
 * bottom button asks the view model to submit. Its callback either closes the editor or, when
 * there is a positive price and a matching caddie, coach or instructor, opens the order page,
 * whose return then closes the editor with RESULT_OK.
 */
package com.tordenix.netcasttennis.activities.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.IntentCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.activity.ActivityDateSelectSheetScreen
import com.tordenix.netcasttennis.components.activity.ActivityDurationSelectSheetScreen
import com.tordenix.netcasttennis.components.activity.ActivityInfoItem
import com.tordenix.netcasttennis.components.activity.ActivityServiceItemCard
import com.tordenix.netcasttennis.components.activity.ActivityTimeSelectSheetScreen
import com.tordenix.netcasttennis.components.club.ClubTournamentEditSettingsCard
import com.tordenix.netcasttennis.components.club.ClubTournamentSettingsCard
import com.tordenix.netcasttennis.components.club.TournamentBracketTeamCountSelectSheetScreen
import com.tordenix.netcasttennis.components.club.TournamentDescriptionSheet
import com.tordenix.netcasttennis.components.club.TournamentFormatSelectSheetScreen
import com.tordenix.netcasttennis.components.club.TournamentMatchModeSelectSheetScreen
import com.tordenix.netcasttennis.components.club.TournamentOptionSelectSheet
import com.tordenix.netcasttennis.components.club.TournamentRegistrationDeadlineSelectSheetScreen
import com.tordenix.netcasttennis.components.club.TournamentSelectOption
import com.tordenix.netcasttennis.components.common.AddressPickScreen
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.common.CaddiesPickScreen
import com.tordenix.netcasttennis.components.common.CustomInput
import com.tordenix.netcasttennis.components.common.CustomSwitch
import com.tordenix.netcasttennis.components.common.HorizontalDividerItem
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.order.ActivityCaddiesProductData
import com.tordenix.netcasttennis.core.model.order.ActivityTeachingProductData
import com.tordenix.netcasttennis.core.model.order.ActivityTrainingProductData
import com.tordenix.netcasttennis.core.model.order.OrderProductType
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.ActivityType
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.utils.DateUtil
import com.tordenix.netcasttennis.utils.json
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

@AndroidEntryPoint
class ActivityInfoEditActivity : Hilt_ActivityInfoEditActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra does not stop the launch: the screen starts from Activity.empty, with
        // every other parameter at its default.
        val pageParameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ActivityInfoEditPageParameter::class.java
        ) ?: ActivityInfoEditPageParameter(activity = Activity.empty)

        // Closing from the back icon finishes without setting a result, so a caller that started
        // this for a result sees RESULT_CANCELED; only onDone sets RESULT_OK.
        setContent {
            NetcastTennisTheme {
                ActivityInfoEditScreen(
                    pageParameter = pageParameter,
                    onClose = { finish() },
                    onDone = {
                        setResult(RESULT_OK)
                        finish()
                    },
                )
            }
        }
    }
}

/**
 * Opens the editor. The parameter travels under the "PAGE_PARAMETER" extra key, which the activity
 * reads back.
 */
fun launchActivityInfoEditActivity(context: Context, parameter: ActivityInfoEditPageParameter) {
    // This is a plain start, not one for a result, so the RESULT_OK set after saving reaches no
    // caller.
    context.startActivity(createActivityInfoEditActivityIntent(context, parameter))
}

/**
 * For callers that start the editor for a result: RESULT_OK means the activity was saved.
 */
fun createActivityInfoEditActivityIntent(
    context: Context,
    pageParameter: ActivityInfoEditPageParameter
): Intent = Intent(context, ActivityInfoEditActivity::class.java).apply {
    // The key must match the one onCreate reads, and the parameter can be put as an extra because
    // it is @Parcelize.
    putExtra("PAGE_PARAMETER", pageParameter)
}

/** The pickers and sheets the editor can open, one at a time. */
private enum class ActivityInfoEditSheet {
    /**
     * A single nullable value of this type holds the open sheet, so opening one replaces any
     * other; NTRP_MIN and NTRP_MAX are two steps of one range pick.
     */
    DATE, TIME, DURATION, ADDRESS, CADDIES, MATCH_MODE, FORMAT, TEAM_COUNT, NTRP_MIN, NTRP_MAX,
    DEADLINE, DESCRIPTION
}

/**
 * Creates or edits an activity. A club tournament shows its settings card; a caddie, coach or
 * instructor order goes on to the order page to pay once the activity is saved.
 */
@Composable
fun ActivityInfoEditScreen(
    pageParameter: ActivityInfoEditPageParameter,
    onClose: () -> Unit,
    onDone: () -> Unit,
    viewModel: ActivityInfoEditViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val activity = uiState.activity
    // The view model's tournament wins. When it is null, as before initActivity runs or when none
    // is set, the activity's own tournament stands in, so the sheets always have one to read.
    val tournament = uiState.tournament ?: activity.tournament
    // Any non-empty id other than "0" counts as an existing activity. The view model uses the same
    // test, and the two must stay alike so that the title, button and validation agree.
    val isUpdate = activity.id.isNotEmpty() && activity.id != "0"
    val isClubTournament = activity.isClubTournament()
    // Null means no sheet is open.
    var sheet by remember { mutableStateOf<ActivityInfoEditSheet?>(null) }
    // Only the NTRP_MIN confirm writes this, and that is also the only way to reach the NTRP_MAX
    // sheet, so the maximum step always compares against a freshly picked minimum.
    var pendingNtrpMin by remember { mutableDoubleStateOf(1.0) }
    // Thirteen options from 1.0 to 7.0 in steps of 0.5: each of 2..14 is halved, so 3 gives 1.5
    // and 14 gives 7.0. Locale.US keeps the dot as the decimal mark in the labels.
    val ntrpOptions = remember {
        (2..14).map { TournamentSelectOption(it / 2.0, String.format(Locale.US, "%.1f", it / 2.0)) }
    }
    // These strings are resolved here because stringResource must be called during composition,
    // while the toasts fire later from callbacks.
    val deadlineInvalidText = stringResource(R.string.activity_tournament_deadline_invalid)
    val ntrpInvalidText = stringResource(R.string.activity_tournament_ntrp_min_gt_max)

    // Whatever the order page returns, the activity is already saved, so the editor closes.
    val payLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onDone() }

    // Keyed on the parameter, so the state is set once for the screen and again only if a
    // different parameter arrives; recompositions do not reset the user's edits.
    LaunchedEffect(pageParameter) {
        viewModel.initActivity(pageParameter)
    }

    // Order matters: the caddie-only check comes first, so that page keeps its own title even for
    // an existing activity.
    val title = when {
        pageParameter.onlyCaddie -> stringResource(R.string.activity_reserve_caddie_title)
        isUpdate -> stringResource(R.string.activity_edit_title)
        isClubTournament -> stringResource(R.string.activity_club_tournament_create_title)
        else -> stringResource(R.string.activity_create_title)
    }
    // There is no caddie-only case here, so that page shows the edit or publish label chosen by
    // the other flags.
    val buttonText = when {
        isUpdate -> stringResource(R.string.activity_confirm_edit)
        isClubTournament -> stringResource(R.string.activity_club_tournament_confirm_create)
        else -> stringResource(R.string.activity_confirm_publish)
    }

    // submitActivity calls this with the saved activity's id and a price, which is null for plain
    // edits. It reads the view model's current state rather than the captured uiState, so users
    // picked just before submitting are seen.
    val onSubmitted: (String, Long?) -> Unit = { activityId, orderPrice ->
        val state = viewModel.uiState.value
        val caddie = state.caddieUser
        val coach = state.coachUser
        val instructor = state.instructorUser
        // The product and its payload follow the person the order pays for.
        val order = when {
            // A missing or zero price ends the flow without payment; for example, a title edit
            // passes null and goes straight to onDone.
            orderPrice == null || orderPrice <= 0L -> null
            (pageParameter.onlyCaddie || state.needCaddies) && caddie != null ->
                OrderProductType.ACTIVITY_CADDIES to json.encodeToString(
                    ActivityCaddiesProductData.serializer(),
                    ActivityCaddiesProductData(caddie.id, activityId)
                )
            // This branch is reached only when the caddie branch does not match, so a caddie order
            // takes precedence over a coach or instructor one.
            state.activity.activityType == ActivityType.TEACHING && coach != null ->
                OrderProductType.ACTIVITY_TEACHING to json.encodeToString(
                    ActivityTeachingProductData.serializer(),
                    ActivityTeachingProductData(coach.id, activityId)
                )
            state.activity.activityType == ActivityType.TRAINING && instructor != null ->
                OrderProductType.ACTIVITY_TRAINING to json.encodeToString(
                    ActivityTrainingProductData.serializer(),
                    ActivityTrainingProductData(instructor.id, activityId)
                )
            else -> null
        }
        if (order == null || orderPrice == null) {
            // Also reached when the price is positive but the matching user is null; the editor
            // then closes without creating an order.
            onDone()
        } else {
            // The pair's first item is the product type and its second the JSON payload. The
            // page's result comes back to payLauncher.
            payLauncher.launch(
                createActivityOrderDetailActivityIntent(
                    context,
                    ActivityOrderDetailActivityParameter(activityId, orderPrice, order.second, order.first, true)
                )
            )
        }
    }

    // The outer Box lets the sheet drawn after the Column lie over the form.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF5F4F5))
        ) {
            AppTextBar(
                text = title,
                showLeftIcon = true,
                backgroundColor = Color(0xFFF5F4F5),
                onLeftClick = onClose,
            )
            // Only this middle column scrolls. It takes the remaining weight, so the title bar
            // above and the button below keep their place.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(sectionMargin),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(Modifier.height(getS(4)))
                // The caddie-only page hides name, time and place, so those stay as passed in and
                // cannot be changed there.
                if (!pageParameter.onlyCaddie) {
                    // 活动名称
                    Row(
                        modifier = Modifier
                            .width(sectionWidth)
                            .height(getS(50))
                            .clip(RoundedCornerShape(getS(8)))
                            .background(Color.White)
                            .padding(horizontal = sectionMargin - getS(2)),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(R.drawable.activity_name_edit_icon),
                            contentDescription = null,
                            modifier = Modifier.size(getS(24)),
                        )
                        Spacer(Modifier.width(sectionMargin - getS(2)))
                        // Each keystroke goes through the view model into the activity. The field
                        // shows the state's title, including the default title initActivity fills
                        // in when the title is empty.
                        CustomInput(
                            modifier = Modifier.weight(1f),
                            value = activity.title,
                            onValueChange = { viewModel.updateTitle(it) },
                            placeholder = stringResource(R.string.activity_name_placeholder),
                            textStyle = sansCNStyle(fontSize = getFsp(16), color = Color(0xFF494949)),
                            placeholderStyle = sansCNStyle(fontSize = getFsp(16), color = Color(0xFF9D9D9D)),
                            singleLine = true,
                        )
                    }

                    // 时间地点
                    Column(
                        modifier = Modifier
                            .width(sectionWidth)
                            .clip(RoundedCornerShape(getS(8)))
                            .background(Color.White),
                    ) {
                        // Each row only opens its sheet; the value is written when that sheet
                        // confirms.
                        ActivityInfoItem(
                            icon = R.drawable.activity_date_select_icon,
                            title = stringResource(R.string.activity_date_title),
                            rightText = activity.getActivityStartDateStr(),
                            onClick = { sheet = ActivityInfoEditSheet.DATE },
                        )
                        HorizontalDividerItem(color = Color(0xFFF5F4F5))
                        // The time is zero-padded, so hour 9 and minute 5 show as 09:05.
                        ActivityInfoItem(
                            icon = R.drawable.activity_time_select_icon,
                            title = stringResource(R.string.activity_time_title),
                            rightText = String.format(
                                Locale.US, "%02d:%02d",
                                activity.getActivityStartHour(), activity.getActivityStartMinute()
                            ),
                            onClick = { sheet = ActivityInfoEditSheet.TIME },
                        )
                        HorizontalDividerItem(color = Color(0xFFF5F4F5))
                        ActivityInfoItem(
                            icon = R.drawable.activity_duration_select_icon,
                            title = stringResource(R.string.activity_duration_title),
                            rightText = activity.getActivityDurationStr(context),
                            onClick = { sheet = ActivityInfoEditSheet.DURATION },
                        )
                        HorizontalDividerItem(color = Color(0xFFF5F4F5))
                        ActivityInfoItem(
                            icon = R.drawable.activity_location_select_icon,
                            title = stringResource(R.string.activity_venue_label),
                            rightText = activity.address.displayAddress,
                            rightTextFontSize = 14f,
                            onClick = { sheet = ActivityInfoEditSheet.ADDRESS },
                        )
                    }
                }

                // An existing club tournament gets the smaller edit card, which offers only the
                // deadline and the description.
                if (isClubTournament && isUpdate) {
                    ClubTournamentEditSettingsCard(
                        tournament = tournament,
                        description = activity.description,
                        checked = uiState.descriptionEnabled,
                        onRegistrationDeadlineClick = { sheet = ActivityInfoEditSheet.DEADLINE },
                        onDescriptionToggle = { viewModel.setDescriptionEnabled(it) },
                        onDescriptionEdit = { sheet = ActivityInfoEditSheet.DESCRIPTION },
                    )
                } else if (isClubTournament) {
                    // A new club tournament can set match mode, format, team count, NTRP range,
                    // deadline, fee and description. The fee text is the input as kept by the view
                    // model, not a value formatted from the stored fee.
                    ClubTournamentSettingsCard(
                        tournament = tournament,
                        description = activity.description,
                        descriptionToggled = uiState.descriptionEnabled,
                        onMatchModeClick = { sheet = ActivityInfoEditSheet.MATCH_MODE },
                        onFormatClick = { sheet = ActivityInfoEditSheet.FORMAT },
                        onBracketTeamCountClick = { sheet = ActivityInfoEditSheet.TEAM_COUNT },
                        onNtrpRangeClick = { sheet = ActivityInfoEditSheet.NTRP_MIN },
                        onRegistrationDeadlineClick = { sheet = ActivityInfoEditSheet.DEADLINE },
                        registrationFeePaid = uiState.registrationFeePaidEnabled,
                        registrationFeeYuanText = uiState.registrationFeeYuanText,
                        onRegistrationFeePaidToggle = { viewModel.setRegistrationFeePaidEnabled(it) },
                        onRegistrationFeeYuanChange = { viewModel.updateRegistrationFeeYuan(it) },
                        onDescriptionToggle = { viewModel.setDescriptionEnabled(it) },
                        onDescriptionEdit = { sheet = ActivityInfoEditSheet.DESCRIPTION },
                    )
                }

                // 教练 / 陪练
                val serviceUser = when (activity.activityType) {
                    // Only teaching and training activities show a service person, and only once
                    // initActivity has loaded that user; until then, or if loading failed, this is
                    // null.
                    ActivityType.TEACHING -> uiState.coachUser
                    ActivityType.TRAINING -> uiState.instructorUser
                    else -> null
                }
                // The card is read-only and is hidden on the caddie-only page.
                if (serviceUser != null && !pageParameter.onlyCaddie) {
                    ActivityInfoEditServiceSection(
                        label = stringResource(
                            if (activity.activityType == ActivityType.TEACHING) R.string.activity_coach_label
                            else R.string.activity_instructor_label
                        ),
                        user = serviceUser,
                    )
                }

                // 球童：新建单打、双打时可选，加球童页面必选
                if (pageParameter.onlyCaddie || (!isUpdate && !isClubTournament && serviceUser == null)) {
                    // Shown on the caddie-only page, or when creating an activity that is not a
                    // club tournament and has no coach or instructor loaded.
                    Column(
                        modifier = Modifier
                            .width(sectionWidth)
                            .clip(RoundedCornerShape(getS(8)))
                            .background(Color.White),
                    ) {
                        // The switch is hidden on the caddie-only page, where a caddie is required
                        // whatever needCaddies holds.
                        if (!pageParameter.onlyCaddie) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(getS(50))
                                    .padding(horizontal = sectionMargin),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = stringResource(R.string.activity_caddie_service),
                                    style = sansCNStyle(fontSize = getFsp(16), fontWeight = FontWeight.Medium),
                                )
                                Spacer(Modifier.weight(1f))
                                CustomSwitch(
                                    checked = uiState.needCaddies,
                                    onCheckedChange = { viewModel.updateNeedCaddies(it) },
                                )
                            }
                        }
                        // A picked caddie replaces the add row. Removing it clears the user but
                        // leaves needCaddies on, so the add row returns and the button stays
                        // disabled until another caddie is picked.
                        if (pageParameter.onlyCaddie || uiState.needCaddies) {
                            val caddie = uiState.caddieUser
                            if (caddie != null) {
                                ActivityServiceItemCard(
                                    user = caddie,
                                    removable = true,
                                    onRemove = { viewModel.updateCaddieUser(null) },
                                )
                            } else {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(getS(50))
                                        .clickable { sheet = ActivityInfoEditSheet.CADDIES }
                                        .padding(horizontal = sectionMargin),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Image(
                                        painter = painterResource(R.drawable.activity_caddie_plus_icon),
                                        contentDescription = null,
                                        modifier = Modifier.size(getS(32)),
                                    )
                                    Spacer(Modifier.width(getS(6)))
                                    Text(
                                        text = stringResource(R.string.activity_reserve_caddie_title),
                                        style = sansCNStyle(fontWeight = FontWeight.Medium, color = Color(0xFF444444)),
                                    )
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(getS(4)))
            }
            // The bottom padding includes the navigation bar height, so the button sits above it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = getS(12), bottom = bottomNavBarHeight + getS(12)),
                contentAlignment = Alignment.Center,
            ) {
                // enabled is recomputed from the view model's current state on each recomposition.
                // submitActivity repeats the checks with toasts, and its isSubmitting guard
                // ignores a second tap while a request runs.
                BottomButton(
                    text = buttonText,
                    enabled = !uiState.isSubmitting && viewModel.isNextStepAvailable(pageParameter),
                    onClick = { viewModel.submitActivity(pageParameter, onSubmitted) },
                )
            }
        }

        // Shared dismiss action that clears the sheet state.
        val closeSheet = { sheet = null }
        when (sheet) {
            // Confirm builds the new activity from the one captured in this composition and hands
            // it over whole; for club tournaments, updateActivity then puts back the tournament
            // held in state.
            ActivityInfoEditSheet.DATE -> ActivityDateSelectSheetScreen(
                date = activity.getActivityStartDate(),
                onConfirm = {
                    viewModel.updateActivity(activity.updateActivityStartDate(it))
                    sheet = null
                },
                onCancel = closeSheet,
            )
            ActivityInfoEditSheet.TIME -> ActivityTimeSelectSheetScreen(
                initialHour = activity.getActivityStartHour(),
                initialMinute = activity.getActivityStartMinute(),
                onConfirm = { hour, minute ->
                    viewModel.updateActivity(activity.updateActivityStartTime(hour, minute))
                    sheet = null
                },
                onCancel = closeSheet,
            )
            ActivityInfoEditSheet.DURATION -> ActivityDurationSelectSheetScreen(
                initialHour = activity.getActivityDurationHour(),
                initialMinute = activity.getActivityDurationMinute(),
                onConfirm = { hour, minute ->
                    viewModel.updateActivity(activity.updateActivityDuration(hour, minute))
                    sheet = null
                },
                onCancel = closeSheet,
            )
            // Picking an address copies it into the activity and closes the picker.
            ActivityInfoEditSheet.ADDRESS -> AddressPickScreen(
                onClose = closeSheet,
                onPickAddress = {
                    viewModel.updateActivity(activity.copy(address = it))
                    sheet = null
                },
            )
            // Picking a caddie stores the user and turns needCaddies on. This branch does not
            // clear sheet, so the picker stays until its onClose runs.
            ActivityInfoEditSheet.CADDIES -> CaddiesPickScreen(
                onClose = closeSheet,
                onPickCaddies = { viewModel.updateCaddieUser(it) },
            )
            // Tournament sheets edit through updateTournament, which starts from the state's
            // tournament, or an empty one, and keeps the activity's copy in step.
            ActivityInfoEditSheet.MATCH_MODE -> TournamentMatchModeSelectSheetScreen(
                mode = tournament.matchMode,
                onConfirm = { mode ->
                    viewModel.updateTournament { it.copy(matchMode = mode) }
                    sheet = null
                },
                onCancel = closeSheet,
            )
            ActivityInfoEditSheet.FORMAT -> TournamentFormatSelectSheetScreen(
                format = tournament.tournamentFormat,
                onConfirm = { format ->
                    viewModel.updateTournament { it.copy(tournamentFormat = format) }
                    sheet = null
                },
                onCancel = closeSheet,
            )
            // A tournament without a team count opens the picker at 0.
            ActivityInfoEditSheet.TEAM_COUNT -> TournamentBracketTeamCountSelectSheetScreen(
                teamCount = tournament.bracketTeamCount ?: 0,
                onConfirm = { count ->
                    viewModel.updateTournament { it.copy(bracketTeamCount = count) }
                    sheet = null
                },
                onCancel = closeSheet,
            )
            // The range is picked in two steps: the lower bound, then the upper one.
            ActivityInfoEditSheet.NTRP_MIN -> TournamentOptionSelectSheet(
                title = stringResource(R.string.activity_tournament_ntrp_min_label),
                options = ntrpOptions,
                selected = tournament.ntrpMin,
                onConfirm = {
                    pendingNtrpMin = it
                    sheet = ActivityInfoEditSheet.NTRP_MAX
                },
                onCancel = closeSheet,
            )
            // Equal bounds are accepted, for example 3.5 and 3.5. A minimum of 4.0 against a
            // maximum of 3.0 shows a toast and keeps this sheet open for another pick.
            ActivityInfoEditSheet.NTRP_MAX -> TournamentOptionSelectSheet(
                title = stringResource(R.string.activity_tournament_ntrp_max_label),
                options = ntrpOptions,
                selected = tournament.ntrpMax,
                onConfirm = { max ->
                    if (pendingNtrpMin > max) {
                        showToast(context, ntrpInvalidText)
                    } else {
                        // Both bounds are written in one transform, so the tournament never holds
                        // a new minimum with an old maximum.
                        viewModel.updateTournament { it.copy(ntrpMin = pendingNtrpMin, ntrpMax = max) }
                        sheet = null
                    }
                },
                onCancel = closeSheet,
            )
            // Starts from the saved deadline when there is one, otherwise from the activity's
            // start date, and judges validity against that start date. An invalid confirm only
            // shows a toast and leaves the sheet open.
            ActivityInfoEditSheet.DEADLINE -> TournamentRegistrationDeadlineSelectSheetScreen(
                initialDate = tournament.registrationDeadline
                    ?.let { DateUtil.convertDateStringToDate(it) }
                    ?: activity.getActivityStartDate(),
                isDeadlineValid = { tournament.isRegistrationDeadlineValid(it, activity.getActivityStartDate()) },
                onConfirm = { deadline ->
                    viewModel.updateTournament {
                        // Stored as an ISO 8601 string; the update path later converts it with
                        // DateUtil for the request.
                        it.copy(registrationDeadline = DateUtil.convertDateToISO8601String(deadline))
                    }
                    sheet = null
                },
                onDismiss = closeSheet,
                onInvalidConfirm = { showToast(context, deadlineInvalidText) },
            )
            // The text is written as given, and turning the description switch off later clears it
            // again.
            ActivityInfoEditSheet.DESCRIPTION -> TournamentDescriptionSheet(
                description = activity.description,
                onConfirm = {
                    viewModel.updateDescription(it)
                    sheet = null
                },
                onCancel = closeSheet,
            )
            null -> Unit
        }
    }
}

/** The coach or instructor booked from their service card; it cannot be changed here. */
@Composable
private fun ActivityInfoEditServiceSection(label: String, user: User) {
    // No remove action is passed to the card, unlike the caddie card, so this person cannot be
    // removed here.
    Column(
        modifier = Modifier
            .width(sectionWidth)
            .clip(RoundedCornerShape(getS(8)))
            .background(Color.White),
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(start = sectionMargin, top = getS(12)),
            style = sansCNStyle(fontSize = getFsp(16), fontWeight = FontWeight.Medium),
        )
        ActivityServiceItemCard(user = user)
    }
}
