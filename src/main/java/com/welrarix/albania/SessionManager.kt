/*
 * Keeps session settings in one private SharedPreferences file. Every getter reads the file and
 * every setter writes with apply, so separate instances share state.
 */
package com.welrarix.albania

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

class SessionManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("welrarix", Context.MODE_PRIVATE)

    /**
     * The default ends with a slash, which callers rely on when appending paths.
     */
    var serverUrl: String
        get() = prefs.getString("server", "https://media.example/")!!
        set(v) = prefs.edit().putString("server", v).apply()

    /**
     * Setting null through putString removes the key, so later reads return null.
     */
    var token: String?
        get() = prefs.getString("token", null)
        set(v) = prefs.edit().putString("token", v).apply()

    var hideSecs: Int
        get() = prefs.getInt("secs", 6)
        set(v) = prefs.edit().putInt("secs", v).apply()

    var lastLive: Int
        get() = prefs.getInt("lastLive", 0)
        set(v) = prefs.edit().putInt("lastLive", v).apply()

    // Stable per-install device id: a random UUID generated once and stored
    val deviceId: String
        get() {
            var d = prefs.getString("deviceId", null)
            // The id is created lazily on first read. Because apply updates the in-memory
            // preferences at once, later reads see the same id.
            if (d == null) { d = UUID.randomUUID().toString(); prefs.edit().putString("deviceId", d).apply() }
            return d
        }
}
