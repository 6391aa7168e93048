/*
 * Stand-in for the app's backend server, which can't be had here: a small working replacement,
 * served by okhttp's MockWebServer on 127.0.0.1. It reads its catalogue from stubs/catalogue.json
 * (accounts, live channels, VOD items, wallpaper path, message) and its files from stubs/media.
 * Login checks the account and hands out a fresh token; the API answers known Bearer tokens only;
 * the licence answer always refuses. One line is printed per request.
 */
package com.welrarix.albania.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class BackendStub(private val dir: File = File("stubs")) : Dispatcher() {
    private val gson = Gson()
    private val catalogue = gson.fromJson(File(dir, "catalogue.json").readText(), JsonObject::class.java)
    /** The tokens login has handed out. */
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    val served: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    private val server = MockWebServer().also { it.dispatcher = this }
    private lateinit var base: String

    /** Starts on 127.0.0.1 at the given port (0: a free one) and returns the base URL. */
    fun start(port: Int = 0): String {
        server.start(InetAddress.getByName("127.0.0.1"), port)
        base = "http://127.0.0.1:${server.port}/"
        return base
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl.encodedPath().removePrefix("/")
        println("stub: ${request.method} /$path Authorization=${request.getHeader("Authorization") != null}" +
            " X-WELRARIX-Device=${request.getHeader("X-WELRARIX-Device") != null}")
        served.add(path)
        val token = request.getHeader("Authorization")?.removePrefix("Bearer ")
        return when {
            path == "license" -> json(mapOf("valid" to false))
            path == "login" && request.method == "POST" -> login(request.body.readUtf8())
            path.startsWith("media/") -> media(path)
            token == null || token !in tokens -> MockResponse().setResponseCode(401)
            path == "wallpaper" -> json(mapOf("url" to catalogue["wallpaper"].asString))
            path == "message" -> json(catalogue["message"])
            path == "live/channels" -> json(listing("channels", "logo_url"))
            path == "vod/items" -> json(listing("vods", "poster_url"))
            path.startsWith("play/live/") -> play("channels", path.removePrefix("play/live/"))
            path.startsWith("play/vod/") -> play("vods", path.removePrefix("play/vod/"))
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun login(body: String): MockResponse {
        val r = gson.fromJson(body, JsonObject::class.java)
        val known = catalogue["accounts"].asJsonArray.any {
            val a = it.asJsonObject
            a.str("user") == r.str("user") && a.str("password") == r.str("password")
        }
        if (!known) return MockResponse().setResponseCode(401)
        val token = UUID.randomUUID().toString()
        tokens.add(token)
        return json(mapOf("token" to token))
    }

    private fun play(list: String, id: String): MockResponse {
        val item = items(list).find { it.str("id") == id } ?: return MockResponse().setResponseCode(404)
        return json(mapOf("stream_url" to link(item.str("stream"))))
    }

    private fun media(path: String): MockResponse {
        val f = File(dir, path)
        if (!f.isFile) return MockResponse().setResponseCode(404)
        val type = if (f.name.endsWith(".m3u8")) "application/vnd.apple.mpegurl" else "image/png"
        return MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(f.readBytes()))
    }

    private fun items(list: String) = catalogue[list].asJsonArray.map { it.asJsonObject }
    /** The catalogue's items without their stream, the image path made absolute. */
    private fun listing(list: String, image: String) = items(list).map { item ->
        item.deepCopy().apply { remove("stream"); addProperty(image, link(str(image))) }
    }
    private fun JsonObject.str(k: String) = get(k)?.takeUnless { it.isJsonNull }?.asString
    /** A path under media/ becomes an absolute URL on this server; an empty or null one stays. */
    private fun link(p: String?) = if (p.isNullOrEmpty()) p else base + p
    private fun json(v: Any?) = MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(v))
}
