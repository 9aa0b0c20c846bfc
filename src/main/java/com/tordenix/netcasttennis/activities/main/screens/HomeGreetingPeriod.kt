package com.tordenix.netcasttennis.activities.main.screens

import com.tordenix.netcasttennis.R

/**
 * Each period carries the string resource shown as its home greeting.
 */
enum class HomeGreetingPeriod(val labelRes: Int) {
    MORNING(R.string.home_greeting_morning),
    AFTERNOON(R.string.home_greeting_afternoon),
    EVENING(R.string.home_greeting_evening);
}
