/*
 * Retrofit service with two calls that both GET redos.php, one read as text and one as an unparsed
 * body.
 */
package com.dalnoria.jucyl.init

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

/**
 * The jucyl.base.url system property overrides this default.
 */
val BASE_URL: String = System.getProperty("jucyl.base.url", "https://api.example/")

interface APIInterface {

    @GET("redos.php")
    fun doGetListResources(): Call<String>

    @GET("redos.php")
    fun loadData(): Call<ResponseBody>
}
