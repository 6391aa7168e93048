package com.welrarix.albania

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Paths have no leading slash, so they append to the base URL's path instead of replacing it.
 */
interface ApiService {
    @POST("login") suspend fun login(@Body b: LoginRequest): LoginResponse
    @GET("wallpaper") suspend fun wallpaper(): Wallpaper
    @GET("message") suspend fun message(): Message
    @GET("live/channels") suspend fun channels(): List<Channel>
    @GET("vod/items") suspend fun vods(): List<Vod>
    @GET("play/live/{id}") suspend fun playLive(@Path("id") id: String): PlayResponse
    @GET("play/vod/{id}") suspend fun playVod(@Path("id") id: String): PlayResponse
}
