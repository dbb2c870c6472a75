/*
 * Robolectric checks of the main screen, built on MainScreen, which wraps one MainActivity. tap
 * clicks a view and then idles the main looper so that fragment swaps and pager moves complete.
 * shown reads the fragment in the main container, and card finds a home card's view by page.
 * onMainScreen gives each check a fresh screen and takes it down afterwards.
 */
package com.dalnoria.jucyl

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dalnoria.jucyl.main.AccountFragment
import com.dalnoria.jucyl.main.CoupleFragment
import com.dalnoria.jucyl.main.FavoriteFragment
import com.dalnoria.jucyl.main.MainFragment
import com.dalnoria.jucyl.MainScreen.Companion.onMainScreen
import com.dalnoria.jucyl.main.home.HomeFragment
import de.hdodenhof.circleimageview.CircleImageView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Starts MainActivity as Start1Activity does; each helper taps or reads what a person would. */
class MainScreen {
    /**
     * setup takes the activity through create, start and resume, so MainFragment is already in
     * place.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()

    /**
     * This runs what the main looper has due within the next 100 ms of its clock, which is enough
     * for posted fragment work and pager jumps.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * The first view under root with this id is clicked. Home cards share ids, so a card's own
     * view is passed as root to reach its buttons.
     */
    fun tap(id: Int, root: View = activity.window.decorView) {
        root.findViewById<View>(id).performClick()
        idle()
    }

    fun shown(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.mainContent)

    /**
     * The pager is looked up on every use, because swapping screens replaces the shown fragment
     * and its views.
     */
    val pager: ViewPager2 get() = shown()!!.requireView().findViewById(R.id.pagerView)

    /** The home card at a page of the pager, as ViewPager2's adapter tags it. */
    fun card(page: Int): View = activity.supportFragmentManager.findFragmentByTag("f$page")!!.requireView()

    fun showPage(page: Int) {
        // Passing false jumps without a smooth scroll, so the page is current once the looper
        // idles.
        pager.setCurrentItem(page, false)
        idle()
    }

    /** Picks a row of the list dialog that shows last. */
    fun choose(row: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, row, row.toLong())
        idle()
    }

    companion object {
        /** Runs a test on a new main screen, then destroys it, so that its observers of the shared
         *  LiveData go as they do when the app leaves the screen. */
        fun onMainScreen(test: MainScreen.() -> Unit) {
            val screen = MainScreen()
            try {
                screen.test()
            } finally {
                // Because this runs in finally, a failing check still takes the activity through
                // pause, stop and destroy, in that order.
                screen.controller.pause().stop().destroy()
            }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class MainScreensTest {

    @Test
    fun bottomBarAndScreenRequestsSwapTheScreenAndTintTheChosenButton() = onMainScreen {
        idle()
        // The chosen bottom button carries a red SRC_ATOP filter, and every other bottom button
        // carries none.
        val red = PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.red), PorterDuff.Mode.SRC_ATOP)
        assertTrue(shown() is HomeFragment)
        // The notification button opens the account screen, just as the account button does.
        for ((button, screen) in listOf(
            R.id.btnFav to FavoriteFragment::class.java,
            R.id.btnNotification to AccountFragment::class.java,
            R.id.btnChat to CoupleFragment::class.java,
            R.id.btnAcc to AccountFragment::class.java,
            R.id.btnHome to HomeFragment::class.java
        )) {
            tap(button)
            assertEquals(screen, shown()!!.javaClass)
            for (other in listOf(R.id.btnHome, R.id.btnFav, R.id.btnNotification, R.id.btnChat, R.id.btnAcc)) {
                val filter = activity.findViewById<ImageView>(other).colorFilter
                if (other == button) assertEquals(red, filter) else assertNull(filter)
            }
        }
        // Posting Pair(2, true) asks MainFragment for screen 2, the couple screen. It swaps
        // screens and sets the flag back to false, so each request is used only once.
        MainFragment.getCurrScreen().value = Pair(2, true)
        idle()
        assertTrue(shown() is CoupleFragment)
        assertEquals(false, MainFragment.getCurrScreen().value!!.second)
    }

    @Test
    fun homePagerShowsNineCardsAndSteps() = onMainScreen {
        idle()
        assertEquals(9, pager.adapter!!.itemCount)
        showPage(0)
        assertEquals("Sara Jacob", card(0).findViewById<TextView>(R.id.tvNAme).text)
        assertEquals("Designer", card(0).findViewById<TextView>(R.id.tvProf).text)

        // Back on the first card wraps around to page 8, the last, whose name is kept with its
        // trailing space.
        tap(R.id.btnBAck)
        assertEquals(8, pager.currentItem)
        assertEquals("Yelizaveta ", card(8).findViewById<TextView>(R.id.tvNAme).text)
        tap(R.id.btnBAck)
        assertEquals(7, pager.currentItem)

        // Like marks the card's button as selected, shows a toast and moves one page on. Dislike
        // and next also move one page on.
        tap(R.id.btnLike, card(7))
        assertEquals(8, pager.currentItem)
        assertTrue(card(7).findViewById<View>(R.id.btnLike).isSelected)
        assertEquals("You Liked", ShadowToast.getTextOfLatestToast())
        showPage(2)
        tap(R.id.btnDislike, card(2))
        assertEquals(3, pager.currentItem)
        tap(R.id.btnNext, card(3))
        assertEquals(4, pager.currentItem)

        // A new home screen starts on the first card; one coming back from Back steps one card a tap.
        tap(R.id.btnFav)
        tap(R.id.btnHome)
        assertEquals(0, pager.currentItem)
        tap(R.id.btnFav)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // The page is read here rather than fixed, so only the one-card step is checked.
        val page = pager.currentItem
        tap(R.id.btnNext, card(page))
        assertEquals(page + 1, pager.currentItem)
    }

    @Test
    fun homeMenuSwitchesTheMainScreen() = onMainScreen {
        idle()
        // Home is tapped before each use so the menu is always opened from the home screen. Row 3
        // leads to the account screen and row 1 to favourites.
        for ((row, screen) in listOf(3 to AccountFragment::class.java, 1 to FavoriteFragment::class.java)) {
            tap(R.id.btnHome)
            tap(R.id.btnSeettings)
            choose(row)
            assertEquals(screen, shown()!!.javaClass)
        }
        // This toast is the one shown for row 1, the last row chosen.
        assertEquals("You selected Couples", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun favouritesShowFourCards() = onMainScreen {
        tap(R.id.btnFav)
        val view = shown()!!.requireView()
        for (holder in listOf(R.id.holder1, R.id.holder2, R.id.holder3, R.id.holder4)) {
            val card = view.findViewById<View>(holder)
            assertEquals(View.VISIBLE, card.visibility)
            assertTrue(card.findViewById<View>(R.id.imgView) is CircleImageView)
            assertEquals(View.VISIBLE, card.findViewById<View>(R.id.btnReport).visibility)
        }
    }

    @Test
    fun coupleScreenSaysHelloAndSwipesThroughFourPhotos() = onMainScreen {
        tap(R.id.btnChat)
        val couple = shown() as CoupleFragment
        tap(R.id.btnSayHello)
        assertEquals("Message Sent Please Wait For Response", ShadowToast.getTextOfLatestToast())
        // curr is read after each of four swipes and must take img, img1, img2 and curr1, in that
        // order.
        val seen = (1..4).map { tap(R.id.btnSwipe); couple.curr }
        assertEquals(listOf(couple.img, couple.img1, couple.img2, couple.curr1), seen)
    }

    @Test
    fun accountSendShowsAToastAndOpensTheCoupleScreen() = onMainScreen {
        tap(R.id.btnAcc)
        assertTrue(shown()!!.requireView().findViewById<View>(R.id.girlMain) is CircleImageView)
        // Send both shows a toast and switches to the couple screen.
        tap(R.id.btnSend)
        assertEquals("You Liked", ShadowToast.getTextOfLatestToast())
        assertTrue(shown() is CoupleFragment)
    }
}
