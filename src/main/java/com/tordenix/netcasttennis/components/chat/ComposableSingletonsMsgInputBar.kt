/*
 * Holds a single composable lambda as a val in an internal object, so every place that references
 * it shares one instance.
 */
package com.tordenix.netcasttennis.components.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getS

@Suppress("ktlint:standard:property-naming")
internal object `ComposableSingletons$MsgInputBarKt` {
    /**
     * Draws the m_plus drawable as a square with side getS(40) and a null contentDescription.
     */
    val `lambda$1226776450`: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.m_plus),
            contentDescription = null,
            modifier =
                Modifier.size(getS(40)),
        )
    }
}
