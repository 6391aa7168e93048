package com.welrarix.albania

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    fun create(base: String, token: String? = null, deviceId: String? = null): ApiService {
        val c = OkHttpClient.Builder().addInterceptor { ch ->
            val r = ch.request().newBuilder().header("User-Agent", "WELRARIXPlayer/1.0")
            // Headers are added only when values are present, so a client without a token can
            // still call login.
            token?.let { r.addHeader("Authorization", "Bearer $it") }
            deviceId?.let { r.addHeader("X-WELRARIX-Device", it) }
            ch.proceed(r.build())
        }.connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
        // Retrofit rejects a base URL whose path doesn't end in a slash. The relative endpoint
        // paths resolve against it.
        return Retrofit.Builder().baseUrl(base).client(c)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiService::class.java)
    }
}
