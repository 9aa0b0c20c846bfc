package com.tordenix.netcasttennis.activities.userinfoeditor

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

import java.util.ArrayList

/**
 * These keys are shared by createCommonSelectEditorIntent, this activity and the caller that reads
 * EXTRA_SELECT_RESULT, so renaming one means changing every side.
 */
const val EXTRA_SELECT_LABELS = "labels"
const val EXTRA_SELECT_VALUES = "values"
const val EXTRA_SELECT_INIT_VALUE = "init_value"
const val EXTRA_SELECT_PAGE_TITLE = "page_title"
const val EXTRA_SELECT_HINT = "hint"
const val EXTRA_SELECT_RESULT = "result_value"

/**
 * 通用单选编辑器。
 *
 * 交互：
 *   - 上方 TextBar 作为标题，可返回
 *   - 一张白色圆角卡列出所有单选项行，当前值显示勾
 *   - 点击任意行选中该值（本地状态更新，不立即落库）
 *   - 底部独立一个"保存"按钮，点击才真正回传并返回
 *
 * 上游入参：
 *   - labels + values：单选项列表，label 用于显示、value 用于回传（两者可以相同）
 *   - initValue：当前值，用 value 校验勾选状态
 *   - pageTitle：TextBar 标题
 *   - hint：可选，白卡下方灰色说明
 *
 * 下游回调：保存时通过 RESULT_OK + EXTRA_SELECT_RESULT 返回选中的 value。
 */
class CommonSelectEditorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val labels = intent.getStringArrayListExtra(EXTRA_SELECT_LABELS).orEmpty()
        val values = intent.getStringArrayListExtra(EXTRA_SELECT_VALUES).orEmpty()
        // A missing extra becomes an empty string, which counts as nothing selected.
        val initValue = intent.getStringExtra(EXTRA_SELECT_INIT_VALUE).orEmpty()
        val pageTitle = intent.getStringExtra(EXTRA_SELECT_PAGE_TITLE).orEmpty()
        val hint = intent.getStringExtra(EXTRA_SELECT_HINT).orEmpty()

        setContent {
            NetcastTennisTheme {
                // labels.zip(values) pairs entries by index and drops the extra tail of the longer
                // list; a missing extra becomes an empty list, so the card then shows no rows.
                CommonSelectEditorScreen(
                    initValue = initValue,
                    pageTitle = pageTitle,
                    selections = labels.zip(values),
                    hint = hint,
                    onBack = { finish() },
                    onSave = { selected ->
                        setResult(RESULT_OK, Intent().apply {
                            // The result carries the selected value, never its label.
                            putExtra(EXTRA_SELECT_RESULT, selected)
                        })
                        finish()
                    },
                )
            }
        }
    }
}

@Composable
private fun CommonSelectEditorScreen(
    initValue: String,
    pageTitle: String,
    selections: List<Pair<String, String>>,
    hint: String,
    onBack: () -> Unit,
    onSave: (String) -> Unit,
) {
    // 本地选中值；进入时等于 initValue，点击行即换成对应 value，**不立即落库**
    var selectedValue by remember { mutableStateOf(initValue) }

    val cornerRadius8 = RoundedCornerShape(getS(8))

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 标题栏，可返回
        AppTextBar(
            title = pageTitle,
            isShowBack = true,
            onBackClick = onBack,
        )

        Spacer(modifier = Modifier.height(getS(16)))

        // 白卡：所有单选项行
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = sectionMargin)
                .background(Color.White, cornerRadius8),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The check mark compares values, not indices, so rows sharing a value are all checked
            // together, and an initValue matching no row leaves every row unchecked.
            selections.forEachIndexed { index, (label, value) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(getS(50))
                        .background(Color.White.copy(alpha = 0.001f))
                        .clickable(onClick = { selectedValue = value }),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Spacer(modifier = Modifier.width(sectionMargin))

                    Text(
                        text = label,
                        modifier = Modifier.weight(1f),
                        style = sansCNStyle(
                            fontSize = getFsp(15),
                            color = Color(0xFF494949),
                        ),
                    )

                    // 选中勾：通过 alpha 显隐保持占位，避免行跳动
                    Image(
                        painter = painterResource(R.drawable.address_pick_check_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(getS(24))
                            .alpha(if (selectedValue == value) 1f else 0f),
                    )

                    // The leading and trailing spacers both use sectionMargin, so the label
                    // and the check mark sit symmetrically inside the card.
                    Spacer(modifier = Modifier.width(sectionMargin))
                }

                // 行间分隔线（最后一行之后不画）
                if (index < selections.size - 1) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(getS(1))
                            .background(Color(0xFFF5F4F5)),
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(getS(16)))

        // hint：可选说明文字
        if (hint.isNotEmpty()) {
            Text(
                text = hint,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = sectionMargin),
                style = sansCNStyle(
                    fontSize = getFsp(11),
                    color = Color(0xFF7A7A7A),
                ),
            )
        }

        // This weighted spacer takes the leftover height, pushing the save button to the bottom
        // whatever the number of rows.
        Spacer(modifier = Modifier.weight(1f))

        // 保存按钮（独立于白卡）
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = sectionMargin)
                .padding(bottom = sectionMargin),
        ) {
            // Save is disabled while selectedValue is empty, and the click handler checks again,
            // so onSave never receives an empty string. An absent initValue keeps Save disabled
            // until a row is picked, and picking a row whose value is empty disables it again.
            BottomButton(
                text = stringResource(R.string.common_save),
                enabled = selectedValue.isNotEmpty(),
                onClick = {
                    if (selectedValue.isNotEmpty()) onSave(selectedValue)
                },
            )
        }

        // The bottom gap is 16 plus bottomNavBarHeight, so the save button sits above that
        // height once edge-to-edge drawing is enabled.
        Spacer(modifier = Modifier.height(getS(16) + bottomNavBarHeight))
    }
}

/**
 * 构造打开单选编辑器的 Intent：把选项拆成 labels 与 values 两个列表传入。
 */
fun createCommonSelectEditorIntent(
    context: Context,
    initValue: String,
    pageTitle: String,
    selections: List<Pair<String, String>>,
    hint: String = "",
): Intent {
    return Intent(context, CommonSelectEditorActivity::class.java).apply {
        // Labels and values are written as two parallel lists in the same order, and the activity
        // zips them back by index, so both lists must stay the same length.
        putStringArrayListExtra(EXTRA_SELECT_LABELS, ArrayList(selections.map { it.first }))
        putStringArrayListExtra(EXTRA_SELECT_VALUES, ArrayList(selections.map { it.second }))
        putExtra(EXTRA_SELECT_INIT_VALUE, initValue)
        putExtra(EXTRA_SELECT_PAGE_TITLE, pageTitle)
        putExtra(EXTRA_SELECT_HINT, hint)
    }
}
