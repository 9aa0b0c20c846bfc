package com.tordenix.netcasttennis.activities.main.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.bottomTabBarHeight

/**
 * The lambdas never use their item-scope receivers, hence the suppression.
 */
@Suppress("UnusedReceiverParameter")
internal object ComposableSingletons
{
    // Each lambda is held in an object, so it is created once and shared by every use.
    object ScheduleScreenKt
    {
        val lambda1580768341: @Composable LazyItemScope.() -> Unit =
            {
                Spacer(modifier = Modifier.height(8.s))
            }
    }

    object PersonInnerPageKt
    {
        val lambda693910836: @Composable LazyItemScope.() -> Unit =
            {
                Spacer(modifier = Modifier.height(16.s))
            }
    }

    // 为底部标签栏和导航栏留出空间
    object HomeScreenKt
    {
        // Same spacer height as the other home screen spacers; change them together.
        val lambda128971687: @Composable LazyItemScope.() -> Unit =
            {
                Spacer(modifier = Modifier.height(bottomTabBarHeight + bottomNavBarHeight))
            }

        val lambda772943065: @Composable LazyItemScope.() -> Unit =
            {
                Spacer(modifier = Modifier.height(bottomTabBarHeight + bottomNavBarHeight))
            }

        // Takes the staggered-grid receiver, so it cannot share the LazyItemScope lambdas above.
        val lambda96315977: @Composable LazyStaggeredGridItemScope.() -> Unit =
            {
                Spacer(modifier = Modifier.height(bottomTabBarHeight + bottomNavBarHeight))
            }

    }
}
