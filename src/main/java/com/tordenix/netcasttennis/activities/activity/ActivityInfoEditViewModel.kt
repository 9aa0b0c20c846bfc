/*
 * Holds the editor's state in one StateFlow and turns page parameters and UI edits into copies of
 * it. initActivity must run first: it fills the activity with a default title and the tournament,
 * sets the description and fee switches, then loads the coach and instructor in a coroutine.
 * Tournament edits go through one transform that writes both the separate tournament field and the
 * activity's copy, so the two stay equal. isNextStepAvailable drives the button. submitActivity
 * repeats the checks with toasts, then creates, updates or only prices the activity, and passes
 * the id and an optional price to its callback.
 */
package com.tordenix.netcasttennis.activities.activity

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.ActivityTournament
import com.tordenix.netcasttennis.core.model.schedule.ActivityType
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.req.schedule.CreateActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.UpdateActivityReq
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.DateUtil
import com.tordenix.netcasttennis.utils.PriceUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val TAG = "ActivityInfoEditViewModel"


/**
 * 活动信息编辑ViewModel
 * 管理活动编辑的状态和操作
 */
@HiltViewModel
class ActivityInfoEditViewModel @Inject constructor(
    private val scheduleDataSource: ScheduleDataSource,
    private val userDataSource: UserDataSource,
    @ApplicationContext private val context: Context
) : ViewModel() {
    
    companion object {
        private const val TAG = "ActivityInfoEditViewModel"
    }
    
    /**
     * Only this class writes the state; the screen reads the read-only view and calls the methods
     * below.
     */
    private val _uiState = MutableStateFlow(ActivityInfoEditUiState())
    val uiState: StateFlow<ActivityInfoEditUiState> = _uiState.asStateFlow()
    
    /**
     * 初始化活动信息
     */
    fun initActivity(param: ActivityInfoEditPageParameter) {
        // A passed tournament wins over the activity's own, and an empty one on the activity
        // counts as none.
        val existingTournament = param.tournament
            ?: param.activity.tournament.takeIf { !it.isEmpty() }
        // An empty title is replaced by a formatted default built from the signed-in user's
        // nickname and the activity type's full name; a non-empty title is kept.
        val pageTitle = param.activity.title.ifEmpty {
            context.getString(
                R.string.activity_default_title_fmt,
                AccountUtil.getUser().nickname,
                context.getString(param.activity.activityType.fullTitleStringRes())
            )
        }
        // The activity always gets a tournament object, an empty one when there is none, while the
        // tournament field stays null in that case. The fee switch is on only for a fee above 0.
        // Caddie, coach and submit fields are left as they were.
        _uiState.update { 
            it.copy(
                activity = param.activity.copy(
                    title = pageTitle,
                    tournament = existingTournament ?: ActivityTournament.empty
                ),
                tournament = existingTournament,
                descriptionEnabled = param.activity.description.isNotEmpty(),
                registrationFeePaidEnabled =
                    (existingTournament?.registrationFee ?: 0L) > 0L,
                registrationFeeYuanText = PriceUtil.fenToYuanInput(
                    existingTournament?.registrationFee ?: 0L
                )
            ) 
        }
        // 通过 coachUserId 加载教练用户信息
        viewModelScope.launch {
            // Both lookups run one after the other in the same coroutine. A null, empty or "0" id
            // skips its lookup and leaves that user unchanged.
            if (!param.coachUserId.isNullOrEmpty() && param.coachUserId != "0") {
                val result = userDataSource.queryUserInfo(param.coachUserId)
                val error = result.exceptionOrNull()
                if (error == null) {
                    val coachUser = result.getOrNull()
                    // Once set, the screen shows the service card, and a teaching activity passes
                    // the coach check in isNextStepAvailable.
                    _uiState.update { it.copy(coachUser = coachUser) }
                } else {
                    // 加载失败，显示错误但不阻止用户继续操作
                    showToast(context, context.getString(R.string.common_load_failed_try_later))
                }
            }
            // 通过 instructorUserId 加载陪练用户信息
            if (!param.instructorUserId.isNullOrEmpty() && param.instructorUserId != "0") {
                val result = userDataSource.queryUserInfo(param.instructorUserId)
                val error = result.exceptionOrNull()
                if (error == null) {
                    val instructorUser = result.getOrNull()
                    _uiState.update { it.copy(instructorUser = instructorUser) }
                } else {
                    // 加载失败，显示错误但不阻止用户继续操作
                    showToast(context, context.getString(R.string.common_load_failed_try_later))
                }
            }
        }
    }
    
    /**
     * 更新活动数据
     */
    fun updateActivity(newActivity: Activity) {
        Log.d(TAG, newActivity.startAt)
        // For club tournaments, the tournament inside the incoming activity is dropped and the one
        // from state, or an empty one, is put back, so a date or address change built from an
        // older copy cannot undo tournament edits.
        if (newActivity.isClubTournament()) {
            val merged = resolveTournamentFromState() ?: ActivityTournament.empty
            _uiState.update {
                it.copy(activity = newActivity.copy(tournament = merged))
            }
        } else {
            _uiState.update { it.copy(activity = newActivity) }
        }
    }

    /** 更新俱乐部赛事扩展字段 */
    fun updateTournament(transform: (ActivityTournament) -> ActivityTournament) {
        // The transform always gets a non-null tournament, so the first edit on a new tournament
        // starts from the empty one.
        val current = resolveTournamentFromState() ?: ActivityTournament.empty
        val updated = transform(current)
        // Both fields get the same object in one update; resolveTournamentFromState relies on
        // this.
        _uiState.update {
            it.copy(
                tournament = updated,
                activity = it.activity.copy(tournament = updated)
            )
        }
    }

    /** 更新活动名称 */
    fun updateTitle(title: String) {
        _uiState.update { it.copy(activity = it.activity.copy(title = title)) }
    }
    
    /** 更新活动描述 */
    fun updateDescription(text: String) {
        _uiState.update { it.copy(activity = it.activity.copy(description = text)) }
    }

    /** 开启或关闭报名需付费 */
    fun setRegistrationFeePaidEnabled(enabled: Boolean) {
        // Turning the fee on only flips the switch. The fee keeps its current value, so a create
        // stays blocked while that fee is 0.
        if (enabled) {
            _uiState.update { it.copy(registrationFeePaidEnabled = true) }
            return
        }
        // Turning it off zeroes the fee and clears the typed text; through updateTournament, this
        // also sets a tournament in state if there was none.
        updateTournament { it.copy(registrationFee = 0L) }
        _uiState.update { it.copy(registrationFeePaidEnabled = false, registrationFeeYuanText = "") }
    }

    /** 更新报名费用（元，输入中间态允许保留小数点） */
    fun updateRegistrationFeeYuan(text: String) {
        // The cleaned text, not the raw input, is stored and shown, so a stray letter simply
        // disappears from the field; the fee in fen is rewritten on every keystroke.
        val normalized = sanitizeRegistrationFeeYuanInput(text)
        val fen = PriceUtil.yuanInputToFen(normalized)
        updateTournament { it.copy(registrationFee = fen) }
        _uiState.update { it.copy(registrationFeeYuanText = normalized) }
    }

    /** 清洗金额输入：仅保留数字与单个小数点 */
    private fun sanitizeRegistrationFeeYuanInput(input: String): String {
        // Keeps digits and only the first dot and drops everything else. For example, "1.2.3"
        // becomes "1.23" and "12a.5" becomes "12.5", while a trailing dot as in "12." is kept so
        // typing can go on.
        val builder = StringBuilder()
        var hasDot = false
        input.forEach { ch ->
            when {
                ch.isDigit() -> builder.append(ch)
                ch == '.' && !hasDot -> {
                    builder.append(ch)
                    hasDot = true
                }
            }
        }
        val raw = builder.toString()
        val dotCount = raw.count { it == '.' }
        if (dotCount <= 1) return raw
        val firstDot = raw.indexOf('.')
        return raw.substring(0, firstDot + 1) + raw.substring(firstDot + 1).replace(".", "")
    }

    /** 是否填写描述 */
    fun setDescriptionEnabled(enabled: Boolean) {
        // Turning the description off clears it, so a later submit sends it empty; turning it on
        // restores nothing.
        _uiState.update {
            it.copy(
                descriptionEnabled = enabled,
                activity = if (enabled) it.activity
                else it.activity.copy(description = "")
            )
        }
    }
    
    /** 更新是否需要球童 */
    fun updateNeedCaddies(need: Boolean) {
        _uiState.update { it.copy(needCaddies = need) }
    }
    
    /** 更新球童用户 */
    fun updateCaddieUser(user: User?) {
        // Picking a caddie forces needCaddies on, while clearing one leaves the switch as it was.
        _uiState.update { it.copy(caddieUser = user) }
        // 如果选择了球童，自动设置需要球童
        if (user != null) {
            _uiState.update { it.copy(needCaddies = true) }
        }
    }
    
    /** 更新教练用户 */
    fun updateCoachUser(user: User?) {
        _uiState.update { it.copy(coachUser = user) }
    }

    /**
     * 更新陪练用户
     */
    fun updateInstructorUser(user: User?) {
        _uiState.update { it.copy(instructorUser = user) }
    }
    
    /**
     * 检查是否可以进入下一步
     */
    fun isNextStepAvailable(param: ActivityInfoEditPageParameter): Boolean {
        // Uses the same id test as the screen and submitActivity.
        val activity = _uiState.value.activity
        val tournament = resolveTournament(param)
        val isUpdate = activity.id.isNotEmpty() && activity.id != "0"
        // Club tournaments always return from one of these two branches, so the caddie, coach and
        // instructor checks below never apply to them.
        if (activity.isClubTournament() && isUpdate) {
            return isClubTournamentFieldsValidForEdit(activity, tournament)
        }
        if (activity.isClubTournament()) {
            return isClubTournamentFieldsValidForCreate(activity, tournament)
        }
        // 需要球童时必须已选择球童
        if ((param.onlyCaddie || _uiState.value.needCaddies) && _uiState.value.caddieUser == null) {
            return false
        }
        // 教学活动需要选择教练
        if (activity.activityType == ActivityType.TEACHING) {
            if (_uiState.value.coachUser == null) {
                return false
            }
        }
        if (activity.activityType == ActivityType.TRAINING) {
            if (_uiState.value.instructorUser == null) {
                return false
            }
        }
        // 检查基本验证条件
        return activity.title.isNotEmpty() &&
                activity.startAt.isNotEmpty() &&
                activity.durationMinutes > 0 &&
                activity.address.displayAddress.isNotEmpty()
    }

    /**
     * The tournament field wins, then the activity's tournament if it is not empty; the result is
     * null when neither exists.
     */
    private fun resolveTournamentFromState(): ActivityTournament? =
        _uiState.value.tournament ?: _uiState.value.activity.tournament.takeIf { !it.isEmpty() }

    private fun isClubTournamentFieldsValidForCreate(
        activity: Activity,
        tournament: ActivityTournament?
    ): Boolean {
        // Paid registration with a fee of 0 fen or less, or with no tournament, fails; for
        // example, the switch is on and nothing has been typed.
        val paidInvalid = _uiState.value.registrationFeePaidEnabled &&
            (tournament?.registrationFee ?: 0L) <= 0L
        return activity.title.isNotEmpty() &&
            activity.startAt.isNotEmpty() &&
            activity.durationMinutes > 0 &&
            activity.address.displayAddress.isNotEmpty() &&
            !paidInvalid &&
            tournament?.isFieldsValidForCreate() == true
    }

    /**
     * Unlike create, there is no fee rule here; the edit card does not offer the fee.
     */
    private fun isClubTournamentFieldsValidForEdit(
        activity: Activity,
        tournament: ActivityTournament?
    ): Boolean {
        return activity.title.isNotEmpty() &&
            activity.startAt.isNotEmpty() &&
            activity.durationMinutes > 0 &&
            activity.address.displayAddress.isNotEmpty() &&
            tournament?.isFieldsValidForUpdate() == true
    }

    /**
     * Falls back to the page parameter's tournament only when state has none.
     */
    private fun resolveTournament(param: ActivityInfoEditPageParameter): ActivityTournament? =
        resolveTournamentFromState() ?: param.tournament
    
    /**
     * 提交活动信息（创建或更新）
     */
    fun submitActivity(
        param: ActivityInfoEditPageParameter,
        onSuccess: (String, Long?) -> Unit,
    ) {
        // A second tap during a running request is ignored.
        if (_uiState.value.isSubmitting) return
        // The coroutine uses this snapshot, so edits made while the request runs do not reach it.
        val state = _uiState.value
        val activity = state.activity
        val tournament = resolveTournament(param)
        
        // 基本验证
        if (activity.title.isEmpty()) {
            // The checks run in the order title, time, duration and address, and only the first
            // failure is shown.
            showToast(context, context.getString(R.string.activity_edit_name_required))
            return
        }
        if (activity.startAt.isEmpty()) {
            showToast(context, context.getString(R.string.activity_edit_time_required))
            return
        }
        if (activity.durationMinutes <= 0) {
            showToast(context, context.getString(R.string.activity_edit_duration_required))
            return
        }
        if (activity.address.displayAddress.isEmpty()) {
            showToast(context, context.getString(R.string.activity_edit_location_required))
            return
        }

        val isUpdate = activity.id.isNotEmpty() && activity.id != "0"
        // Checked before the full create validation, so this case gets its own message.
        if (activity.isClubTournament() && !isUpdate && state.registrationFeePaidEnabled &&
            (tournament?.registrationFee ?: 0L) <= 0L
        ) {
            showToast(context, context.getString(R.string.activity_tournament_registration_fee_required))
            return
        }
        if (activity.isClubTournament() && isUpdate &&
            !isClubTournamentFieldsValidForEdit(activity, tournament)
        ) {
            showToast(context, context.getString(R.string.activity_club_tournament_fields_required))
            return
        }
        if (activity.isClubTournament() && !isUpdate &&
            !isClubTournamentFieldsValidForCreate(activity, tournament)
        ) {
            showToast(context, context.getString(R.string.activity_club_tournament_fields_required))
            return
        }

        // Set before launching and reset in the finally block on every outcome, including thrown
        // exceptions.
        _uiState.update { it.copy(isSubmitting = true) }
        
        viewModelScope.launch {
            try {
                if (isUpdate) {
                    // 更新活动
                    if (param.onlyCaddie) {
                        // 仅球童：按服务时长计算费用
                        state.caddieUser?.let { caddieUser ->
                            val servicePrice = caddieUser.getServicePrice().toLong()*100 * activity.durationMinutes / 60
                            // For an existing activity on the caddie-only page, no request is
                            // made; the price goes straight to the callback, which opens the order
                            // page. Example: a service price of 200 for 90 minutes gives 200*100 =
                            // 20000, times 90 = 1800000, divided by 60 = 30000; integer division
                            // drops any remainder.
                            onSuccess(activity.id, servicePrice)
                        }?:run {
                            // Without a caddie, the callback is not called and the editor stays
                            // open.
                            showToast(context, context.getString(R.string.activity_edit_caddie_required))
                        }
                    } else {
                        // 更新活动信息
                        val tournamentDeadlineInput = if (activity.isClubTournament()) {
                            // Only club tournaments send a deadline; other activities send null.
                            tournament?.registrationDeadline?.let { DateUtil.convertDateToInputDateString(it) }
                        } else {
                            null
                        }
                        val updateActivityReq = UpdateActivityReq(
                            activityId = activity.id,
                            title = activity.title,
                            description = activity.description,
                            startAt = DateUtil.convertDateToInputDateString(activity.startAt),
                            durationMinutes = activity.durationMinutes,
                            addressContext = activity.address,
                            registrationDeadline = tournamentDeadlineInput
                        )
                        val updateResult = scheduleDataSource.updateActivity(updateActivityReq)
                        val error = updateResult.exceptionOrNull()
                        if (error == null) {
                            showToast(context, context.getString(R.string.activity_update_success))
                            // A null price makes the screen close the editor without an order.
                            onSuccess(activity.id, null)
                        } else {
                            Log.e(TAG, "活动更新失败: ${error.message}")
                            showToast(context, context.getString(R.string.activity_update_failed))
                        }
                    }
                } else {
                    // 创建活动
                    val caddieUserId = when {
                        // The target is the caddie when one is requested, else the coach for
                        // teaching or the instructor for training, else "0". A caddie picked while
                        // needCaddies is off is not sent.
                        state.needCaddies && state.caddieUser != null -> state.caddieUser.id
                        activity.activityType == ActivityType.TEACHING && state.coachUser != null ->
                            state.coachUser.id
                        activity.activityType == ActivityType.TRAINING && state.instructorUser != null ->
                            state.instructorUser.id
                        else -> "0"
                    }
                    val createReq = CreateActivityReq.fromActivity(
                        activity = activity,
                        tournament = tournament,
                        needCaddiesService = state.needCaddies,
                        targetUserId = caddieUserId
                    )
                    val createResult = scheduleDataSource.createActivity(createReq)
                    val error = createResult.exceptionOrNull()
                    if (error == null) {
                        val createData = createResult.getOrThrow()
                        val shouldPay = state.needCaddies ||
                            activity.activityType == ActivityType.TEACHING ||
                            activity.activityType == ActivityType.TRAINING
                        // A price is passed only for caddie, teaching or training activities, and
                        // a missing id is passed on as an empty string. The screen still needs a
                        // positive price and the matching user before it opens the order page.
                        val orderPrice = if (shouldPay) createData.orderPrice else null
                        Log.e(TAG, "活动创建成功")
                        // 创建成功后，回调返回活动ID和费用
                        onSuccess(createData.activityId ?: "", orderPrice)
                    } else {
                        Log.e(TAG, "活动创建失败: ${error.message}")
                        showToast(context, context.getString(R.string.activity_create_failed))
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown inside the try, including one from the callback, ends in
                // this generic toast.
                Log.e(TAG, "操作失败: ${e.message}")
                showToast(context, context.getString(R.string.common_operation_failed))
            } finally {
                _uiState.update { it.copy(isSubmitting = false) }
            }
        }
    }
}
