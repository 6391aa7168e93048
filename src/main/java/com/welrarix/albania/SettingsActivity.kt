/*
 * Loads the stored hideSecs value and device id from SessionManager into the settings screen, lets
 * the user edit the number, and writes it back when Save is pressed before closing.
 */
package com.welrarix.albania

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class SettingsActivity : AppCompatActivity() {
    private lateinit var sessionManager: SessionManager

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        setContentView(R.layout.activity_settings)
        sessionManager = SessionManager(this)

        val etSecs = findViewById<EditText>(R.id.etSecs)
        etSecs.setText(sessionManager.hideSecs.toString())

        findViewById<TextView>(R.id.tvDev).text = "🛡 Device: ${sessionManager.deviceId}"

        findViewById<View>(R.id.btnSave).setOnClickListener {
            // Empty or non-numeric input falls back to 6, so typing "abc" stores 6, and the field
            // is read again at click time.
            sessionManager.hideSecs = findViewById<EditText>(R.id.etSecs).text.toString().toIntOrNull() ?: 6
            Toast.makeText(this, "💾 Saved", Toast.LENGTH_SHORT).show()
            finish()
        }

        findViewById<View>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }
}
