/*
 * Shows a swipeable pager of profile pages built from a fixed list of HomeFragmentItem fragments,
 * with a back button, a menu dialog and two shared flags that drive the pager from other classes.
 * Before the list is handed to a new HomeAdapter, it is filtered against spammers, both when the
 * view is created and whenever isDeleted turns true. Posting true to isNext moves the pager
 * forward one page. Each flag is set back to false by its own observer, so each true is acted on
 * once.
 */
package com.dalnoria.jucyl.main.home

import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import com.dalnoria.jucyl.R
import com.dalnoria.jucyl.init.spammers
import com.dalnoria.jucyl.init.toast
import com.dalnoria.jucyl.main.MainFragment

class HomeFragment : Fragment(R.layout.fragment_home) {

    /**
     * These fields must stay declared above list, because Kotlin runs property initializers in
     * order and list reads them while the fragment is being constructed.
     */
    var imgGirl = "https://images.unsplash.com/photo-1540174401473-df5f1c06c716?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=687&q=80"
    var imgGirl1 = "https://images.unsplash.com/photo-1446040945968-d303ecb10b4d?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=687&q=80"
    var imgGirl2 = "https://images.unsplash.com/photo-1630079632812-ad825086ac4e?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=687&q=80"
    var imgGirl4 = "https://images.unsplash.com/photo-1504363081893-c8226db66926?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=687&q=80"
    var imgGirl6 = "https://images.unsplash.com/photo-1525109155661-35d70e8ebc39?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=687&q=80"
    var imgGirl7 = "https://images.unsplash.com/photo-1625900172227-99d357eea494?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=1470&q=80"
    var imgGirl8 = "https://images.unsplash.com/photo-1620895564776-26a51bfb9273?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=735&q=80"
    var imgGirl9 = "https://images.unsplash.com/photo-1513551539666-4a67f09dc9ec?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=715&q=80"
    var imgGirl10 = "https://images.unsplash.com/photo-1636910043919-c3792c7a0f60?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=1346&q=80"
    var imgGirl11 = ""

    /**
     * The list holds nine entries, and page N of the pager shows the Nth entry left after
     * filtering. Because list is a var field and each filter replaces it, removed entries stay
     * removed for the life of this fragment instance, even when the view is recreated.
     */
    var list: List<HomeFragmentItem> = listOf(
        HomeFragmentItem().apply {
            setImageUrl(imgGirl)
            setName("Sara Jacob")
            setProfession("Designer")
        },
        HomeFragmentItem().apply {
            setImageUrl(imgGirl1)
            setName("Anjelina")
            setProfession("Painter")
        },
        HomeFragmentItem().apply {
            setImageUrl(imgGirl2)
            setName("Jane")
            setProfession("Tourist")
        },
        HomeFragmentItem().apply {
            setImageUrl(imgGirl4)
            setName("Maria")
            setProfession("Dentist")
        },
        HomeFragmentItem().apply {
            setImageUrl("https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcS9EUb6hyL6lv5ul0xcsTJOmuPrtju6EB2AH1mKPU0tJfLWlUJ3eNcPAicBB9DuZ1Daxys&usqp=CAU")
            setName("Jenifer")
            setImageUrl(imgGirl6)
            setProfession("Model")
        },
        HomeFragmentItem().apply {
            setImageUrl("https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSyCnFBwP9z1OhMuHduX34iN8PYpX8DBI5ZMXQJBc7D-tuJIM5NVZz0w8WdTRZrkKcTw18&usqp=CAU")
            setName("Sindrella ")
            setImageUrl(imgGirl7)
            setProfession("Engineer")
        },
        HomeFragmentItem().apply {
            setImageUrl("https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTSpn2y1Hk1NHitiobh1KSGOZ4tX8IitGK7bzL-OQrVK3ISBg3WfNuD3HXinYk_UnyPOtE&usqp=CAU")
            setName("Margo")
            setImageUrl(imgGirl8)
            setProfession("Architect")
        },
        HomeFragmentItem().apply {
            setImageUrl("https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSuqV6aZo4sG7HrARX_gdlkny80_M8wTBzaWl0qmMYf4pSD8J4rmyQ-qsobHE47lOcbZIo&usqp=CAU")
            setName("Esmeralda")
            setImageUrl(imgGirl9)
            setProfession("Professional Model")
        },
        HomeFragmentItem().apply {
            setImageUrl("https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQs8AsoPWWxYJpK90iiATtoY500Q_2cXLITKYOm3AHKAGPl95CjpkvwttKGydLUYwFn_FE&usqp=CAU")
            setName("Yelizaveta ")
            setImageUrl(imgGirl10)
            setProfession("Teacher")
        },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Moves the pager back one page, reading the current index from the pager itself rather
        // than from any stored state.
        requireView().findViewById<ImageView>(R.id.btnBAck).setOnClickListener {
            // Going back from the first page jumps to the last one
            if (requireView().findViewById<ViewPager2>(R.id.pagerView).currentItem==0) {
                // Index 8 is the ninth entry of list as declared.
                requireView().findViewById<ViewPager2>(R.id.pagerView).setCurrentItem(8)
            }else{
                requireView().findViewById<ViewPager2>(R.id.pagerView).setCurrentItem(requireView().findViewById<ViewPager2>(R.id.pagerView).currentItem-1)
            }
        }

        // Opens a titled dialog whose rows come from an ArrayAdapter, and tapping a row reports
        // that row's position as which.
        requireView().findViewById<ImageView>(R.id.btnSeettings).setOnClickListener {
            val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
            builder.create()
            builder.setTitle("MENU")
            val arrayAdapter =
                ArrayAdapter<String>(
                    requireContext(),
                    android.R.layout.simple_list_item_1
                )
            // The order of these rows fixes the value of which: 0 is Home, 1 is Couples, 2 is
            // Messages and 3 is Account.
            arrayAdapter.add("Home")
            arrayAdapter.add("Couples")
            arrayAdapter.add("Messages")
            arrayAdapter.add("Account")

            builder.setAdapter(
                arrayAdapter
            ) { dialog, which ->
                try {
                    val strName = arrayAdapter.getItem(which)
                    toast("You selected $strName")
                    // Sends the chosen index, paired with true, to the LiveData returned by
                    // MainFragment.getCurrScreen(); for example, tapping Messages posts Pair(2,
                    // true).
                    MainFragment.getCurrScreen().value = Pair(which,true)
                } catch (e: Exception) {
                }
            }
            builder.show()
        }

        // Drops every item whose image URL is in spammers, and does so before the first adapter is
        // built.
        list = list.filter {
            !spammers.contains(it.getImageUrl())
        }

        // The adapter receives the already-built fragments, so the pager's page count equals the
        // size of the filtered list.
        requireView().findViewById<ViewPager2>(R.id.pagerView).adapter = HomeAdapter(requireActivity() , list)

        // true posted to isNext moves forward one page with smooth scrolling; it is reset to false,
        // so a replay to a new view's observer does not move again. Observers end with the view.
        isNext.observe(viewLifecycleOwner){
            if (it) {
                // The second argument asks for a smooth scroll. On the last page, ViewPager2 keeps
                // the index within its item count, so the pager stays where it is.
                requireView().findViewById<ViewPager2>(R.id.pagerView).setCurrentItem(requireView().findViewById<ViewPager2>(R.id.pagerView).currentItem+1,true)
                // Writing false runs this observer again, but it then does nothing because it only
                // acts on true.
                isNext.value = false
            }
        }
        isDeleted.observe(viewLifecycleOwner){
            if (it){
                // Rebuilds the pager so that entries added to spammers elsewhere are removed from
                // view.
                setNewList()
                isDeleted.value = false
            }

        }

    }

    /**
     * Filters the current list again and installs a fresh HomeAdapter over it; it needs a created
     * view, since requireView throws otherwise.
     */
    fun setNewList() {

        list = list.filter {
            !spammers.contains(it.getImageUrl())
        }

        requireView().findViewById<ViewPager2>(R.id.pagerView).adapter = HomeAdapter(requireActivity() , list)
    }

        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Because these flags live on the companion, they outlive any one fragment or view and can be
     * set from other classes. They start with no value, so observers get no call until something
     * posts.
     */
    companion object {
        val isNext:MutableLiveData<Boolean> = MutableLiveData()
        val isDeleted:MutableLiveData<Boolean> = MutableLiveData()
    }

}
