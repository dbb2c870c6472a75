/*
 * Sets up the account screen once its view exists. Glide loads one remote photo into both the
 * round girlMain view and the backBg image, showing progress_animation until each download
 * finishes. Tapping btnSend shows a toast and swaps the activity's mainContent container over to
 * CoupleFragment.
 */
package com.dalnoria.jucyl.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.dalnoria.jucyl.R
import com.dalnoria.jucyl.init.toast
import de.hdodenhof.circleimageview.CircleImageView

class AccountFragment: Fragment(R.layout.fragment_account){

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CardView>(R.id.btnSend).setOnClickListener {
            toast("Message Sent")
        }

        // The tap replaces whatever fragment sits in mainContent with a fresh CoupleFragment, so
        // the couple screen takes over this one.
        requireView().findViewById<CardView>(R.id.btnSend).setOnClickListener {
            toast("You Liked")
            requireActivity().supportFragmentManager.beginTransaction()?.replace(R.id.mainContent,CoupleFragment())?.commit()
        }
       // Glide.with(requireActivity()) ties the request to the activity's lifecycle. requireView()
       // cannot throw inside onViewCreated because the view already exists.
       Glide.with(requireActivity())
           .load("https://images.unsplash.com/photo-1490189623288-a6e9209b161c?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=1417&q=80")
           .placeholder(R.drawable.progress_animation)
           .into(requireView().findViewById<CircleImageView>(R.id.girlMain))

        Glide.with(requireActivity())
            .load("https://images.unsplash.com/photo-1490189623288-a6e9209b161c?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=1417&q=80")
            .placeholder(R.drawable.progress_animation)
            .into(requireView().findViewById<ImageView>(R.id.backBg))
    }
}
