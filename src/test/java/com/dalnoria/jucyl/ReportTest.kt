/*
 * Robolectric checks of the report dialog on home and favourite cards, driven through MainScreen.
 * Reports live in memory and are keyed by a profile's photo URL and name, so they survive leaving
 * and rebuilding a screen. Rows 0, 1 and 2 of the dialog report spam, toggle the block and remove
 * the profile.
 */
package com.dalnoria.jucyl

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dalnoria.jucyl.MainScreen.Companion.onMainScreen
import com.dalnoria.jucyl.init.spammers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReportTest {

    /**
     * spammers is a top-level list that outlives each screen, so it is cleared after every check.
     */
    @After
    fun forgetRemovedProfiles() = spammers.clear()

    private fun MainScreen.report(card: View, choice: Int) {
        tap(R.id.btnReport, card)
        choose(choice)
    }

    /**
     * This gives null when the background is not a plain color.
     */
    private fun background(view: View) = (view.background as? ColorDrawable)?.color

    /** Spam shows the info button and its report; block shows the overlay; unblock clears it. */
    private fun MainScreen.reportBlockAndUnblock(card: () -> View, name: String) {
        // The card is fetched again before each check, since a change can replace its views.
        assertEquals(View.GONE, card().findViewById<View>(R.id.btnInnfo).visibility)
        report(card(), 0)
        assertEquals(View.VISIBLE, card().findViewById<View>(R.id.btnInnfo).visibility)
        tap(R.id.btnInnfo, card())
        val info = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("You reported $name as spam.", info.findViewById<TextView>(android.R.id.message)!!.text)

        // Block paints the overlay red and shows the blocked label; choosing the same row again
        // unblocks.
        report(card(), 1)
        assertEquals(Color.RED, background(card().findViewById(R.id.vieewSpammed)))
        assertEquals(View.VISIBLE, card().findViewById<View>(R.id.tvBlocked).visibility)
        report(card(), 1)
        assertEquals(Color.TRANSPARENT, background(card().findViewById(R.id.vieewSpammed)))
        assertEquals(View.GONE, card().findViewById<View>(R.id.tvBlocked).visibility)
    }

    @Test
    fun homeCardReportsAndLeavesThePagerWhenRemoved() = onMainScreen {
        idle()
        showPage(1)
        reportBlockAndUnblock({ card(1) }, "Anjelina")
        // The card is blocked again and a new home screen is built, and the red overlay returns
        // from the stored block.
        report(card(1), 1)
        tap(R.id.btnHome)
        showPage(1)
        assertEquals(Color.RED, background(card(1).findViewById(R.id.vieewSpammed)))

        report(card(1), 2)
        // Removing a card drops it from the nine-card pager, and a rebuilt home screen still has
        // eight.
        assertEquals(8, pager.adapter!!.itemCount)
        tap(R.id.btnFav)
        tap(R.id.btnHome)
        assertEquals(8, pager.adapter!!.itemCount)
    }

    @Test
    fun favouriteCardReportsAndHidesWhenRemoved() = onMainScreen {
        tap(R.id.btnFav)
        val holder = { shown()!!.requireView().findViewById<View>(R.id.holder2) }
        reportBlockAndUnblock(holder, "Beteni")
        tap(R.id.btnHome)
        tap(R.id.btnFav)
        assertEquals(View.VISIBLE, holder().findViewById<View>(R.id.btnInnfo).visibility)

        report(holder(), 2)
        // A removed favourite becomes INVISIBLE, so it keeps its place, and it stays hidden after
        // rebuilding. Exactly one photo URL was recorded.
        assertEquals(View.INVISIBLE, holder().visibility)
        tap(R.id.btnHome)
        tap(R.id.btnFav)
        assertEquals(View.INVISIBLE, holder().visibility)
        assertTrue(spammers.single().contains("photo-1560631772"))
    }
}
