/*
 * Presents a two-option picker that, depending on its page mode, chooses either an activity type
 * or a tournament format, then routes the choice onward. In type mode, club users are sent to a
 * second instance of this same activity in format mode, carrying the match mode the view model
 * resolves. Other users go straight to the info edit page with an empty activity. In format mode
 * the view model builds the edit page parameter. Selections live in the view model's flows, and
 * any RESULT_OK coming back through either launcher is passed up via onResult, so success at the
 * edit page closes the whole chain of pickers.
 */
package com.tordenix.netcasttennis.activities.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.activity.ActivityTypeSelectItem
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.schedule.ActivityType
import com.tordenix.netcasttennis.core.model.schedule.ClubTournamentMatchMode
import com.tordenix.netcasttennis.core.model.schedule.TournamentFormat
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.ui.theme.appTextBarHeight
import com.tordenix.netcasttennis.ui.theme.topBarHeight
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import com.tordenix.netcasttennis.utils.AccountUtil

@AndroidEntryPoint
class ActivityTypeSelectActivity : Hilt_ActivityTypeSelectActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to a default parameter instead of closing the page.
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ActivityTypeSelectPageParameter::class.java
        ) ?: ActivityTypeSelectPageParameter()

        setContent {
            NetcastTennisTheme {
                // RESULT_OK is set only through onResult. Back closes with no result.
                ActivityTypeSelectScreen(
                    parameter = parameter,
                    onBack = { finish() },
                    onResult = {
                        setResult(RESULT_OK)
                        finish()
                    },
                )
            }
        }
    }
}


/** 启动页面 */
fun launchActivityTypeSelectActivity(context: Context) {
    // Uses the default parameter and plain startActivity, so the caller never receives this page's
    // RESULT_OK.
    context.startActivity(createActivityTypeSelectActivityIntent(context = context))
}

/** 创建页面 Intent */
fun createActivityTypeSelectActivityIntent(
    context: Context,
    param: ActivityTypeSelectPageParameter = ActivityTypeSelectPageParameter()
): Intent = Intent(context, ActivityTypeSelectActivity::class.java).apply {
    // Stored under the "PAGE_PARAMETER" key that onCreate reads back.
    putExtra("PAGE_PARAMETER", param)
}

/** 创建赛制选择页 Intent */
fun createActivityFormatSelectActivityIntent(
    context: Context,
    matchMode: ClubTournamentMatchMode
): Intent = createActivityTypeSelectActivityIntent(
    context = context,
    param = ActivityTypeSelectPageParameter(
        mode = ActivityTypeSelectPageMode.FORMAT_SELECT,
        matchMode = matchMode
    )
)

/** 页面路由接入口 */
@Composable
internal fun ActivityTypeSelectScreen(
    parameter: ActivityTypeSelectPageParameter,
    onBack: () -> Unit,
    onResult: () -> Unit,
    model: ActivityTypeSelectViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The whole screen branches on this flag: the titles, the pair of options, the selection
    // checked for the confirm icon, and the click target.
    val isFormatSelectMode = parameter.mode == ActivityTypeSelectPageMode.FORMAT_SELECT
    val selectedActivityType by model.selectedActivityType.collectAsStateWithLifecycle()
    val selectedTournamentFormat by model.selectedTournamentFormat.collectAsStateWithLifecycle()

    val confirmIconSize = getS(72)
    val contentWidth = getS(263)
    val contentColumnWidth = getS(345)
    val titleFontSize = getFsp(32)
    val subtitleFontSize = getFsp(20)
    // The spacer comes after AppTextBar in the outer column, so the bar's height is subtracted
    // from topBarHeight plus 96 scaled units.
    val topSpace = topBarHeight + getS(96) - appTextBarHeight
    val itemSpacing = getS(12)
    val buttonTopSpacing = getS(34)

    // takeIf yields the format id only in format mode; otherwise it is null and the elvis picks
    // the type id. For example, TYPE_SELECT gives activity_type_select_title.
    val selectTitle = stringResource(
        R.string.activity_format_select_title.takeIf { isFormatSelectMode } ?: R.string.activity_type_select_title
    )
    val selectSubtitle = stringResource(
        R.string.activity_format_select_subtitle.takeIf { isFormatSelectMode } ?: R.string.activity_type_select_subtitle
    )
    val confirmContentDescription = stringResource(id = R.string.common_confirm)

    // Receives the edit page result in both modes. Only RESULT_OK is forwarded, so backing out of
    // the edit page leaves this picker open.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            onResult.invoke()
        }
    }
    // Receives the nested format picker's result. That picker returns RESULT_OK only after its own
    // edit page did, and forwarding it closes this picker too.
    val formatLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            onResult.invoke()
        }
    }

    // Keyed on parameter, so initPage runs when the screen enters composition and again only if a
    // different parameter arrives.
    LaunchedEffect(parameter) {
        model.initPage(parameter)
    }

    // 使用 Image 实现背景图片填充
    Box(modifier = Modifier.fillMaxSize()) {
        // FillBounds stretches the background to the full box, ignoring the image's aspect ratio.
        Image(
            painter = painterResource(R.drawable.activity_type_select_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // 页面内容
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The bar gets an empty string and a transparent colour. Its left click is onBack,
            // which finishes without setting a result.
            AppTextBar(
                "",
                true,
                Color.White,
                Color.Transparent,
                onLeftClick = onBack
            )

            Column(
                modifier = Modifier.width(contentColumnWidth),
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(topSpace))
                Text(
                    text = selectTitle,
                    modifier = Modifier.width(contentWidth),
                    color = Color.White,
                    style = urbanistStyle(
                        fontSize = titleFontSize,
                        fontWeight = FontWeight.Bold
                    )
                )
                Spacer(Modifier.height(getS(12)))
                Text(
                    text = selectSubtitle,
                    modifier = Modifier.width(contentWidth),
                    color = Color.White,
                    fontSize = subtitleFontSize,
                    fontWeight = FontWeight.Medium,
                    fontFamily = sourceHanSansCN
                )
            }

            Spacer(Modifier.height(getS(72)))

            // Format mode reuses the singles and doubles icons for knockout and round robin, with
            // selection compared against selectedTournamentFormat.
            if (isFormatSelectMode) {
                ActivityTypeSelectItem(
                    unselectedIcon = R.drawable.activity_type_single,
                    selectedIcon = R.drawable.activity_type_single_gray,
                    title = stringResource(R.string.activity_format_knockout_title),
                    subTitle = stringResource(R.string.activity_format_knockout_subtitle),
                    selected = selectedTournamentFormat == TournamentFormat.ELIMINATION,
                    onClick = {
                        model.selectTournamentFormat(TournamentFormat.ELIMINATION)
                    }
                )
                Spacer(Modifier.height(itemSpacing))
                ActivityTypeSelectItem(
                    unselectedIcon = R.drawable.activity_type_double,
                    selectedIcon = R.drawable.activity_type_double_gray,
                    title = stringResource(R.string.activity_format_round_robin_title),
                    subTitle = stringResource(R.string.activity_format_round_robin_subtitle),
                    selected = selectedTournamentFormat == TournamentFormat.ROUND_ROBIN,
                    onClick = {
                        model.selectTournamentFormat(TournamentFormat.ROUND_ROBIN)
                    }
                )
            } else {
                // Singles maps to SINGLE_MATCH and doubles to GROUP_MATCH.
                ActivityTypeSelectItem(
                    unselectedIcon = R.drawable.activity_type_single,
                    selectedIcon = R.drawable.activity_type_single_gray,
                    title = stringResource(id = R.string.activity_type_singles_title),
                    subTitle = stringResource(id = R.string.activity_type_singles_subtitle),
                    selected = selectedActivityType == ActivityType.SINGLE_MATCH,
                    onClick = {
                        model.selectActivityType(ActivityType.SINGLE_MATCH)
                    }
                )
                Spacer(Modifier.height(itemSpacing))
                ActivityTypeSelectItem(
                    unselectedIcon = R.drawable.activity_type_double,
                    selectedIcon = R.drawable.activity_type_double_gray,
                    title = stringResource(id = R.string.activity_type_doubles_title),
                    subTitle = stringResource(id = R.string.activity_type_doubles_subtitle),
                    selected = selectedActivityType == ActivityType.GROUP_MATCH,
                    onClick = {
                        model.selectActivityType(ActivityType.GROUP_MATCH)
                    }
                )
            }

            Spacer(Modifier.height(buttonTopSpacing))

            // The confirm icon appears only once the flow for the current mode holds a non-null
            // choice.
            if (if (isFormatSelectMode) selectedTournamentFormat != null else selectedActivityType != null) {
                Row(
                    modifier = Modifier.width(contentColumnWidth).offset(x = getS(10)),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(R.drawable.activity_type_select_confirm_icon),
                        contentDescription = confirmContentDescription,
                        modifier = Modifier
                            .size(confirmIconSize)
                            .clickable {
                                // The target is chosen at click time. Format mode goes to the edit
                                // page, club users in type mode go to the format picker, and
                                // everyone else goes to the edit page with an empty activity.
                                if (isFormatSelectMode) {
                                    // A null parameter from the view model ends the click without
                                    // navigating.
                                    val clubEditParam = model.createClubEditParameter() ?: return@clickable
                                    launcher.launch(createActivityInfoEditActivityIntent(context, clubEditParam))
                                } else if (AccountUtil.user.identity == UserIdentityType.CLUB) {
                                    // 俱乐部先选场次/团体，再单独进入赛制页
                                    val matchMode = model.resolveClubMatchMode() ?: return@clickable
                                    formatLauncher.launch(createActivityFormatSelectActivityIntent(context, matchMode))
                                } else {
                                    // 非俱乐部用户：创建空白 Activity，进入编辑页
                                    val activity = model.createEmptyActivity()
                                    // This path always opens the edit page with onlyCaddie set to
                                    // false.
                                    launcher.launch(
                                        createActivityInfoEditActivityIntent(
                                            context, ActivityInfoEditPageParameter(onlyCaddie = false, activity = activity)
                                        )
                                    )
                                }

                            }
                    )
                }
            }
        }
    }
}
