package com.tordenix.netcasttennis

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.room.Room
import com.tordenix.netcasttennis.activities.activity.ActivityDetailActivity
import com.tordenix.netcasttennis.activities.chat.ChatActivity
import com.tordenix.netcasttennis.activities.chat.ChatActivityParameter
import com.tordenix.netcasttennis.activities.chat.MessageSearchActivity
import com.tordenix.netcasttennis.activities.chat.launchChatActivity
import com.tordenix.netcasttennis.activities.chat.launchMessageSearchActivity
import com.tordenix.netcasttennis.activities.main.MainActivity
import com.tordenix.netcasttennis.activities.person.PersonActivity
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.activities.space.ImageDetailActivity
import com.tordenix.netcasttennis.core.db.ChatDatabase
import com.tordenix.netcasttennis.core.di.ApiModule
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.net.datasource.LoginDataSourceImpl
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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

/** Jobs H1-H5, H8, B10 and B1's unread dot through the app's chat screens and the Message tab, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatTest {
    private lateinit var d: AppDriver

    @Before
    fun start() {
        LocalServer.start()
        d = AppDriver().loginAs("13800000001").launch().runUntil { it is MainActivity }
    }

    @After
    fun stop() {
        if (::d.isInitialized) d.close()
        LocalServer.stop()
    }

    private fun s(id: Int) = d.app.getString(id)

    private fun messageTab() = d.run(1000).clickDescribed(s(R.string.tab_message)).runUntil { "周三晚双打群" in d.texts() }

    /** Opens the chat with 王指导 (session 70002) from the Message tab. */
    private fun chatWithWang() = messageTab().click("王指导").runUntil { "我约了两个4.0的球友" in d.texts() }

    private fun shot(): Bitmap {
        val view = d.current.window.decorView
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    private fun pixelAt(x: Int, y: Int) = shot().getPixel(x, y)

    private fun redDotOn(description: String): Boolean {
        val shot = shot()
        val tab = d.boundsOf(description)
        return (tab.left until tab.right).any { x -> (tab.top until tab.bottom).any { y -> shot.getPixel(x, y) == 0xFFE43D3D.toInt() } }
    }

    /** The messages that 王指导 (user 10004) reads in session 70002. */
    private val wang by lazy { OtherUser("13800000004") }

    private fun wangSees(): List<JsonObject> = wang
        .post("/chatServer/chat/getIncrementalMessages", """{"session_id":"70002","local_latest_message_id":"0"}""")
        .getValue("messages").jsonArray.map { it.jsonObject }

    private val JsonObject.type get() = getValue("message_type").jsonPrimitive.content
    private val JsonObject.content get() = getValue("message_content").jsonPrimitive.content

    private fun openAttachment(label: Int) {
        val bottomHalf = d.current.window.decorView.height / 2
        // The "+" of the input bar, then the option tile above its label.
        d.clickNode { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.boundsInWindow.top > bottomHalf }
        val caption = d.nodeOf(s(label)).boundsInWindow
        val tile = d.clickables().filter { it.boundsInWindow.bottom <= caption.top + 1 && it.boundsInWindow.left < caption.center.x && it.boundsInWindow.right > caption.center.x }
            .maxBy { it.boundsInWindow.bottom }
        d.clickNode { it.id == tile.id }
    }

    @Test
    fun messageTabShowsTheDotNoticeCountsAndSessions() {
        // B1: unread chats and notices put a dot on the Message tab.
        d.await { true.takeIf { redDotOn(s(R.string.tab_message)) } }
        messageTab()
        d.awaitTexts(listOf("王指导", "我约了两个4.0的球友", "陈教练", "有空，三点见", "周三晚双打群", "收到"))
        val texts = d.texts()
        // Each tile shows its unread count above its title: 1 like, 2 followers, 2 comments.
        assertEquals("1", texts[texts.indexOf(s(R.string.message_notice_like)) - 1])
        assertEquals("2", texts[texts.indexOf(s(R.string.message_notice_new_follow)) - 1])
        // H8: a chat's unread count shows on its avatar until the chat is read.
        assertEquals("2", texts[texts.indexOf("王指导") - 1])
        d.click("王指导").runUntil { "我约了两个4.0的球友" in d.texts() }.back()
        d.await { true.takeIf { d.texts().let { it.getOrNull(it.indexOf("王指导") - 1) } != "2" } }
        // A new follower counts once the screen is back.
        OtherUser("13800000003").post("/appTennisApi/v1/account/toggleUserFocus", """{"focus_user_id":"10001","is_focus":true}""")
        d.pauseAndResume()
        d.await { true.takeIf { d.texts().let { it.getOrNull(it.indexOf(s(R.string.message_notice_new_follow)) - 1) } == "3" } }
    }

    @Test
    fun aSwipedAwaySessionIsDeletedAndStaysGoneOnRefresh() {
        messageTab().drag("陈教练", -250f, 0f)
        assertFalse("陈教练" in d.texts())
        // Pull to refresh syncs with the server; the deleted chat has nothing new, so it stays away.
        d.drag("王指导", 0f, 300f).run(1500)
        assertFalse("陈教练" in d.texts())
        d.awaitText("周三晚双打群")
    }

    @Test
    fun theProfilesMessageButtonOpensANewChatAndTextIsSent() {
        launchPersonActivity(d.current, "10003")
        d.runUntil { it is PersonActivity }.run(1000)
        d.click(s(R.string.settings_private_message)).runUntil { it is ChatActivity }.run(1000)
        d.type(0, "周三我来").click(s(R.string.common_send)).awaitText("周三我来")
        // The club sees the new one-to-one chat with the message.
        val club = OtherUser("13800000003").post("/chatServer/chat/getIncrementalSessions", """{"local_messages":[]}""")
        val chat = club.getValue("list").jsonArray.map { it.jsonObject }
            .single { it.getValue("session").jsonObject.getValue("session_type").jsonPrimitive.content == "single" }
        assertTrue(chat.getValue("messages").jsonArray.single().jsonObject.content.contains("周三我来"))
        // Opened again, the chat is found locally with its message.
        d.back().back()
        launchPersonActivity(d.current, "10003")
        d.runUntil { it is PersonActivity }.run(1000)
        d.click(s(R.string.settings_private_message)).runUntil { it is ChatActivity }.run(500)
        d.awaitText("周三我来")
    }

    @Test
    fun aMessageFromTheOtherSideArrivesWhileTheChatIsOpen() {
        chatWithWang()
        OtherUser("13800000004").post(
            "/chatServer/chat/addMessage",
            """{"session_id":"70002","local_latest_message_id":"71004","message_type":"text",""" +
                """"message_content":"{\"text\":\"我到球场了\"}","client_msg_id":"wang-1","extra":""}""",
        )
        d.runUntil(5_000) { "我到球场了" in d.texts() }
        d.awaitText("我到球场了")
        // On the Message tab, a message in another chat shows at once with its unread count.
        d.back()
        OtherUser("13800000002").post(
            "/chatServer/chat/addMessage",
            """{"session_id":"70001","local_latest_message_id":"71002","message_type":"text",""" +
                """"message_content":"{\"text\":\"球场见\"}","client_msg_id":"chen-1","extra":""}""",
        )
        d.runUntil(5_000) { "球场见" in d.texts() && d.texts().let { it[it.indexOf("陈教练") - 1] } == "1" }
        assertEquals("1", d.texts().let { it[it.indexOf("陈教练") - 1] })
    }

    @Test
    fun messagesSentWithoutAClientIdAreAllKept() {
        chatWithWang()
        for (text in listOf("第一条", "第二条")) {
            OtherUser("13800000004").post(
                "/chatServer/chat/addMessage",
                """{"session_id":"70002","local_latest_message_id":"71004","message_type":"text",""" +
                    """"message_content":"{\"text\":\"$text\"}","client_msg_id":"","extra":""}""",
            )
        }
        d.runUntil(5_000) { "第二条" in d.texts() }
        d.awaitTexts(listOf("第一条", "第二条"))
    }

    @Test
    fun anImageAndAVideoAreUploadedSentAndOpenFromTheirBubbles() {
        chatWithWang()
        openAttachment(R.string.chat_attachment_photo)
        val photo = File(d.app.cacheDir, "court.png").apply {
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        d.answer(RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val image = d.await { wangSees().lastOrNull()?.takeIf { it.type == "image" } }
        assertTrue(image.content.contains("http"))

        openAttachment(R.string.chat_attachment_video)
        val clip = File(d.app.cacheDir, "rally.mp4").apply { writeBytes(File("stubs/server/media/rally.mp4").readBytes()) }
        d.answer(RESULT_OK, Intent().setData(Uri.fromFile(clip)))
        d.await { wangSees().lastOrNull()?.takeIf { it.type == "video" } }

        // The video bubble (the newer, lower one) plays in place, the player showing its clock; the image opens full screen.
        // Both bubbles are found once the sent video has settled in the list (its play button shown).
        fun bubbles() = d.clickables().filter { it.boundsInWindow.width > 100 && it.boundsInWindow.width == it.boundsInWindow.height }
            .sortedBy { it.boundsInWindow.top }
        d.await { bubbles().takeIf { it.size == 2 } }
        d.run(1000)
        val video = bubbles().last()
        d.clickNode { it.id == video.id }.run(300)
        d.await { Color.BLACK.takeIf { it == pixelAt(5, d.current.window.decorView.height / 2) } }
        // Back closes the player, not the chat.
        d.back()
        assertTrue(d.current is ChatActivity)
        assertTrue(pixelAt(5, d.current.window.decorView.height / 2) != Color.BLACK)
        val imageBubble = bubbles().first()
        d.clickNode { it.id == imageBubble.id }.runUntil(3_000) { it is ImageDetailActivity }
        assertTrue(d.current is ImageDetailActivity)
    }

    @Test
    fun aSharedActivityCardIsSentAndOpensTheActivityAndTheTitleOpensTheProfile() {
        val activity = Activity.empty.copy(id = "60001", initiatorUserId = "10003", title = "周三晚双打活动", startAt = "2026-01-21T19:30:00+08:00")
        launchChatActivity(d.current, ChatActivityParameter.forTargetUser("10004", "王指导", "", activity))
        d.runUntil { it is ChatActivity }.runUntil { "周三晚双打活动" in d.texts() }.run(1500)
        val card = wangSees().last()
        assertEquals("activity_card", card.type)
        assertTrue(card.content.contains("60001"))
        d.click("周三晚双打活动").runUntil { it is ActivityDetailActivity }
        assertTrue(d.current is ActivityDetailActivity)
        d.back().click("王指导").runUntil { it is PersonActivity }
        assertTrue(d.current is PersonActivity)
    }

    @Test
    fun searchFindsSessionsByTheirMessagesAndTitles() {
        messageTab()
        launchMessageSearchActivity(d.current)
        d.runUntil { it is MessageSearchActivity }.run(500)
        // With no keyword: the recent chats.
        d.awaitTexts(listOf("王指导", "周三晚双打群", "陈教练"))
        // A session found by its last message shows that message's text; only the text is searched, not its JSON.
        d.type(0, "三点").run(1000)
        assertTrue(d.texts().containsAll(listOf("陈教练", "有空，三点见")) && "王指导" !in d.texts())
        d.type(0, "text").run(1000)
        assertFalse(listOf("王指导", "周三晚双打群", "陈教练").any { it in d.texts() })
        d.type(0, "双打").run(1000)
        val found = d.texts()
        assertTrue(found.containsAll(listOf("王指导", "周末一起打双打吗？", "周三晚双打群")))
        assertFalse("陈教练" in found)
        d.click("周末一起打双打吗？").runUntil { it is ChatActivity }.run(1000)
        d.awaitText("我约了两个4.0的球友")
    }

    @Test
    fun failedSendsAreMarkedAndKeptBesideTheOnesThatGoThrough() {
        chatWithWang()
        LocalServer.stop()
        d.type(0, "第一条").click(s(R.string.common_send)).run(1000)
        assertEquals(s(R.string.chat_send_failed), ShadowToast.getTextOfLatestToast())
        d.type(0, "第二条").click(s(R.string.common_send)).run(1000)
        // The server is back (its store afresh, so the app signs in again).
        LocalServer.start()
        d.loginAs("13800000001")
        d.type(0, "第三条").click(s(R.string.common_send)).run(1500)
        d.awaitTexts(listOf("第一条", "第二条", "第三条"))
        // Opened again, the chat syncs what the server has; nothing is stored twice.
        d.back().click("王指导").runUntil { "第三条" in d.texts() }.run(1000)
        assertEquals(1, d.texts().count { it == "第三条" })
        val db = Room.databaseBuilder(d.app, ChatDatabase::class.java, "chat.db").build()
        val stored = runBlocking { db.messageDao().getMessagesSync("70002", "10001") }
        db.close()
        assertEquals(5, stored.size)
        val rows = stored.associateBy { Json.parseToJsonElement(it.messageContent).jsonObject["text"]?.jsonPrimitive?.content }
        assertTrue(rows.getValue("第一条").sendFailed && rows.getValue("第二条").sendFailed)
        // The one that went through carries the server's id, and the server holds only it.
        val sent = rows.getValue("第三条")
        assertFalse(sent.sendFailed || sent.isSending)
        assertEquals(wangSees().last().getValue("id").jsonPrimitive.content, sent.id)
        assertEquals(listOf("第三条"), wangSees().filter { it.getValue("sender_id").jsonPrimitive.content == "10001" && "条" in it.content }
            .map { Json.parseToJsonElement(it.content).jsonObject.getValue("text").jsonPrimitive.content })
    }
}

/** Another seeded user acting through the server's endpoints, as that user's own app would. */
internal class OtherUser(phone: String) {
    private val token: String = runBlocking {
        val login = LoginDataSourceImpl(ApiModule.provideLoginApi(ApiModule.provideRetrofit(ApiModule.provideOkHttpClient(ApiModule.provideAuthInterceptor()))))
        login.sendCode(phone).getOrThrow()
        login.loginByPhoneAndCode(phone, LocalServer.sentCode(phone)!!).getOrThrow().token
    }

    /** POSTs [body] to [path] of the server as this user; the reply's data. */
    fun post(path: String, body: String): JsonObject {
        val request = Request.Builder().url("http://localhost:${BuildConfig.LOCAL_API_PORT}$path")
            .header("Authorization", "Bearer $token")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        val reply = OkHttpClient().newCall(request).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonObject }
        val data = reply.getValue("data")
        return if (data is JsonObject) data else JsonObject(mapOf("list" to data))
    }
}
