package com.welrarix.albania

/**
 * The JSON bodies of ApiService. Gson maps each field by its own name.
 */
data class LoginRequest(val user: String, val password: String, val device_id: String, val platform: String)
data class LoginResponse(val token: String)
data class Wallpaper(val url: String?)
data class Message(val active: Boolean, val text: String?)
data class Channel(val id: String, val name: String, val logo_url: String?, val category_id: String?)
data class Vod(val id: String, val title: String, val poster_url: String?, val category_id: String?)
data class PlayResponse(val stream_url: String)
