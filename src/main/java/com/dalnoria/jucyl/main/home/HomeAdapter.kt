package com.dalnoria.jucyl.main.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Serves a fixed list of already-built fragments. The page count is the list size, and page N
 * shows pages[N].
 */
class HomeAdapter(activity: FragmentActivity, val pages: List<Fragment>):FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return pages.size
    }

    override fun createFragment(position: Int): Fragment {
        return pages[position]
    }

    override fun containsItem(itemId: Long): Boolean {
        return super.containsItem(itemId)
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }
}
