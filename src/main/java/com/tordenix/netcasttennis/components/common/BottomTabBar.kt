package com.tordenix.netcasttennis.components.common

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.bottomTabBarHeight
import com.tordenix.netcasttennis.ui.theme.bottomTabBarWidth
import com.tordenix.netcasttennis.utils.Color
import com.tordenix.netcasttennis.utils.FeedbackUtil

@Composable
fun BottomBarItem(
    modifier: Modifier = Modifier,
    itemSize: Dp,
    navScreen: Tab,
    activeTab: Tab,
    hasBadge: Boolean = false,
    onClick: () -> Unit
) {

    val title = stringResource(navScreen.titleRes)
    val badgeSize = 10.s
    val isActive = activeTab == navScreen

    // The whole item square is the tap target, including the badge.
    Box(
        modifier = modifier.size(itemSize).clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(
                if (isActive) navScreen.iconSelected else navScreen.iconUnselected
            ),
            contentDescription = title,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.size(itemSize)
        )
        if (hasBadge) {
            // The badge is a circle because its corner radius is half its size (10.s gives a
            // radius of 5.s), and it is pinned to the icon's top-end corner.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 3.s, end = 5.s)
                    .size(badgeSize)
                    .clip(RoundedCornerShape(badgeSize / 2))
                    .background(Color(0xFFE43D3D))
            )
        }
    }
}

@Composable
fun BottomTabBar(
    activeTab: Tab,
    messageBadge: Boolean = false,
    onTabSelected: (Tab) -> Unit,
    onPublishClick: () -> Unit,
    modifier: Modifier = Modifier
) {


    // 布局尺寸
    val horizontalPadding = 8.s
    val itemSize = 56.s

    // The host view is captured here so the click lambdas can trigger haptic feedback on it.
    val view = LocalView.current

    // The column is the strip's height plus the system navigation bar height, and
    // Arrangement.Bottom pushes the strip down onto the trailing spacer, so it always sits just
    // above that bar.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(bottomTabBarHeight + bottomNavBarHeight),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Bottom
    ) {
        // 核心条形区域
        Box(
            modifier = Modifier
                .width(bottomTabBarWidth)
                .height(bottomTabBarHeight)
                .clip(RoundedCornerShape(bottomTabBarHeight/2))
                .background(Color("8148DE").copy(alpha = 0.04f)),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.fillMaxSize().padding(horizontal = horizontalPadding),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BottomBarItem(
                    itemSize = itemSize,
                    navScreen = Tab.HOME,
                    activeTab = activeTab,
                    onClick = {
                        if(activeTab != Tab.HOME){
                            // Tapping the tab that is already active does nothing: no haptic
                            // feedback and no onTabSelected call.
                            FeedbackUtil.triggerImpact(view)
                            onTabSelected(Tab.HOME)
                        }
                    }
                )
                // The four equal-weight spacers absorb all free width, so the gaps between the
                // five fixed-size items stay equal.
                Spacer(Modifier.weight(1f))
                BottomBarItem(
                    itemSize = itemSize,
                    navScreen = Tab.SCHEDULE,
                    activeTab = activeTab,
                    onClick = {
                        if(activeTab != Tab.SCHEDULE){
                            FeedbackUtil.triggerImpact(view)
                            onTabSelected(Tab.SCHEDULE)
                        }
                    }
                )
                Spacer(Modifier.weight(1f))
                // Publish is an action, not a tab. Its click always goes to onPublishClick and
                // never to onTabSelected, and it gives no haptic feedback.
                BottomBarItem(
                    itemSize = itemSize,
                    navScreen = Tab.PUBLISH,
                    activeTab = activeTab,
                    onClick = { onPublishClick() }
                )
                Spacer(Modifier.weight(1f))
                BottomBarItem(
                    itemSize = itemSize,
                    navScreen = Tab.MESSAGE,
                    activeTab = activeTab,
                    hasBadge = messageBadge,
                    onClick = {
                        if(activeTab != Tab.MESSAGE){
                            FeedbackUtil.triggerImpact(view)
                            onTabSelected(Tab.MESSAGE)
                        }
                    }
                )
                Spacer(Modifier.weight(1f))
                BottomBarItem(
                    itemSize = itemSize,
                    navScreen = Tab.PERSON,
                    activeTab = activeTab,
                    onClick = {
                        if(activeTab != Tab.PERSON){
                            FeedbackUtil.triggerImpact(view)
                            onTabSelected(Tab.PERSON)
                        }
                    }
                )
            }
        }

        // This reserves the navigation bar height under the strip; removing it would let the strip
        // drop into the system navigation area.
        Spacer(Modifier.height(bottomNavBarHeight))
    }
}
