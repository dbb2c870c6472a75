/*
 * Shows web content in a WebView, starting from the URL passed in the EXTRA_TASK_URL intent extra,
 * and keeps a progress bar visible until the first page commits or finishes. Link clicks load in
 * the same WebView, and each non-empty target is stored in Prefs.url. The back button walks the
 * WebView history before it closes the activity. WebView history survives recreation through a
 * nested bundle under "webViewState", which is written in onSaveInstanceState and read in
 * onRestoreInstanceState.
 */
package com.dalnoria.jucyl.init

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.dalnoria.jucyl.R

class ExclusiveContentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exclusive)

        // JavaScript is switched on before the first loadUrl, so the initial page can run scripts.
        findViewById<WebView>(R.id.viewHolder).settings.javaScriptEnabled = true

        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE

        // If the extras or the key are absent, the URL is an empty string.
        val initUrl = intent.extras?.getString(EXTRA_TASK_URL) ?: ""
        findViewById<WebView>(R.id.viewHolder).loadUrl(initUrl)
        Log.e("TTT", "initUrl: $initUrl")

        findViewById<WebView>(R.id.viewHolder).webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Loading the URL here and returning true keeps every navigation inside this
                // WebView.
                findViewById<WebView>(R.id.viewHolder)?.loadUrl(request?.url.toString())
                // Remember the last visited URL
                if (request?.url.toString().isNotEmpty()) {
                    Prefs.url = request?.url.toString()
                }
                Log.e("TTT", "override: ${request?.url}")
                return true
            }

            // Both this callback and onPageFinished hide the bar, so whichever fires first removes
            // it. The second call has no further effect.
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val bundle = Bundle()
        findViewById<WebView>(R.id.viewHolder).saveState(bundle)
        outState.putBundle("webViewState", bundle)
    }

    override fun onBackPressed() {
        // The activity finishes only when the WebView has no earlier page to return to.
        if (findViewById<WebView>(R.id.viewHolder).canGoBack()) {
            findViewById<WebView>(R.id.viewHolder).goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // This is null when no state was saved, and the WebView then keeps the page that onCreate
        // loaded.
        val webViewState: Bundle? = savedInstanceState.getParcelable<Bundle>("webViewState")
        if (webViewState != null) {
            findViewById<WebView>(R.id.viewHolder).restoreState(webViewState)
        }
        super.onRestoreInstanceState(savedInstanceState)
    }
}
