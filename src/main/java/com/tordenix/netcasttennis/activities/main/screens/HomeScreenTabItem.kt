/*
 * The four home screen tabs, whose declaration order fixes each tab's ordinal and entries index.
 */
package com.tordenix.netcasttennis.activities.main.screens

enum class HomeScreenTabItem {
    RECOMMEND,
    ACTIVITY,
    INSTRUCTOR,
    NEWS
}
