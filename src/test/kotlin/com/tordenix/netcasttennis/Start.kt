package com.tordenix.netcasttennis

import android.app.Activity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not a test: surefire runs it only when asked by name). Runs the app in Robolectric as
 * Android would, from the manifest's launcher activity through the screens the app opens by itself, for up to
 * 15 seconds; prints each screen's texts and draws it to target/start-N-<Activity>.png. With stubs/server running,
 * the app talks to it. With -Dlogin=<phone> it first signs in as that user, as the login screen would: without
 * -Dcode it only has the code sent (the server prints it) and stops; with -Dcode=<code> the login is saved and the
 * app starts logged in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h852dp")
class Start {
    @Test
    fun start() {
        val d = AppDriver()
        System.getProperty("login")?.let { phone ->
            val code = System.getProperty("code")
            if (code == null) {
                d.sendCode(phone)
                println("[start] a sign-in code was sent to $phone: the server prints it; run again with -Dcode=<code>")
                return
            }
            d.loginAs(phone, code)
        }
        d.launch()
        var shown: Activity? = null
        var count = 0
        repeat(150) {
            if (d.current !== shown) {
                shown = d.current
                d.run(1000)
                val name = shown!!.javaClass.simpleName
                println("[start] $name: ${d.texts()}")
                println("[start] " + d.screenshot(File("target/start-${++count}-$name.png")).path)
            }
            d.run(100)
        }
    }
}
