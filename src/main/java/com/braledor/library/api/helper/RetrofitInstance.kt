package com.braledor.library.api.helper

import android.content.Context
import com.google.gson.GsonBuilder
import com.obmelin.setmore.util.GlobalVariables
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit for the legacy API: the signed-in user's token goes with each call, as with
 * CustomHttpClient, and a top-level "data" object is unwrapped (ItemTypeAdapterFactory).
 */
fun getRetrofitInstance(context: Context): Retrofit {
    val preferences = GlobalVariables.getSharedPreference(context)
    val client = OkHttpClient.Builder().addInterceptor { chain ->
        val token = preferences.getString(GlobalVariables.SETMORE_API_TOKEN_KEY, "") ?: ""
        val request = chain.request().newBuilder()
        if (token.isNotEmpty()) {
            request.addHeader("X-SM-Api-Token", token)
            request.addHeader("Authorization", "Bearer $token")
        }
        chain.proceed(request.build())
    }.build()
    val gson = GsonBuilder().registerTypeAdapterFactory(ItemTypeAdapterFactory()).create()
    return Retrofit.Builder()
        .baseUrl(GlobalVariables.SETMORE_API + "/api/legacy/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
}
