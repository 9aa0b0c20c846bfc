package com.tordenix.netcasttennis

import com.tordenix.netcasttennis.activities.aireport.AiReportDetailActivity
import com.tordenix.netcasttennis.activities.chat.ChatActivity
import com.tordenix.netcasttennis.activities.main.MainActivity
import com.tordenix.netcasttennis.activities.notice.NoticeCommentActivity
import com.tordenix.netcasttennis.activities.notice.NoticeFocusActivity
import com.tordenix.netcasttennis.activities.notice.NoticeLikeActivity
import com.tordenix.netcasttennis.activities.notice.SystemNoticeActivity
import com.tordenix.netcasttennis.activities.person.PersonActivity
import com.tordenix.netcasttennis.activities.publishpost.analyzevideo.AnalyzeVideoActivity
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoActivity
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonResultActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.server.LocalServer

/** Jobs H6 and H7: the notice screens that the Message tab's tiles and system row open, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NoticeTest {
    private lateinit var d: AppDriver

    @Before
    fun start() {
        LocalServer.start()
        d = AppDriver().loginAs("13800000001").launch().runUntil { it is MainActivity }
        d.run(1000).clickDescribed(d.app.getString(R.string.tab_message)).runUntil { "周三晚双打群" in d.texts() }
    }

    @After
    fun stop() {
        if (::d.isInitialized) d.close()
        LocalServer.stop()
    }

    private fun s(id: Int) = d.app.getString(id)

    /** The unread count shown above the tile titled [title] on the Message tab, or null when it shows none. */
    private fun tileCount(title: Int): String? = d.texts().let { it.getOrNull(it.indexOf(s(title)) - 1) }?.takeIf { it.all(Char::isDigit) }

    @Test
    fun commentAndLikeNoticesShowWhatWasSaidAndOpenTheSendersProfile() {
        assertEquals("2", tileCount(R.string.message_notice_comment_reply))
        d.click(s(R.string.message_notice_comment_reply)).runUntil { it is NoticeCommentActivity }.run(1000)
        d.awaitTexts(listOf("陈教练", "这个正手很漂亮", "王指导", "下次叫上我", "周末约球"))
        d.click("王指导").runUntil { it is PersonActivity }.run(500)
        d.awaitText("擅长双打战术。")
        // Back on the Message tab, the comments read are no longer counted.
        d.back().back().run(1000)
        assertEquals(null, tileCount(R.string.message_notice_comment_reply))

        d.click(s(R.string.message_notice_like)).runUntil { it is NoticeLikeActivity }.run(1000)
        d.awaitTexts(listOf("陈教练", "王指导", "周末约球"))
        d.click("陈教练").runUntil { it is PersonActivity }
        assertTrue(d.current is PersonActivity)
    }

    @Test
    fun aFollowerIsFollowedBackAndThenMessaged() {
        d.click(s(R.string.message_notice_new_follow)).runUntil { it is NoticeFocusActivity }.run(1000)
        // 陈教练 is followed back already; 王指导 is not.
        assertEquals(1, d.texts().count { it == s(R.string.notice_focus_action_follow) })
        d.click(s(R.string.notice_focus_action_follow)).run(1500)
        assertFalse(s(R.string.notice_focus_action_follow) in d.texts())
        assertEquals(2, d.texts().count { it == s(R.string.notice_focus_action_message) })
        // The newer notice (王指导's) comes first.
        d.click(s(R.string.notice_focus_action_message)).runUntil { it is ChatActivity }.runUntil { "我约了两个4.0的球友" in d.texts() }
        d.awaitText("王指导")
    }

    @Test
    fun systemNoticesExpandAndOpenByType() {
        d.click(s(R.string.settings_system_notice)).runUntil { it is SystemNoticeActivity }.run(1000)
        // The long report notice is cut to three lines until expanded.
        d.click(s(R.string.system_notice_expand))
        assertFalse(s(R.string.system_notice_expand) in d.texts())
        // A finished recording opens its footage for upload; a finished comparison opens its result; an analysed post
        // opens its analysis.
        d.click("Court video recorded").runUntil { it is UploadVideoActivity }
        assertTrue(d.current is UploadVideoActivity)
        d.back().click("Video comparison finished").runUntil { it is VideoComparisonResultActivity }
        d.awaitText("参与对比：过去的我、现在的我")
        d.back().click("Post video analysed").runUntil { it is AnalyzeVideoActivity }
        // Leaving it unpublished is confirmed.
        d.awaitText("底线相持稳定，正手具备进攻性。").back().click(s(R.string.common_confirm))
        // A failed analysis (further down) only says so; a finished one with its report opens the report.
        d.drag("Court video recorded", 0f, -300f)
        d.click("Video analysis failed")
        assertEquals(s(R.string.system_notice_analyze_failed), ShadowToast.getTextOfLatestToast())
        d.click("Your AI report is ready").runUntil { it is AiReportDetailActivity }
        d.awaitText("正手击球稳定，上旋充足；回球深度还可以更深。")
    }
}
