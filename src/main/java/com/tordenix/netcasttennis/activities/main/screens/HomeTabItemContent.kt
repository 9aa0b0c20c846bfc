/*
 * Draws one tab chip in a lazy list. The list index picks a tab from items, and that tab is
 * compared with currentTabState to choose the border, text weight and text colour. A click sends
 * the tab to viewModel.setCurrentTab, and the label comes from the string given for that tab. The
 * composable reads the state value, so chips recompose when the selected tab changes.
 */
package com.tordenix.netcasttennis.activities.main.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

class HomeTabItemContent(@get:JvmName("getItems$2")
                                    val items:List<HomeScreenTabItem>,
                                 @get:JvmName("getCapsuleShape$2")
                                    val capsuleShape:RoundedCornerShape,
                                 @get:JvmName("getViewModel$2")
                                    val viewModel:HomeViewModel,
                                 @get:JvmName("getCurrentTabState$2")
                                    val currentTabState:State<HomeScreenTabItem>,
                                 @get:JvmName("getRecommendTab$2")
                                    val recommendTab:String,
                                 @get:JvmName("getActivityTab$2")
                                    val activityTab:String,
                                 @get:JvmName("getInstructorTab$2")
                                    val instructorTab:String,
                                 @get:JvmName("getNewsTab$2")
                                    val newsTab:String):@Composable
    LazyItemScope.(Int)->Unit{
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int){
        // The index comes from the lazy list and must be within items, or the lookup throws.
        val data=items[p2]
        val isSelected=(currentTabState.value==data)
        // Unselected chips keep a border of the same width in a transparent colour, so only the
        // colour changes on selection.
        val borderColor= if(isSelected)Color(0xFF202020) else Color.Transparent
        val borderWidth= getS(1)
        // The border comes before clickable and padding in the chain, so the outline and the click
        // area cover the whole chip, and the padding adds space inside it around the label.
        Box(modifier=Modifier.height(getS(32)).border(width=borderWidth,color=borderColor,shape = capsuleShape).clickable{
            // A click always calls setCurrentTab, even when this tab is already selected.
            viewModel.setCurrentTab(data)
        }.padding(horizontal = getS(16),vertical = 0.dp),contentAlignment=Alignment.Center){
            // This when covers every enum value, so a new tab needs its own label parameter and a
            // new branch here.
            val tabLabel=when(data){
                HomeScreenTabItem.RECOMMEND->recommendTab
                HomeScreenTabItem.ACTIVITY->activityTab
                HomeScreenTabItem.INSTRUCTOR->instructorTab
                HomeScreenTabItem.NEWS->newsTab
            }
            val fontSize=getFsp(20)
            // The weight and text colour follow the selection like the border does, and a selected
            // label uses the border's colour.
            val weight= if(isSelected)FontWeight.Medium else FontWeight.Normal
            val color= if(isSelected)Color(0xFF202020) else Color(0xFF5D5D5D)
            // With maxLines = 1, a long label stays on one line inside the fixed-height chip.
            Text(text=tabLabel, maxLines = 1, style = sansCNStyle(fontSize = fontSize,fontWeight = weight,color=color))
        }
    }
}
