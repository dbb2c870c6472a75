package com.dalnoria.jucyl.init

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings, kept in SharedPreferences so that they last from one launch to the next.
 */
object Prefs {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
    }

    // The last link opened in ExclusiveContentActivity; "" until one is opened.
    var url: String
        get() = prefs.getString("url", "") ?: ""
        set(value) = prefs.edit().putString("url", value).apply()

    // 1 once the terms were accepted, 0 before.
    fun isFirstLaunch(): Int = prefs.getInt("firstLaunch", 0)

    fun setFirstLaunch(value: Int) = prefs.edit().putInt("firstLaunch", value).apply()
}
