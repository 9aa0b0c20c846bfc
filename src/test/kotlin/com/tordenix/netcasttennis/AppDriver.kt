package com.tordenix.netcasttennis

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.platform.ViewRootForTest
import kotlin.coroutines.ContinuationInterceptor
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
import com.tordenix.netcasttennis.utils.OssUtil
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import stubs.server.LocalServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import androidx.test.runner.lifecycle.ActivityLifecycleCallback
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import java.time.Duration

/**
 * Runs the app in Robolectric as Android would: starts the manifest's launcher activity and then every activity the
 * app itself starts, while the main looper's clock runs; reads the texts of the screen on top and draws it to a PNG.
 */
class AppDriver {
    val app: NetcastTennisApp = ApplicationProvider.getApplicationContext()
    private val started = mutableListOf<ActivityController<out Activity>>()

    init {
        // Each test is a new process of the app, but Robolectric keeps the app's singletons from the test before: the
        // OSS client is built anew, as the app's start does in a new process (its STS token came from the last
        // test's server, which the new one does not know).
        OssUtil.ossClient = null
        OssUtil.setUp(app)
        // FileProvider keeps each authority's roots (the app's directories) for the JVM's life; each test's app has new ones.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    val current: Activity get() = started.last().get()

    /** The device's gallery: what the app saved to MediaStore. */
    val gallery: Gallery = Robolectric.setupContentProvider(Gallery::class.java, android.provider.MediaStore.AUTHORITY)

    init {
        // Robolectric's native graphics look up their JNI classes on first use, and that lookup aborts the process on a
        // background thread (where Coil and uploads decode images, or a player copies pixels); so the first encode,
        // decodes and copy happen here, on the test's.
        val png = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        android.graphics.BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size())
        android.graphics.ImageDecoder.decodeBitmap(android.graphics.ImageDecoder.createSource(java.nio.ByteBuffer.wrap(png.toByteArray())))
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        // Infinite animations stop at once, as under Compose's own test rule: Robolectric's Choreographer moves the clock a
        // frame on each frame, so a screen that animates forever would keep each step busy forever.
        @OptIn(androidx.compose.ui.InternalComposeUiApi::class)
        androidx.compose.ui.platform.WindowRecomposerPolicy.setFactory { view ->
            view.createLifecycleAwareWindowRecomposer(object : androidx.compose.ui.platform.InfiniteAnimationPolicy {
                override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R =
                    throw kotlinx.coroutines.CancellationException("no infinite animations in tests")
            })
        }
        // Compose's main-thread dispatcher lives as long as the JVM. When Robolectric empties the main looper at the end
        // of a test that left it a dispatch pending, the dispatch is dropped and it waits for it for ever, so no
        // composition of a later test would change: post its dispatch again.
        val ui = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        val dispatch = field("dispatchCallback").get(ui)
        if (field("scheduledTrampolineDispatch").getBoolean(ui)) android.os.Handler(Looper.getMainLooper()).post(dispatch as Runnable)
        if (field("scheduledFrameDispatch").getBoolean(ui)) ui.choreographer.postFrameCallback(dispatch as android.view.Choreographer.FrameCallback)
    }

    init {
        // The image cropper asks the GPU (EGL) for its largest texture before it decodes a picture, once per process;
        // the JVM has no EGL, and loading it ends the cropper's thread. The size it falls back to on a device whose EGL
        // fails (2048) is set as the answer it keeps.
        com.canhub.cropper.BitmapUtils::class.java.getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 2048)
    }

    private val login by lazy {
        LoginDataSourceImpl(ApiModule.provideLoginApi(ApiModule.provideRetrofit(ApiModule.provideOkHttpClient(ApiModule.provideAuthInterceptor()))))
    }

    /** Asks the server for a sign-in code for [phone], as the login screen's button does. */
    fun sendCode(phone: String): AppDriver = apply { runBlocking { login.sendCode(phone).getOrThrow() } }

    /**
     * Signs in as [phone] (a user of stubs/server/seed.json, or a new one) through the same endpoints and AccountUtil
     * calls that LoginViewModel makes; call it before [launch]. Without [code], a code is sent and read from the
     * server started in this JVM.
     */
    fun loginAs(phone: String, code: String? = null): AppDriver {
        if (code == null) sendCode(phone)
        val data = runBlocking { login.loginByPhoneAndCode(phone, code ?: LocalServer.sentCode(phone)!!).getOrThrow() }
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
        // The task flags as Android applies them: CLEAR_TASK ends every screen of the task; CLEAR_TOP ends those above
        // the screen's running instance, which then gets the intent (SINGLE_TOP) or is started anew.
        val clearTask = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0
        val running = started.indexOfLast { it.get().javaClass == cls }
        if (clearTask) {
            started.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
            started.clear()
        } else if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && running >= 0) {
            while (started.size > running + 1) started.removeAt(started.lastIndex).pause().stop().destroy()
            if (intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0) {
                started.last().pause().newIntent(intent).resume()
                return
            }
            started.removeAt(started.lastIndex).pause().stop().destroy()
        }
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
            // Compose lays out new content when the view draws, which Robolectric never does by itself (lazy lists
            // compose their rows while measuring), so each step measures and lays out the screen on top.
            if (!current.isDestroyed) screenRoots().forEach { it.measureAndLayoutForTest() }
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
        fun give(activity: Activity) = runCatching { shadowOf(activity).receiveResult(top.intent, shadow.resultCode, shadow.resultIntent) }
        if (turned.remove(under)) {
            // Made anew, it gets the result once started, before it first draws, as on Android.
            val monitor = ActivityLifecycleMonitorRegistry.getInstance()
            val onStart = ActivityLifecycleCallback { activity, stage -> if (stage == Stage.STARTED) give(activity) }
            monitor.addLifecycleCallback(onStart)
            under.pause().stop().recreate()
            monitor.removeLifecycleCallback(onStart)
        } else give(under.get())
        under.restart().start().resume()
        run(300)
    }

    /** Screens under the top one that a turn of the device left to be made anew when they come back on top. */
    private val turned = mutableSetOf<ActivityController<out Activity>>()

    /**
     * Turns the device, as Android handles the change: the screen on top is made anew from its saved state at once,
     * each one under it only when it comes back on top, where it gets its result on start, before it first draws.
     */
    fun rotate(): AppDriver {
        turned += started.dropLast(1)
        started.last().recreate()
        return run(500)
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
    fun texts(): List<String> = screenRoots().flatMap { root ->
        buildList { collect(root.semanticsOwner.unmergedRootSemanticsNode, this) }
    }

    private fun nodes(): List<SemanticsNode> = screenRoots().flatMap { root ->
        buildList { fun walk(n: SemanticsNode) { add(n); n.children.forEach(::walk) }; walk(root.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun SemanticsNode.text(): String =
        (config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } ?: "") +
            (config.getOrNull(SemanticsProperties.EditableText)?.text ?: "")

    /**
     * What [find] finds on the screen, running the app in steps until it does (at most 15 s: a slow machine takes
     * longer to answer and draw); fails with what the screen shows if it never does.
     */
    fun <T : Any> await(find: () -> T?): T {
        var left = 15_000L
        while (true) {
            find()?.let { return it }
            if (left <= 0) throw NoSuchElementException("not on the screen of ${current.javaClass.simpleName}: ${texts()}")
            run(100)
            left -= 100
        }
    }

    /** Runs until the screen shows [text]. */
    fun awaitText(text: String): AppDriver { await { text.takeIf { it in texts() } }; return this }

    /** Runs until the screen shows all of [texts]. */
    fun awaitTexts(texts: List<String>): AppDriver { await { texts.takeIf { texts().containsAll(it) } }; return this }

    /** Taps the element that shows [text] (or the nearest clickable around it). */
    fun click(text: String): AppDriver {
        var node: SemanticsNode? = await { nodes().firstOrNull { it.text() == text } }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        return run(300)
    }

    /** Taps the element whose content description is [description] (an icon or image button). */
    fun clickDescribed(description: String): AppDriver {
        var node: SemanticsNode? = await { nodes().firstOrNull { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        return run(300)
    }

    /** Taps the [index]th element (in layout order) that can be tapped and shows no text or description: an icon or image cell. */
    fun clickUntitled(index: Int): AppDriver {
        fun SemanticsNode.titled(): Boolean = text().isNotEmpty() ||
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().isNotEmpty() || children.any { it.titled() }
        val node = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && !it.titled() }[index]
        node.config[SemanticsActions.OnClick].action!!.invoke()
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
        return views.filter { view -> started.none { it.get().window.decorView === view } && view.isAttachedToWindow && view.isShown }
    }

    /** Types [value] into the [index]th text field of the screen. */
    fun type(index: Int, value: String): AppDriver {
        val field = await { nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }.getOrNull(index) }
        // Focused first, as a tap on the field would, so that the text goes into its input session.
        field.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
        run(100)
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        return run(300)
    }

    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
        node.children.forEach { collect(it, out) }
    }

    /** The Compose roots on screen: the windows over the screen on top (dialogs, pop-ups; they take the taps first), then its own. */
    private fun screenRoots(): List<ViewRootForTest> = (dialogRoots().reversed() + current.window.decorView).flatMap { composeRoots(it) }

    /** Taps the [index]th switch (or other toggle) on the screen. */
    fun toggle(index: Int): AppDriver {
        val node = await { nodes().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.getOrNull(index) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        return run(300)
    }

    /** Whether the [index]th switch (or other toggle) on the screen is on. */
    fun isOn(index: Int): Boolean = nodes().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }[index]
        .config[SemanticsProperties.ToggleableState] == androidx.compose.ui.state.ToggleableState.On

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

    /** Taps the first clickable element for which [match] holds (for pictures that show no text nor description). */
    fun clickNode(match: (SemanticsNode) -> Boolean): AppDriver {
        nodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && match(it) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        return run(300)
    }

    /** Where the element described as [description] is drawn, in window pixels. */
    fun boundsOf(description: String): android.graphics.Rect {
        val b = nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }.boundsInWindow
        return android.graphics.Rect(b.left.toInt(), b.top.toInt(), b.right.toInt(), b.bottom.toInt())
    }

    /** The elements of the screen on top that can be tapped, in layout order. */
    fun clickables(): List<SemanticsNode> = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }

    /** The element that shows [text]. */
    fun nodeOf(text: String): SemanticsNode = nodes().first { it.text() == text }

    /** Drags a finger from the middle of the element that shows [text] by ([dx], [dy]) pixels, then lifts it. */
    fun drag(text: String, dx: Float, dy: Float): AppDriver {
        val center = nodeOf(text).boundsInWindow.center
        val view = current.window.decorView
        val downAt = android.os.SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) {
            val event = android.view.MotionEvent.obtain(
                downAt, android.os.SystemClock.uptimeMillis(), action, center.x + dx * step / 10, center.y + dy * step / 10, 0
            )
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        touch(android.view.MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            touch(android.view.MotionEvent.ACTION_MOVE, step)
        }
        touch(android.view.MotionEvent.ACTION_UP, 10)
        return run(1000)
    }

    // ---- Activities and clubs (ActivityTest, ClubTest) ----

    /** Clickable elements that show no text (bare icons), top to bottom and left to right. */
    fun icons(): List<SemanticsNode> = nodes().filter { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null && node.config.getOrNull(SemanticsProperties.ContentDescription) == null &&
            buildList { collect(node, this) }.isEmpty()
    }.sortedWith(compareBy({ it.boundsInRoot.top.toInt() }, { it.boundsInRoot.left }))

    /** Taps the [index]th of [icons] (a negative index counts from the end). */
    fun clickIcon(index: Int): AppDriver = icons().let { tap(it[if (index < 0) it.size + index else index]) }

    /** Taps the bare icon on the same row as the element that shows [text] (e.g. a row's remove icon). */
    fun clickIconBeside(text: String): AppDriver {
        val row = nodes().first { it.text() == text }.boundsInRoot
        return tap(icons().first { it.boundsInRoot.top <= row.center.y && it.boundsInRoot.bottom >= row.center.y })
    }

    private fun tap(found: SemanticsNode): AppDriver {
        var node: SemanticsNode? = found
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        return run(300)
    }

    // ---- Posts, feeds, news and search (SpaceTest, HomeFeedTest, SearchNewsTest) ----

    /**
     * Taps the [n]th element without text (an icon) that comes after the element showing [after] (from the top when
     * null), in layout order.
     */
    fun clickIconAfter(after: String?, n: Int = 0): AppDriver {
        val all = nodes()
        val start = if (after == null) -1 else all.indexOfFirst { it.text() == after }
        require(after == null || start >= 0) { "No \"$after\" on screen" }
        fun SemanticsNode.hasText(): Boolean = text().isNotEmpty() || children.any { it.hasText() }
        return tap(all.drop(start + 1).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && !it.hasText() }[n])
    }

    /** Sends the keyboard's action (search, done...) of the [index]th text field. */
    fun imeAction(index: Int): AppDriver {
        val field = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        return run(300)
    }

    /**
     * Scrolls an element that scrolls along the axis of the move (a list, a pager) by [dx] / [dy] pixels, as a fling
     * would: the innermost one around the element showing [containing], or the first on the screen.
     */
    fun scroll(dx: Float = 0f, dy: Float = 0f, containing: String? = null): AppDriver {
        val axis = if (dy != 0f) SemanticsProperties.VerticalScrollAxisRange else SemanticsProperties.HorizontalScrollAxisRange
        fun SemanticsNode.shows(text: String): Boolean = text() == text || children.any { it.shows(text) }
        val node = nodes().filter { it.config.getOrNull(axis) != null && it.config.getOrNull(SemanticsActions.ScrollBy) != null }
            .let { all -> if (containing == null) all.first() else all.last { it.shows(containing) } }
        node.config[SemanticsActions.ScrollBy].action!!.invoke(dx, dy)
        return run(500)
    }

    /**
     * Opens a pop-up menu by tapping the element showing [open], then taps its entry showing [choose]. Under Robolectric a
     * Compose Popup moves its window on every layout and so asks for frames without end; the main looper is run task by
     * task until the entry shows, instead of by the clock, and the menu closes with the choice.
     */
    fun choose(open: String, choose: String): AppDriver {
        var node: SemanticsNode? = await { nodes().lastOrNull { it.text() == open } }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        val looper = shadowOf(Looper.getMainLooper())
        var tasks = 0
        while (nodes().none { it.text() == choose }) {
            check(tasks++ < 5000) { "No \"$choose\" after tapping \"$open\": ${texts()}" }
            if (looper.isIdle) screenRoots().forEach { it.measureAndLayoutForTest() } else looper.runOneTask()
        }
        return tap(nodes().last { it.text() == choose })
    }

    /** Drags a finger across the screen on top from ([x1], [y1]) to ([x2], [y2]) (window pixels) in [steps] moves. */
    fun dragBetween(x1: Float, y1: Float, x2: Float, y2: Float, steps: Int = 10): AppDriver {
        val view = current.window.decorView
        val start = android.os.SystemClock.uptimeMillis()
        fun send(action: Int, i: Int, x: Float, y: Float) =
            android.view.MotionEvent.obtain(start, start + i * 16L, action, x, y, 0).also { view.dispatchTouchEvent(it); it.recycle() }
        send(android.view.MotionEvent.ACTION_DOWN, 0, x1, y1)
        for (i in 1..steps) send(android.view.MotionEvent.ACTION_MOVE, i, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps)
        send(android.view.MotionEvent.ACTION_UP, steps + 1, x2, y2)
        return run(300)
    }
}
