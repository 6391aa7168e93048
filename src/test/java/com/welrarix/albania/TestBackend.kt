package com.welrarix.albania

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import java.util.Collections
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A MockWebServer answering with the test's own [answer], set as the app's server. */
class TestBackend(private val answer: (RecordedRequest) -> MockResponse) : Dispatcher() {
    val requests: MutableList<RecordedRequest> = Collections.synchronizedList(mutableListOf())
    val server = MockWebServer().also { it.dispatcher = this; it.start() }
    val session = SessionManager(RuntimeEnvironment.getApplication()).also { it.serverUrl = server.url("/").toString() }
    override fun dispatch(request: RecordedRequest) = answer(request).also { requests.add(request) }
    fun paths() = synchronized(requests) { requests.map { it.path } }
    fun request(path: String) = synchronized(requests) { requests.last { it.path == path } }
}

/** The text an activity's TextView shows. */
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun json(body: String, code: Int = 200) = MockResponse().setResponseCode(code).setBody(body)

/** Runs the main looper until [done] holds, for at most five seconds. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
