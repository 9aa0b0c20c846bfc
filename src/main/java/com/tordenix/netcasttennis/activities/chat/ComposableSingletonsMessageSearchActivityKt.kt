/*
 * Holds three composable lambdas as fields of one object, so each is built once and reused. They
 * are a bottom list spacer of getS(20), a back arrow tinted 0xFF202020 and a clear icon tinted
 * 0xFFCCCCCC. None of them reads any state, and neither icon has a content description.
 */
package com.tordenix.netcasttennis.activities.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.tordenix.netcasttennis.components.utils.getS

/**
 * The lambdas capture no outer value, so one stored instance can be handed to every composition
 * that references it without being rebuilt.
 */
object ComposableSingletonsMessageSearchActivityKt {

    /**
     * 列表末尾的留白
     */
    internal val listEndSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(getS(20)))
    }

    /**
     * 返回按钮图标
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = Color(0xFF202020)
        )
    }

    /**
     * 清空输入图标
     */
    internal val clearIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = null,
            tint = Color(0xFFCCCCCC)
        )
    }
}
