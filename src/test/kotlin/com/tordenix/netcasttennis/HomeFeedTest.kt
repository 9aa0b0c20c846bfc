/*
 * Drives the logged-in app through its Home and Person tabs against LocalServer, and checks both
 * what the screen shows and what the server's store recorded. Every test starts the server, logs
 * in as 13800000001, launches to MainActivity and waits for the first seeded feed post, so each
 * one begins on a loaded Recommend feed. The driver is closed before the server is stopped.
 * Server-side checks read the store through the store helper, which runs its block inside
 * LocalServer.withStore.
 */
package com.tordenix.netcasttennis

import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.activities.main.MainActivity
import com.tordenix.netcasttennis.activities.space.OriVideoActivity
import com.tordenix.netcasttennis.activities.space.OriVideoActivityParameter
import com.tordenix.netcasttennis.activities.webview.WebViewActivity
import com.tordenix.netcasttennis.activities.webview.WebViewActivityParameter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.server.LocalServer
import stubs.server.Store
import stubs.server.str

/** Jobs B5 (the Recommend feed) and B8 (the News tab) of the Home tab, and the posts of the Person tab, as 李航. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeFeedTest {
    private lateinit var d: AppDriver

    @Before
    fun start() {
        LocalServer.start()
        d = AppDriver().loginAs("13800000001").launch().runUntil { it is MainActivity }
        // Waiting for this post keeps the tests from racing the feed's first load.
        d.runUntil { d.texts().contains("发球练习：一区外角和中路交替。") }
    }

    @After
    fun stop() {
        d.close()
        LocalServer.stop()
    }

    /** Reads what stubs/server holds. */
    private fun <T> store(read: Store.() -> T): T = LocalServer.withStore { it.read() }

    /**
     * Resolves string resources through the driver's app, so the labels match the device's locale.
     */
    private fun s(id: Int) = d.app.getString(id)

    @Test
    fun theRecommendFeedShowsTwoColumnsPagesOnAndLikesFromACard() {
        // The newest community posts side by side.
        assertNotEquals(d.nodeOf("发球练习：一区外角和中路交替。").boundsInWindow.left, d.nodeOf("两段正手视频对比，看看挥拍的变化。").boundsInWindow.left)
        // "12" is the like count shown on post 50004's card; clicking it likes the post, so both
        // the card and the server's like_count move to 13.
        d.click("12")
        d.awaitText("13")
        assertEquals("13", store { posts["50004"]!!.str("like_count") })
        // Clicking again unlikes the post: the card drops back to 12, and the pair of user 10001
        // and post 50004 leaves postLikes.
        d.click("13")
        d.awaitText("12")
        assertFalse(store { ("10001" to "50004") in postLikes })
        // The second page, once the feed is scrolled to its end; a post only for its author is in neither.
        d.scroll(dy = 5000f, containing = "发球练习：一区外角和中路交替。").run(1000)
        d.scroll(dy = 5000f, containing = "周六上午的双打，手感回来了。").runUntil { d.texts().contains("雨天室内场地推荐。") }
        d.awaitText("雨天室内场地推荐。")
        // This post is visible only to its author, so it shows on neither page of the feed.
        assertFalse(d.texts().contains("只给自己看的训练记录。"))
    }

    @Test
    fun theNewsTabShowsCategoriesACarouselMorePagesAndOpensPagesAndVideos() {
        // Switches to the News tab and runs until its first article is listed.
        d.click(s(R.string.home_news)).runUntil { d.texts().contains("城市业余网球公开赛抽签出炉") }
        // The three newest in the carousel, then the list; the second page comes at the list's end.
        d.awaitTexts(listOf("城市业余网球公开赛抽签出炉", "周末免费体验课开放报名", "公开赛决赛精彩回合"))
        // A horizontal scroll on the carousel brings up the next item.
        d.scroll(dx = 2000f, containing = "城市业余网球公开赛抽签出炉")
        d.awaitText("专访陈教练：发球是练出来的")
        // As in the feed, two vertical scrolls reach the list's end, which loads the second page.
        d.scroll(dy = 10000f, containing = "公开赛决赛精彩回合").run(1000)
        d.scroll(dy = 10000f, containing = "混双邀请赛报名截止提醒").runUntil { d.texts().contains("专访赛事裁判：鹰眼之外") }
        d.awaitText("专访赛事裁判：鹰眼之外")
        // An item scheduled for later is not listed.
        assertFalse(d.texts().contains("（定时发布）春季公开赛预告"))

        // Running until the first category's article disappears ensures that the checks below see
        // only the interview list.
        d.click(s(R.string.news_tab_interview)).runUntil { !d.texts().contains("城市业余网球公开赛抽签出炉") }
        d.awaitTexts(listOf("专访陈教练：发球是练出来的", "专访王指导：双打的沟通", "专访赛事裁判：鹰眼之外"))
        // A page article opens WebViewActivity, and its PAGE_PARAMETER holds the URL built on the
        // local API port.
        d.click("专访王指导：双打的沟通").runUntil { it is WebViewActivity }
        val page = IntentCompat.getParcelableExtra(d.current.intent, "PAGE_PARAMETER", WebViewActivityParameter::class.java)!!
        assertEquals("http://localhost:${BuildConfig.LOCAL_API_PORT}/web/news/52007.html", page.url)
        d.back()
        // A video article opens OriVideoActivity with the video's original URL.
        d.click("专访陈教练：发球是练出来的").runUntil { it is OriVideoActivity }
        val video = IntentCompat.getParcelableExtra(d.current.intent, "PAGE_PARAMETER", OriVideoActivityParameter::class.java)!!
        assertEquals("http://localhost:${BuildConfig.LOCAL_API_PORT}/netcast-tennis/seed/rally.mp4", video.postVideoResult.originalVideoUrl)
    }

    @Test
    fun thePersonTabListsOwnPostsWithThoseOnlyForMe() {
        // The post found here is the author's private one; another author's feed post is absent,
        // so the tab lists only this account's own posts.
        d.clickDescribed(s(R.string.tab_person)).runUntil { d.texts().contains(s(R.string.person_my_posts)) }
        d.scroll(dy = 10000f, containing = s(R.string.person_my_posts)).runUntil { d.texts().contains("只给自己看的训练记录。") }
        d.awaitText("只给自己看的训练记录。")
        assertFalse(d.texts().contains("发球练习：一区外角和中路交替。"))
    }
}
