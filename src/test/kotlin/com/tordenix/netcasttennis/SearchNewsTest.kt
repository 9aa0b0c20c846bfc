/*
 * Robolectric UI tests for search and the news page, driving the app through an AppDriver against
 * LocalServer's seeded data. Before every test the server starts and the driver signs in with a
 * phone number, launches the app and waits for MainActivity. After every test the driver closes
 * and the server stops. Each test taps, types and waits on the visible texts, then asserts which
 * screen is current and what it shows.
 */
package com.tordenix.netcasttennis

import com.tordenix.netcasttennis.activities.main.MainActivity
import com.tordenix.netcasttennis.activities.news.NewsActivity
import com.tordenix.netcasttennis.activities.search.SearchResultActivity
import com.tordenix.netcasttennis.activities.space.PostActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.server.LocalServer

/** Jobs J5 (search users and posts from the Home header) and J6 (the news page), as 李航. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchNewsTest {
    /**
     * A new driver is built in start() for every test and closed in stop(), so no screen state
     * carries from one test to the next.
     */
    private lateinit var d: AppDriver

    @Before
    fun start() {
        // The server has to be up before launch, because the main screen starts loading from it as
        // soon as it opens.
        LocalServer.start()
        // The extra run(1000) after MainActivity appears gives the Home feed time to load before a
        // test taps its header.
        d = AppDriver().loginAs("13800000001").launch().runUntil { it is MainActivity }.run(1000)
    }

    @After
    fun stop() {
        // The driver closes before the server stops, so open screens end while their requests can
        // still be answered.
        d.close()
        LocalServer.stop()
    }

    /**
     * Strings come from the app's own resources, so the taps and assertions follow whatever
     * language those resources resolve to.
     */
    private fun s(id: Int) = d.app.getString(id)

    @Test
    fun searchFindsUsersAndPostsAndOpensAPost() {
        // The search entry is found by its content description, not by visible text.
        d.clickDescribed(s(R.string.home_search)).runUntil { it is SearchResultActivity }
        // imeAction(0) submits the keyword the way the keyboard's action key would, and the wait
        // ends once a matching user is listed.
        d.type(0, "王").imeAction(0).runUntil { d.texts().contains("王指导") }
        d.awaitText("王指导")
        // The posts whose text or author's name has the word.
        d.click(s(R.string.search_tab_post)).runUntil { d.texts().contains("网前截击的准备姿势。") }
        // Two posts match the keyword, and the serve-practice post checked next must stay out of
        // the list.
        d.awaitTexts(listOf("两段正手视频对比，看看挥拍的变化。", "网前截击的准备姿势。"))
        assertFalse(d.texts().contains("发球练习：一区外角和中路交替。"))
        // The wait needs both PostActivity and the post's text, so it ends only after the detail
        // has loaded, not just when the screen opens.
        d.click("网前截击的准备姿势。").runUntil { it is PostActivity && d.texts().contains("网前截击的准备姿势。") }
        assertTrue(d.current is PostActivity)
    }

    @Test
    fun aSearchWithoutMatchesSaysSoOnBothTabs() {
        d.clickDescribed(s(R.string.home_search)).runUntil { it is SearchResultActivity }
        // The keyword hint must be showing before typing, which confirms the empty search page
        // rendered.
        d.awaitText(s(R.string.search_keyword_hint))
        d.type(0, "没有这个词").imeAction(0).runUntil { d.texts().contains(s(R.string.search_no_result)) }
        d.awaitText(s(R.string.search_no_result))
        // Switching to the post tab starts no wait condition, so a fixed run lets that tab's
        // search finish before its empty message is checked.
        d.click(s(R.string.search_tab_post)).run(1000)
        d.awaitText(s(R.string.search_no_result))
    }

    @Test
    fun theNewsPageOpensFromTheNewsTabWithItsOwnBarAndCategories() {
        // The first tap on the news tab shows the headline inside Home, while MainActivity is
        // still current.
        d.click(s(R.string.home_news)).runUntil { d.texts().contains("城市业余网球公开赛抽签出炉") }
        // A second tap on the same tab opens NewsActivity, and the wait also needs the headline so
        // the page's list has loaded.
        d.click(s(R.string.home_news)).runUntil { it is NewsActivity && d.texts().contains("城市业余网球公开赛抽签出炉") }
        d.awaitTexts(listOf(s(R.string.news_title), s(R.string.news_tab_match)))
        // Choosing the match category must drop a non-match item from the list, which shows the
        // filter applied.
        d.click(s(R.string.news_tab_match)).runUntil { !d.texts().contains("周末免费体验课开放报名") }
        d.awaitTexts(listOf("城市业余网球公开赛抽签出炉", "公开赛决赛精彩回合"))
        d.back()
        // back() from the news page returns straight to MainActivity.
        assertTrue(d.current is MainActivity)
    }
}
