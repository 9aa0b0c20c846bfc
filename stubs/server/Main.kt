/*
 * Stands in for the app's backend: the REST services behind the Retrofit interfaces of
 * core/net/api (hosts that don't exist here: /appTennisApi/v1/..., /tennisApi/v1/... and
 * /chatServer/...), and Aliyun OSS with its STS token service (Oss.kt). One port serves them all:
 * BuildConfig.LOCAL_API_PORT, where the app's ApiModule sends every request when
 * BuildConfig.USE_LOCAL_API is on. Replies are computed from the request and an in-memory store
 * seeded from seed.json (Store.kt); sign-in codes are printed here instead of sent.
 *
 * NanoHTTPD (org.nanohttpd) does the HTTP: a small server meant to be embedded, with no
 * dependencies, that serves WebSocket on the same port through its NanoWSD subclass
 * (nanohttpd-websocket, same version) for the chat and speed sockets. OkHttp's mockwebserver 4.x
 * was the other candidate; it is a test double: it extends a JUnit rule (JUnit would have to be
 * on the app's compile class path) and keeps every request, bodies of uploads included.
 *
 * Start: see README ("Stand-ins"). Tests start the same server in their JVM with
 * LocalServer.start() and stop it with LocalServer.stop().
 */
package stubs.server

import com.tordenix.netcasttennis.BuildConfig
import java.io.File

object LocalServer {
    private var server: ApiServer? = null

    /** Serves [port] from [seed]'s state, fresh on every start. */
    fun start(port: Int = BuildConfig.LOCAL_API_PORT, seed: File = File("stubs/server/seed.json")) {
        stop()
        val routes = Routes().apply {
            systemApi()
            loginApi()
            userApi()
            ossApi()
            scheduleApi()
            orderApi()
            applicationClubApi()
            leaderboardApi()
            serviceApplicationApi()
            chatApi()
            noticeApi()
            cameraApi()
            aiReportApi()
            spacePublishApi()
            spaceApi()
            newsApi()
        }
        server = ApiServer(port, Store.load(seed), routes).apply { start(0, true) }
        println("[server] ready on http://localhost:$port")
    }

    fun stop() {
        server?.stop()
        server = null
    }

    /** Reads or changes the server's state under its lock (tests: what stubs/server holds). */
    fun <T> withStore(block: (Store) -> T): T = server!!.store.let { synchronized(it) { block(it) } }

    /** The last sign-in code sent to [identity], as the console shows it. */
    fun sentCode(identity: String): String? = server?.store?.let { synchronized(it) { it.codes[identity] } }
}

fun main(args: Array<String>) {
    LocalServer.start(seed = File(args.firstOrNull() ?: "stubs/server/seed.json"))
    Thread.currentThread().join()
}
