/*
 * Builds a Retrofit implementation of Api in which every request carries the subscription key.
 * Each getClient call creates a fresh OkHttp client and Retrofit instance, with Gson decoding the
 * JSON.
 */
package com.example.federico.stickerscreatorad3.utility

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AzureClient {

    fun getClient(apikey: String): Api {

        // Create okhttp client to send api key in header
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor (object: Interceptor{
                // OkHttp requests are immutable, so the header goes onto a copy built from the
                // original before the chain proceeds.
                override fun intercept(chain: Interceptor.Chain): Response {
                    val builder = chain.request().newBuilder()
                    builder.addHeader("Ocp-Apim-Subscription-Key", apikey)
                    val newReq = builder.build()
                    return chain.proceed(newReq)

                }
            }).build()

        // Create retrofit object
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.bing.microsoft.com/v7.0/images/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient).build()

        return retrofit.create(Api::class.java)
    }
}
