/*
 * Hosts the app's main screen: only on a fresh start does it put a new MainFragment into the
 * container, because after recreation the fragment manager restores the fragment that is already
 * there.
 */
package com.dalnoria.jucyl

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalnoria.jucyl.main.MainFragment

class MainActivity : AppCompatActivity(R.layout.main_activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, MainFragment.newInstance())
                .commitNow()
        }
    }
}
