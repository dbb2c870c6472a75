/*
 * Robolectric checks of the opening flow: the terms screen and its policy links, the splash that
 * asks a local MockWebServer where to go, and the web screen. Each check builds its activity with
 * Robolectric.buildActivity and reads the next screen through nextStarted, which polls the queue
 * of started activities instead of assuming the start happens at once. The splash checks share one
 * server address kept in a system property, so each run starts a fresh server on that port and
 * shuts it down afterwards.
 */
package com.dalnoria.jucyl

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dalnoria.jucyl.init.EXTRA_TASK_URL
import com.dalnoria.jucyl.init.ExclusiveContentActivity
import com.dalnoria.jucyl.init.Prefs
import com.dalnoria.jucyl.init.Start1Activity
import com.dalnoria.jucyl.init.TermsActivity
import java.net.InetAddress
import java.net.ServerSocket
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InitTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun nextStarted(): Intent {
        // The loop runs up to 200 rounds of 25 ms, about five seconds, before it gives up. The
        // sleep gives work that the main looper does not run time to post back before the next
        // idle.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // The return leaves nextStarted itself, not just the repeat lambda, as soon as a start
            // is queued.
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no activity was started")
    }

    @Test
    fun termsLinksCheckboxAcceptAndLaterLaunch() {
        val terms = Robolectric.buildActivity(TermsActivity::class.java).setup().get()
        val box = terms.findViewById<CheckBox>(R.id.btnOpenTerms)
        val text = box.text as Spanned
        // Each piece of the checkbox text must carry exactly one clickable span, and tapping it
        // must show a dialog whose message is that policy's string.
        for ((piece, policy) in listOf(
            "User Content Policy" to R.string.user_privacy,
            "Privacy Policy" to R.string.privacy_policy,
            "Terms & Conditions" to R.string.term_conditions
        )) {
            val at = text.indexOf(piece)
            text.getSpans(at, at + piece.length, ClickableSpan::class.java).single().onClick(box)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(terms.getString(policy), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        }

        val accept = terms.findViewById<Button>(R.id.btnAccept)
        // The box is checked and then unchecked so that it really changes to off. Setting false on
        // a box that is already off would not run its change listener.
        box.isChecked = true
        box.isChecked = false
        assertFalse(accept.isClickable)
        assertEquals(0.3f, accept.alpha)
        box.isChecked = true
        assertEquals(1f, accept.alpha)
        // Accepting opens Start1Activity and finishes the terms screen. The acceptance is
        // remembered, so a second terms screen built later in this check goes straight on and
        // finishes too.
        accept.performClick()
        assertEquals(Start1Activity::class.java.name, nextStarted().component!!.className)
        assertTrue(terms.isFinishing)

        val later = Robolectric.buildActivity(TermsActivity::class.java).setup().get()
        assertEquals(Start1Activity::class.java.name, nextStarted().component!!.className)
        assertTrue(later.isFinishing)
    }

    /** BASE_URL is read once per test JVM, so every splash test talks to this one address. */
    private fun splashServer(): MockWebServer {
        // If the property is not set yet, a free port is found by binding port 0 and closing the
        // socket, and the address is saved for later checks in this JVM.
        val base = System.getProperty("jucyl.base.url")
            ?: "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
                .also { System.setProperty("jucyl.base.url", it) }
        return MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), base.toHttpUrl().port) }
    }

    private fun splashOpens(answer: MockResponse?, storedUrl: String = ""): Intent {
        val server = splashServer()
        // A null answer shuts the server down at once, so the splash's request cannot connect;
        // this is the failure case.
        answer?.let { server.enqueue(it) } ?: server.shutdown()
        Prefs.init(app)
        Prefs.url = storedUrl
        Robolectric.buildActivity(Start1Activity::class.java).setup()
        // The server is shut down after the start so that the next splash run can bind the same
        // port.
        return nextStarted().also { server.shutdown() }
    }

    @Test
    fun splashOpensTheWebScreenWithAfid() {
        val plain = splashOpens(MockResponse().setBody("https://content.example/page"))
        assertEquals(ExclusiveContentActivity::class.java.name, plain.component!!.className)
        // Only the start of the link is checked, not the afid value. A link with no query gets
        // ?afid=, and one that already has a query, such as ?a=1, gets &afid=.
        assertTrue(plain.getStringExtra(EXTRA_TASK_URL)!!.startsWith("https://content.example/page?afid="))

        val query = splashOpens(MockResponse().setBody("https://content.example/page?a=1"))
        assertTrue(query.getStringExtra(EXTRA_TASK_URL)!!.startsWith("https://content.example/page?a=1&afid="))
    }

    @Test
    fun splashPrefersTheStoredUrl() {
        val stored = splashOpens(MockResponse().setBody("https://content.example/page"), "https://content.example/last")
        // The stored link wins over the server's answer and is passed on exactly as stored, with
        // no afid added.
        assertEquals("https://content.example/last", stored.getStringExtra(EXTRA_TASK_URL))
    }

    @Test
    fun splashOpensMainOnZeroNoBodyOrFailure() {
        // A body of 0, an HTTP 500 and no server at all each lead to MainActivity.
        for (answer in listOf(MockResponse().setBody("0"), MockResponse().setResponseCode(500), null)) {
            assertEquals(MainActivity::class.java.name, splashOpens(answer).component!!.className)
        }
    }

    @Test
    fun webScreenFollowsLinksAndKeepsHistory() {
        Prefs.init(app)
        val intent = Intent(app, ExclusiveContentActivity::class.java)
            .putExtra(EXTRA_TASK_URL, "https://content.example/start")
        val controller = Robolectric.buildActivity(ExclusiveContentActivity::class.java, intent).setup()
        val web = controller.get().findViewById<WebView>(R.id.viewHolder)
        assertEquals("https://content.example/start", web.url)
        val progress = controller.get().findViewById<View>(R.id.progressBar)
        assertEquals(View.VISIBLE, progress.visibility)

        // Calling the client that the activity installed is how a followed link is simulated here.
        val client = shadowOf(web).webViewClient
        client.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://content.example/next")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertEquals("https://content.example/next", web.url)
        // Following a link both loads it and saves it as the last link in Prefs.
        assertEquals("https://content.example/next", Prefs.url)
        client.onPageFinished(web, web.url)
        assertEquals(View.GONE, progress.visibility)

        // The history is the browser engine's; Robolectric's WebView keeps what it is given.
        shadowOf(web).pushEntryToHistory("https://content.example/start")
        shadowOf(web).pushEntryToHistory("https://content.example/next")
        // Recreating checks that Back still walks the history after the activity is rebuilt. The
        // first press returns to the start page, and the second, with no history left, finishes
        // the activity.
        controller.recreate()
        val activity = controller.get()
        activity.onBackPressed()
        assertEquals("https://content.example/start", activity.findViewById<WebView>(R.id.viewHolder).url)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
