/*
 * Shows the home screen with three navigation tiles and a connection indicator. On start it probes
 * the server with the stored token. If that call throws, it clears the token, logs in again with a
 * fixed account and stores the new token. Only if both attempts fail is the indicator painted
 * offline. After a successful connection, connected fetches the license status, then the wallpaper
 * and the message, each in its own try so that one failure leaves the others and the indicator as
 * they were.
 */
package com.welrarix.albania

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URL

class HomeActivity : AppCompatActivity() {
    private lateinit var sessionManager: SessionManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        sessionManager = SessionManager(this)

        // The logo is looked up by name at runtime, and getIdentifier returns 0 when no such
        // drawable exists, so in that case the layout's own image stays.
        val logo = resources.getIdentifier("logo_glauk", "drawable", packageName)
        if (logo != 0) findViewById<ImageView>(R.id.ivLogo)?.setImageResource(logo)

        // The live tile opens the player with the "live" flag, and the second tile opens the
        // browser in "vod" mode.
        findViewById<View>(R.id.gLive)?.setOnClickListener {
            startActivity(Intent(this, PlayerActivity::class.java).putExtra("live", true))
        }
        findViewById<View>(R.id.gVod)?.setOnClickListener {
            startActivity(Intent(this, BrowseActivity::class.java).putExtra("mode", "vod"))
        }
        findViewById<View>(R.id.gInfo)?.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        // lifecycleScope cancels this coroutine when the activity is destroyed, so late network
        // results are not applied to a dead screen.
        lifecycleScope.launch {
            val dot = findViewById<View>(R.id.connDot)
            val chip = findViewById<TextView>(R.id.tvConn)
            try {
                // Try the current token
                val api = ApiClient.create(sessionManager.serverUrl, sessionManager.token, sessionManager.deviceId)
                // The result is discarded; only whether the call throws matters.
                api.wallpaper() // any authed call
                connected(dot, chip)
            } catch (e: Exception) {
                // The token failed → attempt silent re-login with the built-in account
                try {
                    // The token is cleared first so that a failed re-login leaves no stale token
                    // stored.
                    sessionManager.token = null
                    val loginApi = ApiClient.create(sessionManager.serverUrl)
                    val loginResp = loginApi.login(
                        LoginRequest("open", "PASSWORD_PLACEHOLDER", sessionManager.deviceId, "Android")
                    )
                    // The token is stored before connected runs, so the wallpaper and message
                    // client inside it is built with the new token.
                    sessionManager.token = loginResp.token
                    connected(dot, chip)   // re-login succeeded → show Connected
                } catch (e2: Exception) {
                    // Re-login also failed → truly offline
                    showOffline(dot, chip)
                }
            }
        }
    }

    private fun showOffline(dot: View?, chip: TextView?) {
        // runOnUiThread runs the block at once when already on the main thread, as it is inside
        // lifecycleScope.
        runOnUiThread {
            dot?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F87171"))
            chip?.text = "Offline"
        }
    }

    private suspend fun connected(dot: View?, chip: TextView?) {
        runOnUiThread {
            dot?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#5CA30D"))
            chip?.text = "Connected"
        }

        // Check subscription
        try {
            // The license is fetched without token or device id. The path is appended directly, so
            // serverUrl must end with a slash.
            val r = withContext(Dispatchers.IO) { URL(sessionManager.serverUrl + "license").readText() }
            val j = JSONObject(r)
            // optBoolean gives false when "valid" is missing, so a reply without it shows Locked.
            // optString gives "" for a missing plan or exp.
            val valid = j.optBoolean("valid")
            val plan = j.optString("plan")
            val exp = j.optString("exp")
            runOnUiThread {
                val tv = findViewById<TextView>(R.id.tvMsg)
                // The Locked state overrides the Connected chip set above, and the trial notice
                // appears only for a valid license.
                if (!valid) {
                    tv?.text = "🔒 Subscription expired — contact your provider to renew"
                    tv?.visibility = View.VISIBLE
                    chip?.text = "Locked"
                    dot?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F87171"))
                } else if (plan == "TRIAL") {
                    tv?.text = "🎁 Trial active until $exp"
                    tv?.visibility = View.VISIBLE
                }
            }
        } catch (_: Exception) { }

        // Wallpaper + message
        try {
            val api = ApiClient.create(sessionManager.serverUrl, sessionManager.token, sessionManager.deviceId)
            val w = api.wallpaper()
            if (!w.url.isNullOrEmpty()) Glide.with(this@HomeActivity).load(sessionManager.serverUrl + w.url.removePrefix("/")).into(findViewById<ImageView>(R.id.ivBg))
            else findViewById<ImageView>(R.id.ivBg)?.setImageResource(R.drawable.bg_glauk)
            val m = api.message()
            // This reuses tvMsg, so an active message replaces any subscription or trial notice
            // shown earlier.
            if (m.active && !m.text.isNullOrEmpty()) runOnUiThread {
                findViewById<TextView>(R.id.tvMsg)?.apply { text = "📨 ${m.text}"; visibility = View.VISIBLE }
            }
        } catch (_: Exception) { }
    }
}
