/*
 * Robolectric UI tests for post detail and the media screens opened from it, run as user 10001
 * against LocalServer's seeded posts. Posts are opened from the Home feed by their text through
 * open(), and each test then works the screen and checks the result in the store through store().
 * The tests also read the gallery rows the driver records, the DownloadManager shadow and the
 * media3 player. Results are checked against seeded ids such as comments 51001 to 51003 and posts
 * 50003, 50004, 50006 and 50011. The server starts and the driver logs in before each test, and
 * both are torn down after.
 */
package com.tordenix.netcasttennis

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.IntentCompat
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import android.content.pm.ActivityInfo
import com.tordenix.netcasttennis.activities.chat.ChatActivity
import com.tordenix.netcasttennis.activities.main.MainActivity
import com.tordenix.netcasttennis.activities.person.PersonActivity
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitActivity
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitActivityParameter
import com.tordenix.netcasttennis.activities.space.ActionClipActivity
import com.tordenix.netcasttennis.activities.space.ImageDetailActivity
import com.tordenix.netcasttennis.activities.space.NtrpShareCardActivity
import com.tordenix.netcasttennis.activities.space.OriVideoActivity
import com.tordenix.netcasttennis.activities.space.PostActivity
import com.tordenix.netcasttennis.activities.space.RoundClipActivity
import java.io.File
import kotlin.math.abs
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.server.LocalServer
import stubs.server.Store
import stubs.server.str

/**
 * Jobs C1-C9: posts opened from the Home feed, as 李航 (10001), against stubs/server's seeded posts: 50004 (陈教练's
 * video with its report and comments), 50006 (王指导's image post), 50003 (李航's own video) and 50011 (李航's own
 * image post).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SpaceTest {
    /**
     * A new driver is built for every test in start() and closed in stop().
     */
    private lateinit var d: AppDriver

    @Before
    fun start() {
        LocalServer.start()
        // run(1500) gives the Home feed time to list the seeded posts that open() taps by text.
        d = AppDriver().loginAs("13800000001").launch().runUntil { it is MainActivity }.run(1500)
    }

    @After
    fun stop() {
        d.close()
        LocalServer.stop()
    }

    /** Reads what stubs/server holds. */
    private fun <T> store(read: Store.() -> T): T = LocalServer.withStore { it.read() }

    /**
     * The format args let assertions build the same formatted strings the screens show, such as
     * the comment count.
     */
    private fun s(id: Int, vararg args: Any) = d.app.getString(id, *args)

    /**
     * The wait also needs the post's text on the detail screen, so a tap that opens PostActivity
     * before its content loads does not end it.
     */
    private fun open(content: String): AppDriver = d.click(content).runUntil { it is PostActivity && d.texts().contains(content) }

    /**
     * !! throws if the post id isn't in the store.
     */
    private fun post(id: String) = store { posts[id]!! }

    /** The PNGs saved to the gallery. */
    private fun saved() = d.gallery.rows.filter { it.values.getAsString(MediaStore.Images.Media.MIME_TYPE) == "image/png" && it.file.length() > 0 }

    @Test
    fun anImagePostAndAVideoPostOpenWithTheirCommentsAndReport() {
        open("双打站位练习：一前一后与平行站位。")
        // The image post shows its author and the comment section title.
        d.awaitTexts(listOf("王指导", s(R.string.post_comment_section_title)))
        d.back()
        open("发球练习：一区外角和中路交替。")
        val texts = d.texts()
        // The video's NTRP report, its rounds and key actions, and the comments with their reply.
        assertTrue(texts.containsAll(listOf("发球落点控制出色，二发旋转充足。", s(R.string.post_video_suffix_highlight_rounds), "发球")))
        // The section title is formatted with the count 3, which is the number of seeded comments
        // on post 50004.
        assertTrue(texts.contains(s(R.string.post_comment_section_title_count, 3)))
        assertTrue(texts.any { it.startsWith("二发的旋转很足，学到了。") } && texts.any { it.contains("谢谢，多练抛球。") })
    }

    @Test
    fun aPostIsLikedAndUnliked() {
        open("发球练习：一区外角和中路交替。")
        // "12" is post 50004's like count on the screen, so tapping it likes the post and the
        // label becomes "13".
        d.click("12")
        d.awaitText("13")
        assertEquals("13", post("50004").str("like_count"))
        // Liking sends a like notice to the author, user 10002, for post 50004.
        assertTrue(store { notices.any { it.str("kind") == "like" && it.str("to_user_id") == "10002" && it.str("post_id") == "50004" } })
        d.click("13")
        d.awaitText("12")
        // Unliking removes the (user, post) pair from postLikes, and the label returns to "12".
        assertFalse(store { ("10001" to "50004") in postLikes })
    }

    @Test
    fun aCommentWithAPhotoAReplyToAReplyAndALikeOnAReply() {
        open("发球练习：一区外角和中路交替。")
        d.click(s(R.string.post_comment_placeholder_default)).type(0, "好球！").clickIconAfter("好球！")
        d.click(s(R.string.common_album))
        // The stub's court.png is copied into the cache and returned as the album pick.
        val photo = File(d.app.cacheDir, "photo.png").apply { writeBytes(File("stubs/server/media/court.png").readBytes()) }
        d.answer(Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        d.click(s(R.string.common_send))
        val comment = d.await { store { comments.values.lastOrNull { it.str("comment") == "好球！" } } }
        // The part of the attached URL after the port is the object key, and the store must hold
        // it.
        val image = comment.str("attached_img").substringAfter("${BuildConfig.LOCAL_API_PORT}/")
        assertTrue(store { objects.containsKey(image) })
        // A comment notice goes to the post's author, and it carries the new comment's id.
        assertTrue(store { notices.any { it.str("kind") == "comment" && it.str("to_user_id") == "10002" && it.str("comment_id") == comment.str("id") } })

        // 陈教练's reply to 王指导 (51002) is answered and liked in its own right, not its thread's first comment.
        val reply = d.texts().first { it.contains("谢谢，多练抛球。") }
        // The wait ends once any text contains the reply, so the new comment is on screen before
        // the store is read.
        d.click(reply).type(0, "收到").click(s(R.string.common_send)).runUntil { d.texts().any { it.contains("收到") } }
        val answer = store { comments.values.last() }
        // The new answer stores 51002, the reply tapped, as reply_comment_id, and its thread's
        // first comment 51001 as parent_comment_id.
        assertEquals(listOf("51002", "51001"), listOf(answer.str("reply_comment_id"), answer.str("parent_comment_id")))
        // The answer is shown with the reply prefix and the name of the user replied to.
        assertTrue(d.texts().any { it.startsWith(s(R.string.post_comment_reply_prefix) + "陈教练: 收到") })
        d.clickIconAfter(reply)
        // The like raises the reply 51002 to "1", while 51001 stays at "2", so the like went to
        // the reply.
        assertEquals(listOf("1", "2"), store { listOf(comments["51002"]!!.str("total_like"), comments["51001"]!!.str("total_like")) })
    }

    @Test
    fun ownCommentAndOwnPostAreDeleted() {
        open("发球练习：一区外角和中路交替。")
        val mine = d.texts().first { it.startsWith("外角那个球落点真准。") }
        // Tapping one's own comment offers delete, and the second delete tap confirms it, which
        // removes seeded comment 51003.
        d.click(mine).click(s(R.string.common_delete)).click(s(R.string.common_delete))
        assertFalse(d.texts().contains(mine))
        assertFalse(store { comments.containsKey("51003") })
        d.back()

        // The feed is scrolled on the list that holds the serve-practice post until the user's own
        // image post comes into view.
        d.scroll(dy = 1500f, containing = "发球练习：一区外角和中路交替。").runUntil { d.texts().contains("新球拍到手，周末试拍。") }
        open("新球拍到手，周末试拍。")
        // The icon after the user's own name opens the post menu, and deleting a post returns to
        // MainActivity.
        d.clickIconAfter("李航").click(s(R.string.post_delete_post)).runUntil { it is MainActivity }
        // Deleting sets post_status to "Deleted" in the store.
        assertEquals("Deleted", post("50011").str("post_status"))
        // The wait lets the feed reload until the deleted post's text is gone.
        d.runUntil { !d.texts().contains("新球拍到手，周末试拍。") }
        assertFalse(d.texts().contains("新球拍到手，周末试拍。"))
    }

    @Test
    fun aPostIsReportedItsAuthorMessagedAndTheirProfileOpened() {
        open("发球练习：一区外角和中路交替。")
        // Index 1 of the icons after the author's name opens the post menu, and index 0, used
        // below, opens chat.
        d.clickIconAfter("陈教练", 1).click(s(R.string.post_report_post))
        assertTrue(d.current is ReportSubmitActivity)
        val report = IntentCompat.getParcelableExtra(d.current.intent, "PAGE_PARAMETER", ReportSubmitActivityParameter::class.java)
        // The report screen gets post 50004, entity type 2 and author 10002 through its
        // PAGE_PARAMETER extra.
        assertEquals(ReportSubmitActivityParameter("50004", 2, "10002"), report)
        d.back()
        d.clickIconAfter("陈教练", 0)
        assertTrue(d.current is ChatActivity)
        d.back()
        d.click("陈教练")
        assertTrue(d.current is PersonActivity)
        // Tapping the author's name opens their profile with person_user_id 10002.
        assertEquals("10002", d.current.intent.getStringExtra("person_user_id"))
    }

    @Test
    fun theNtrpShareCardIsRenderedSavedAndHandedToWeChat() {
        open("周末的一盘单打，AI 说我的正手进步了。")
        // The wait needs the card screen and the score "4.0", so the card has rendered before it
        // is shared.
        d.clickIconAfter("李航").click(s(R.string.post_share_ntrp_score)).runUntil { it is NtrpShareCardActivity && d.texts().contains("4.0") }
        // The certificate line is formatted with a date and the post id 50003.
        d.awaitText(s(R.string.ntrp_share_cert_meta, "2026-01-12", "50003"))
        // The wait ends at the first saved PNG, and the extra run(300) lets any duplicate save
        // appear before the count must be exactly 1.
        d.click(s(R.string.ntrp_share_button)).runUntil { saved().isNotEmpty() }.run(300)
        assertEquals(1, saved().size)
        // No WeChat app here: the SDK reports it missing.
        assertEquals(s(R.string.common_wechat_install_required), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theImageViewerPagesAndSaves() {
        open("双打站位练习：一前一后与平行站位。")
        // Index 2 after the author's name is an image of the post, which opens the viewer.
        d.clickIconAfter("王指导", 2).runUntil { it is ImageDetailActivity }
        // Scrolling by the full window width swipes to the next page.
        d.scroll(dx = d.current.window.decorView.width.toFloat())
        // With no anchor text, index 1 is the viewer's own save control, and the save is
        // confirmed.
        d.clickIconAfter(null, 1).click(s(R.string.image_save_confirm)).runUntil { saved().isNotEmpty() }.run(300)
        assertEquals(s(R.string.image_save_success), ShadowToast.getTextOfLatestToast())
        // The second image of the post (court.png, 64 by 48), the page swiped to.
        val image = android.graphics.BitmapFactory.decodeFile(saved().single().file.path)
        // The decoded file is 64 by 48, which matches court.png, the second image the swipe
        // reached.
        assertEquals(listOf(64, 48), listOf(image.width, image.height))
    }

    @Test
    fun theOriginalVideoPlaysSeeksGoesFullScreenAndDownloads() {
        open("发球练习：一区外角和中路交替。")
        d.clickIconAfter("陈教练", 2).runUntil { it is OriVideoActivity }.run(1500)
        val view = playerView(d.current.window.decorView)!!
        val player = view.player!!
        // The player must already be playing and past position 0.
        assertTrue(player.playWhenReady && player.currentPosition > 0)
        val seeks = mutableListOf<Long>()
        // Only seek discontinuities are recorded, so the drag below must produce exactly one.
        player.addListener(object : Player.Listener {
            override fun onPositionDiscontinuity(old: Player.PositionInfo, new: Player.PositionInfo, reason: Int) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks += new.positionMs
            }
        })
        // The seek bar along the player's bottom edge, dragged back by half its width: half the four-second video back.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val y = at[1] + view.height - 3f
        val from = player.currentPosition
        d.dragBetween(at[0] + view.width - 2f, y, at[0] + view.width / 2f - 2f, y)
        // The seek must land within 500 ms of the start position minus 2000.
        assertTrue("seeks $seeks from $from", abs(seeks.single() - (from - 2000)) <= 500)
        d.clickIconAfter(s(R.string.ori_video_duration_label), 1)
        val download = shadowOf(d.app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Request ids are probed from 0 to requestCount inclusive, and single() requires exactly
        // one download.
        val request = (0L..download.requestCount).mapNotNull { download.getRequest(it) }.single()
        // The download's Uri must be the playing media item's Uri.
        assertEquals(player.currentMediaItem!!.localConfiguration!!.uri, shadowOf(request).uri)
        d.clickIconAfter(s(R.string.ori_video_duration_label), 0)
        // The other control next to the duration label turns on full screen, which requests
        // landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, d.current.requestedOrientation)
    }

    @Test
    fun highlightRoundsAndKeyActionsPlayWithTheBallOverlay() {
        open("周末的一盘单打，AI 说我的正手进步了。")
        d.click(s(R.string.post_video_suffix_highlight_rounds)).runUntil { it is RoundClipActivity }.run(1000)
        // The pager shows "1/3", and swiping one window width moves it to "2/3".
        d.awaitText("1/3")
        d.scroll(dx = d.current.window.decorView.width.toFloat())
        d.awaitText("2/3")
        d.back()
        d.click(s(R.string.post_video_suffix_key_actions)).runUntil { it is ActionClipActivity }
        // The forehand clip, its review, and where its ball landed (98.5 km/h, 2 s into the clip).
        d.runUntil(6000) { d.texts().contains("km/h") }
        // The 98.5 km/h speed is shown as "99", rounded up to a whole number.
        d.awaitTexts(listOf("1/2", "引拍充分", "随挥偏短", "击球后继续向前随挥", "99", "km/h"))
    }

    @Test
    fun aPostGoneFromTheServerShowsItsErrorAndRefusesLikes() {
        // Post 50006 is marked "Deleted" in the store while the feed still lists it.
        store { posts["50006"] = kotlinx.serialization.json.JsonObject(posts["50006"]!! + ("post_status" to JsonPrimitive("Deleted"))) }
        // Tapping its like count "4" fails with a toast, and the count stays "4".
        d.click("4")
        assertEquals(s(R.string.common_operation_failed_retry), ShadowToast.getTextOfLatestToast())
        d.awaitText("4")
        // Opening the post shows the not-found error and a retry button instead of content.
        d.click("双打站位练习：一前一后与平行站位。").runUntil { it is PostActivity && d.texts().contains("帖子不存在或已删除") }
        d.awaitTexts(listOf("帖子不存在或已删除", s(R.string.post_detail_retry)))
    }

    /**
     * Depth-first search in child order for the first PlayerView under the given view, or null
     * when there is none.
     */
    private fun playerView(view: android.view.View): PlayerView? = when (view) {
        is PlayerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { playerView(view.getChildAt(it)) }
        else -> null
    }
}
