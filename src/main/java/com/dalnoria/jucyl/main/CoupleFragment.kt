/*
 * Shows a profile screen where one round image can be stepped through a fixed ring of four remote
 * photos. On view creation, Glide fills imgView2 with a fixed photo and fills both imgView1 and
 * backBg with curr1. btnSayHello only shows a toast. The field curr holds the URL that imgView1
 * currently shows. Each btnSwipe tap matches curr against the candidates in order, loads the next
 * photo and stores that photo's URL back in curr.
 */
package com.dalnoria.jucyl.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.dalnoria.jucyl.R
import com.dalnoria.jucyl.init.toast
import de.hdodenhof.circleimageview.CircleImageView

class CoupleFragment : Fragment(R.layout.fragment_couple) {
    /**
     * curr starts equal to curr1, so the first swipe takes the first branch and loads img.
     */
    var curr="https://images.unsplash.com/photo-1566501206188-5dd0cf160a0e?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=687&q=80"
/**
 * curr1 is both the start and the end of the ring. The checks use ==, which compares string
 * contents in Kotlin, not identity.
 */
var curr1="https://images.unsplash.com/photo-1566501206188-5dd0cf160a0e?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=687&q=80"
    var img="https://images.unsplash.com/photo-1500305614571-ae5b6592e65d?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=1476&q=80"
    var img1="https://images.unsplash.com/photo-1492633423870-43d1cd2775eb?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=1470&q=80"
    var img2="https://images.unsplash.com/photo-1487164697898-db7bfc2b7bf5?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=1470&q=80"
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // imgView2 gets a photo that no button changes; only imgView1 takes part in the swipe
        // ring.
        Glide.with(requireActivity())
            .load("https://images.unsplash.com/photo-1460493567047-d44949c477ae?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=687&q=80")
            .placeholder(R.drawable.progress_animation)
            .into(requireView().findViewById<CircleImageView>(R.id.imgView2))
        Glide.with(requireActivity())
            .load(curr1)
            .placeholder(R.drawable.progress_animation)
            .into(requireView().findViewById<CircleImageView>(R.id.imgView1))
        // backBg is filled from curr1 once here, and swipes never update it.
        Glide.with(requireActivity())
            .load(curr1)
            .placeholder(R.drawable.progress_animation)
            .into(requireView().findViewById<ImageView>(R.id.backBg))
        requireView().findViewById<TextView>(R.id.btnSayHello).setOnClickListener {
            toast("Message Sent Please Wait For Response")
        }
        // Cycles imgView1 through curr1 -> img -> img1 -> img2 -> curr1
        requireView().findViewById<TextView>(R.id.btnSwipe).setOnClickListener {
            // Example: after three taps curr is img2. The fourth tap matches the last branch,
            // reloads curr1 and resets curr, so every four taps return to the start. If curr held
            // any other string, no branch would match and the tap would do nothing.
            if (curr==curr1){
                Glide.with(requireActivity())
                    .load(img)
                    .placeholder(R.drawable.progress_animation)
                    .into(requireView().findViewById<CircleImageView>(R.id.imgView1))
                // Glide loads asynchronously, so curr changes at once while the placeholder shows
                // until the new photo arrives.
                curr=img}
            else if (curr==img){
                Glide.with(requireActivity())
                    .load(img1)
                    .placeholder(R.drawable.progress_animation)
                    .into(requireView().findViewById<CircleImageView>(R.id.imgView1))
                curr=img1
            }
            else if (curr==img1){
                Glide.with(requireActivity())
                    .load(img2)
                    .placeholder(R.drawable.progress_animation)
                    .into(requireView().findViewById<CircleImageView>(R.id.imgView1))
                curr=img2
            }
            else if (curr==img2){
                Glide.with(requireActivity())
                    .load(curr1)
                    .placeholder(R.drawable.progress_animation)
                    .into(requireView().findViewById<CircleImageView>(R.id.imgView1))
                curr=curr1
            }
        }
    }

    /**
     * Only delegates to the base class and adds no behaviour of its own.
     */
    override fun onPause() {
        super.onPause()
    }
}
