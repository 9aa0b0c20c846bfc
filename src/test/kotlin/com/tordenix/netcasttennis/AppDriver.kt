package com.tordenix.netcasttennis

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import java.io.File
import com.tordenix.netcasttennis.core.di.ApiModule
import com.tordenix.netcasttennis.core.net.datasource.LoginDataSourceImpl
import com.tordenix.netcasttennis.utils.AccountUtil
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import stubs.server.LocalServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Runs the app in Robolectric as Android would: starts the manifest's launcher activity and then every activity the
 * app itself starts, while the main looper's clock runs; reads the texts of the screen on top and draws it to a PNG.
 */
class AppDriver {
    val app: NetcastTennisApp = ApplicationProvider.getApplicationContext()
    private val started = mutableListOf<ActivityController<out Activity>>()

    val current: Activity get() = started.last().get()

    /**
     * Signs in as [phone] (a user of stubs/server/seed.json, or a new one) through the same endpoints and AccountUtil
     * calls that LoginViewModel makes; call it before [launch], with the server started.
     */
    fun loginAs(phone: String): AppDriver {
        val api = ApiModule.provideLoginApi(ApiModule.provideRetrofit(ApiModule.provideOkHttpClient(ApiModule.provideAuthInterceptor())))
        val login = LoginDataSourceImpl(api)
        val data = runBlocking {
            login.sendCode(phone).getOrThrow()
            login.loginByPhoneAndCode(phone, LocalServer.sentCode(phone)!!).getOrThrow()
        }
        AccountUtil.saveToken(data.token)
        AccountUtil.saveUser(data.user)
        return this
    }

    fun launch(): AppDriver {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        follow(intent)
        return this
    }

    /** What the app started outside itself (pickers, the camera, share, store and browser pages), oldest first. */
    val outside = mutableListOf<Intent>()

    /** Answers the last outside request of the screen on top, as the picker or camera would on finishing. */
    fun answer(resultCode: Int = Activity.RESULT_OK, data: Intent? = null): AppDriver {
        shadowOf(current).receiveResult(outside.last(), resultCode, data)
        return run(500)
    }

    private fun follow(intent: Intent) {
        if (intent.component?.packageName != app.packageName) { outside += intent; return }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        started += Robolectric.buildActivity(cls, intent).setup()
    }

    /**
     * Lets [millis] pass, in step on the main looper's clock and the real one (network calls and Compose's delays run on
     * real threads), following the activities that the app starts.
     */
    fun run(millis: Long): AppDriver {
        var left = millis
        while (left > 0) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            left -= 100
            shadowOf(app).nextStartedActivity?.let { follow(it) }
            if (current.isFinishing && started.size > 1) closeTop()
        }
        return this
    }

    /** Presses Back on the screen on top; once it finishes, the activity under it (if the driver started it) is on top. */
    fun back(): AppDriver {
        (current as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        return run(300).also { if (current.isFinishing && started.size > 1) closeTop() }
    }

    /** Destroys the finished activity on top and hands its result to the one under it, as Android does. */
    private fun closeTop() {
        val top = started.removeAt(started.lastIndex)
        val shadow = shadowOf(top.get())
        top.pause().stop().destroy()
        val under = started.last()
        // Only a screen started for a result has one to receive; Robolectric refuses the others.
        runCatching { shadowOf(under.get()).receiveResult(top.intent, shadow.resultCode, shadow.resultIntent) }
        under.restart().start().resume()
        run(300)
    }

    /** Sends the screen on top to the background and back, as pressing Home and returning does. */
    fun pauseAndResume(): AppDriver {
        started.last().pause().stop().restart().start().resume()
        return run(500)
    }

    /** Runs until [done] holds for the activity on top, at most [millis]. */
    fun runUntil(millis: Long = 15_000, done: (Activity) -> Boolean): AppDriver {
        var left = millis
        while (left > 0 && !done(current)) { run(100); left -= 100 }
        return this
    }

    /** The texts on the screen on top, in layout order. */
    fun texts(): List<String> = composeRoots(current.window.decorView).flatMap { root ->
        buildList { collect(root.semanticsOwner.unmergedRootSemanticsNode, this) }
    }

    private fun nodes(): List<SemanticsNode> = composeRoots(current.window.decorView).flatMap { root ->
        buildList { fun walk(n: SemanticsNode) { add(n); n.children.forEach(::walk) }; walk(root.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun SemanticsNode.text(): String =
        (config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } ?: "") +
            (config.getOrNull(SemanticsProperties.EditableText)?.text ?: "")

    /** Taps the element that shows [text] (or the nearest clickable around it). */
    fun click(text: String): AppDriver {
        var node: SemanticsNode? = nodes().first { it.text() == text }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        return run(300)
    }

    /** Taps the element labelled [description] for accessibility (an icon button without text). */
    fun clickLabel(description: String): AppDriver {
        var node: SemanticsNode? = nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        return run(300)
    }

    /** Taps the first clickable element after the one that shows [text], in layout order (an unlabelled switch beside its label). */
    fun clickAfter(text: String): AppDriver {
        val all = nodes()
        val node = all.drop(all.indexOfFirst { it.text() == text } + 1).first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        return run(300)
    }

    /** Taps the last clickable element before the one that shows [text], in layout order (a tile captioned after it). */
    fun clickBefore(text: String): AppDriver {
        val all = nodes()
        val node = all.take(all.indexOfFirst { it.text() == text }).last { it.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        return run(300)
    }

    /**
     * Destroys every screen still open, newest first, so that nothing of this test (an endless animation asking for
     * frames) runs on into the next one.
     */
    fun close() {
        while (started.isNotEmpty()) runCatching { started.removeAt(started.lastIndex).pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The root views of the windows over the screen on top (dialogs), oldest first. */
    private fun dialogRoots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        return views.filter { it !== current.window.decorView && it.isAttachedToWindow && it.isShown }
    }

    private fun dialogNodes(): List<SemanticsNode> = dialogRoots().flatMap { composeRoots(it) }.flatMap { root ->
        buildList { fun walk(n: SemanticsNode) { add(n); n.children.forEach(::walk) }; walk(root.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /** The texts of the dialogs open over the screen on top. */
    fun dialogTexts(): List<String> = dialogNodes().map { it.text() }.filter { it.isNotEmpty() }

    /** Taps the element of an open dialog that shows [text] (or the nearest clickable around it). */
    fun dialogClick(text: String): AppDriver {
        var node: SemanticsNode? = dialogNodes().first { it.text() == text }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        return run(300)
    }

    /** Types [value] into the [index]th text field of the open dialogs. */
    fun dialogType(index: Int, value: String): AppDriver {
        val field = dialogNodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        return run(300)
    }

    /** Types [value] into the [index]th text field of the screen. */
    fun type(index: Int, value: String): AppDriver {
        val field = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        return run(300)
    }

    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
        node.children.forEach { collect(it, out) }
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the screen on top into a PNG. */
    fun screenshot(file: File): File {
        val view = current.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
