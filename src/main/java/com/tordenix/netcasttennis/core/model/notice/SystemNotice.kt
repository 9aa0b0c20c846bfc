package com.tordenix.netcasttennis.core.model.notice

import com.tordenix.netcasttennis.utils.AppLocaleUtil

/**
 * 无 strings 资源的文案：**zh** 用于中文环境，**en** 用于英文（或英文输出）环境；en 为空白时回退到 zh。
 */
fun localizedNoticeText(zh: String, en: String, preferEnglish: Boolean = AppLocaleUtil.isEnglishOutput()): String {
    var result = zh
    if (preferEnglish) {
        // Whitespace-only en also counts as blank, so zh is returned instead.
        result = if (en.isNotBlank()) en else zh
    }
    return result
}
