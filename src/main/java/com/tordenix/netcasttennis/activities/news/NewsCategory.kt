/*
 * Lists the news filter tabs in the order the category bar shows them.
 */
package com.tordenix.netcasttennis.activities.news

enum class NewsCategory(
    /** -1=全部，1=比赛，0=活动，2=访谈 */
    val newsType: Int
) {
    ALL(-1),
    MATCH(1),
    ACTIVITY(0),
    INTERVIEW(2)
}
