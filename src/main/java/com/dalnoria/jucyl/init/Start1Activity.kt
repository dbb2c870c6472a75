/*
 * Picks the screen to show after the splash layout by asking a remote endpoint for a URL. onCreate
 * initialises Prefs and calls loadData. loadData builds a Retrofit client on BASE_URL and enqueues
 * one request, and the String body of the reply chooses the next activity. A non-null body other
 * than "0" opens ExclusiveContentActivity with a URL in EXTRA_TASK_URL: Prefs.url when it is
 * non-empty, otherwise the body with the AppsFlyer id appended. A null or "0" body, or a failed
 * request, opens MainActivity, and every branch finishes this activity.
 */
package com.dalnoria.jucyl.init

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.appsflyer.AppsFlyerLib
import com.google.gson.GsonBuilder
import com.dalnoria.jucyl.MainActivity
import com.dalnoria.jucyl.R

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Intent extra key under which ExclusiveContentActivity receives the URL to load.
 */
val EXTRA_TASK_URL = "extra_task_url"

class Start1Activity : AppCompatActivity() {
    lateinit var apiInterface: APIInterface
    lateinit var pref: Prefs
    var isAccepted = false
    var queryString = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        supportActionBar?.hide()

        // Prefs has to be initialised with a context before the callback in loadData reads
        // Prefs.url.
        Prefs.init(this)
        pref = Prefs
        loadData()
    }


    private fun loadData() {
        var afid = ""
        try {
            // If the id lookup throws or returns null, afid stays empty and the URL still gets an
            // afid parameter with no value.
            afid = AppsFlyerLib.getInstance().getAppsFlyerUID(applicationContext)?:""
        } catch (e: Exception) {
        }
        val logging = HttpLoggingInterceptor()
        // BODY level logs the full request and response bodies, not just the headers.
        logging.level = HttpLoggingInterceptor.Level.BODY


        val client = OkHttpClient.Builder()
            .addInterceptor(logging)
            .retryOnConnectionFailure(true)
            .connectTimeout(15, TimeUnit.SECONDS)
            .build()

        val gson = GsonBuilder()
            .setLenient()
            .create()

        // Scalars is registered before Gson, so Retrofit uses it for the String return type and
        // reads the reply as raw text instead of parsing it as JSON.
        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()




        val apiInterface = retrofit.create(
            APIInterface::class.java)

        val call = apiInterface.doGetListResources()
        call.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {

                val mainUrl = response.body()
                Log.d("data", mainUrl ?: "")
                // An error status usually leaves body() null, so it falls through to MainActivity
                // just like a "0" reply.
                if (mainUrl !== null && mainUrl != "0") {
                    // A URL already stored in Prefs wins over the body just received, and that
                    // body is then unused.
                    if (Prefs.url != "") {

                        startActivity(
                            Intent(this@Start1Activity, ExclusiveContentActivity::class.java).putExtra(
                                EXTRA_TASK_URL, Prefs.url
                            )
                        )

                        Log.e("TTT", Prefs.url)
                        finish()

                    }else {
                        // Append the AppsFlyer id as a query parameter
                        val finUrl = if (mainUrl.contains("?")) "$mainUrl&afid=$afid" else "$mainUrl?afid=$afid"

                        // For example, "page" becomes "page?afid=ID", while "page?a=1" becomes
                        // "page?a=1&afid=ID".
                        Log.e("TTT", finUrl)
                        startActivity(
                            Intent(this@Start1Activity, ExclusiveContentActivity::class.java).putExtra(
                                EXTRA_TASK_URL, finUrl
                            )
                        )
                        finish()
                    }
                } else {
                    startActivity(
                        Intent(
                            this@Start1Activity,
                            MainActivity::class.java
                        )
                    )
                    finish()
                }


            }

            // A network or conversion failure falls back to MainActivity, the same outcome as a
            // "0" body.
            override fun onFailure(call: Call<String>, t: Throwable) {


                // runOnUiThread starts the navigation on the main thread, and runs it at once if
                // the callback is already there.
                runOnUiThread {
                    startActivity(
                        Intent(
                            this@Start1Activity,
                            MainActivity::class.java
                        )
                    )
                    finish()

                }
            }

        })

    }

}
