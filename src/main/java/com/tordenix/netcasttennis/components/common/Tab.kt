/*
 * Defines the five bottom-bar tabs, each pairing a string-resource title with a route string, and
 * maps each tab to its selected and unselected icon drawables.
 */
package com.tordenix.netcasttennis.components.common

import com.tordenix.netcasttennis.R

/**
 * Declaration order sets ordinal and entries order, e.g. HOME is 0 and PERSON is 4.
 */
enum class Tab(val titleRes: Int, val route: String) {
    HOME(R.string.tab_home, "home"),
    SCHEDULE(R.string.tab_schedule, "schedule"),
    PUBLISH(R.string.tab_publish, "publish"),
    MESSAGE(R.string.tab_message, "message"),
    PERSON(R.string.tab_person, "person")
    ;

    /**
     * The when has no else branch, so adding a tab will not compile until both icon functions map
     * it.
     */
    fun getIconUnselected() : Int{
        return when (this) {
            HOME -> R.drawable.tabbar_home_icon_unselected
            SCHEDULE -> R.drawable.tabbar_schedule_icon_unselected
            PUBLISH -> R.drawable.tabbar_publish_icon_unselected
            MESSAGE -> R.drawable.tabbar_message_icon_unselected
            // PERSON maps to the self icon drawables, in both this function and getIconSelected.
            PERSON -> R.drawable.tabbar_self_icon_unselected
        }
    }

    fun getIconSelected() : Int{
        return when (this) {
            HOME -> R.drawable.tabbar_home_icon_selected
            SCHEDULE -> R.drawable.tabbar_schedule_icon_selected
            PUBLISH -> R.drawable.tabbar_publish_icon_selected
            MESSAGE -> R.drawable.tabbar_message_icon_selected
            PERSON -> R.drawable.tabbar_self_icon_selected
        }
    }
}
