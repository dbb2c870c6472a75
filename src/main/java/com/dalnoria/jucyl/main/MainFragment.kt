/*
 * Hosts the bottom navigation and swaps the screen shown in mainContent. Each tab button calls an
 * open method that replaces the content fragment and adds the switch to the back stack. That
 * method also clears the tint on the other buttons and tints its own red, so one button stays
 * highlighted. Other code can request a tab through the shared currScreen LiveData from
 * getCurrScreen, and the view observer turns that request into the same open calls. HomeFragment
 * is put in place once the view is created, without a back stack entry.
 */
package com.dalnoria.jucyl.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.dalnoria.jucyl.R
import com.dalnoria.jucyl.main.home.HomeFragment

class MainFragment : Fragment(R.layout.main_fragment) {

    private lateinit var viewModel: MainViewModel



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Home is the first screen shown, so its button starts tinted before any tab is chosen.
        requireView().findViewById<ImageView>(R.id.btnHome)
            .setColorFilter(ContextCompat.getColor(requireContext(), R.color.red))

        // Screen switch requests: first = tab index, second = whether still pending
        currScreen.observe(this) {
            // Only a pending request acts. The observer then writes back the same index with
            // false, so LiveData redelivering its last value, for example to a new observer, does
            // not reopen the screen. For Pair(1, true), openFav runs and the value becomes Pair(1,
            // false), whose dispatch is ignored here.
            if (it.second) {
                when (it.first) {
                    0 -> {
                        openHome()
                    }
                    1 -> openFav()
                    2 -> openMessage()
                    // Index 3, index 4 and any other index all open the account screen.
                    3 -> openAccount()
                    4 -> openAccount()
                    else -> {
                        openAccount()
                    }
                }
                currScreen.value = Pair(it.first,false)

            }
        }
        // No addToBackStack here, so this first HomeFragment is the bottom of the back stack that
        // later tab switches build on.
        parentFragmentManager.beginTransaction()
            .replace(
                R.id.mainContent, HomeFragment()
            )
            .commit()

        requireView().findViewById<ImageView>(R.id.btnHome).setOnClickListener {
            openHome()

        }
        requireView().findViewById<ImageView>(R.id.btnFav).setOnClickListener {
            openFav()

        }
        requireView().findViewById<ImageView>(R.id.btnNotification)
            .setOnClickListener {
                openNotification()

            }
        requireView().findViewById<ImageView>(R.id.btnChat).setOnClickListener {
            openMessage()

        }

        requireView().findViewById<ImageView>(R.id.btnAcc).setOnClickListener {
            openAccount()
        }


    }

    fun openFav() {

        // Each tab switch puts a new fragment instance in place and records the transaction on the
        // back stack, so Back pops to the previous screen.
        parentFragmentManager.beginTransaction()
            .replace(
                R.id.mainContent, FavoriteFragment()
            )
            .addToBackStack(null)
            .commit()
        requireView().findViewById<ImageView>(R.id.btnHome).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnAcc).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnChat).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnNotification)
            .clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnFav)
            .setColorFilter(ContextCompat.getColor(requireContext(), R.color.red))

    }

    fun openAccount() {
        parentFragmentManager.beginTransaction()
            .replace(
                R.id.mainContent, AccountFragment()
            )
            .addToBackStack(null)
            .commit()
        // btnAcc is cleared with the others and then tinted again below, so the end state matches
        // the other open methods.
        requireView().findViewById<ImageView>(R.id.btnAcc).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnChat).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnFav).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnNotification)
            .clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnHome).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnAcc)
            .setColorFilter(ContextCompat.getColor(requireContext(), R.color.red))

    }

    fun openNotification() {
        parentFragmentManager.beginTransaction()
            .replace(
                R.id.mainContent, AccountFragment()
            )
            .addToBackStack(null)
            .commit()
        requireView().findViewById<ImageView>(R.id.btnAcc).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnChat).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnFav).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnHome).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnNotification)
            .setColorFilter(ContextCompat.getColor(requireContext(), R.color.red))

    }

    fun openMessage() {

        // The chat tab shows a CoupleFragment.
        parentFragmentManager.beginTransaction()
            .replace(
                R.id.mainContent, CoupleFragment()
            )
            .addToBackStack(null)
            .commit()
        requireView().findViewById<ImageView>(R.id.btnAcc).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnFav).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnHome).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnNotification)
            .clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnChat)
            .setColorFilter(ContextCompat.getColor(requireContext(), R.color.red))

    }

    fun openHome() {

        parentFragmentManager.beginTransaction()
            .replace(
                R.id.mainContent, HomeFragment()
            )
            .addToBackStack(null)
            .commit()
        requireView().findViewById<ImageView>(R.id.btnChat).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnFav).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnAcc).clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnNotification)
            .clearColorFilter()
        requireView().findViewById<ImageView>(R.id.btnHome)
            .setColorFilter(ContextCompat.getColor(requireContext(), R.color.red))

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProvider scoped to this fragment returns the same MainViewModel across
        // configuration changes. The observer does nothing with the string.
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        viewModel.liveData.observe(this) {

        }


    }

    companion object {
        fun newInstance() = MainFragment()
        /**
         * The value lives in the companion, so every MainFragment instance and any caller of
         * getCurrScreen share one value. It starts unset, so the observer does not fire until a
         * request is posted.
         */
        private val currScreen = MutableLiveData<Pair<Int, Boolean>>()
        fun getCurrScreen():MutableLiveData<Pair<Int, Boolean>> {
            return currScreen
        }
    }


}
