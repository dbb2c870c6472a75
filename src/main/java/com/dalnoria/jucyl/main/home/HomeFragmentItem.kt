/*
 * Renders one profile card from the name, profession and image URL set on it, and wires its
 * buttons. Like, dislike and next each set HomeFragment.isNext to true, and like also toggles its
 * own selected state. The spam and block lookups use a Profile rebuilt from imageUrl and name. The
 * report dialog's callback reruns those lookups to restyle the card after a report.
 */
package com.dalnoria.jucyl.main.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.dalnoria.jucyl.R
import com.dalnoria.jucyl.init.Profile
import com.dalnoria.jucyl.init.spammers
import com.dalnoria.jucyl.init.isCardSpammed
import com.dalnoria.jucyl.init.isCardBlocked
import com.dalnoria.jucyl.init.showScammerDialog
import com.dalnoria.jucyl.init.showSpamReport
import com.dalnoria.jucyl.init.toast

/**
 * imageUrl is both the image source loaded by Glide and, with name, the identity of the Profile used
 * for every spam and block lookup below, so both must be set before the view is created.
 */
class HomeFragmentItem : Fragment(R.layout.fragment_home_item) {

    /**
     * Empty until setImageUrl is called, and an empty value is still passed unchanged to Glide and
     * to every Profile lookup.
     */
    private var imageUrl = ""
    private var profession=""
    private var name="Jane Doe"
    fun setImageUrl(value: String) { imageUrl = value }
    fun getImageUrl() = imageUrl
    fun setName(value: String) { name = value }
    fun setProfession(value: String) { profession = value }
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvNAme).text= name

        requireView().findViewById<TextView>(R.id.tvProf).text=profession
        // The request is tied to the activity rather than this fragment, and progress_animation
        // shows until the image arrives.
        Glide.with(requireActivity()).load(imageUrl).placeholder(R.drawable.progress_animation).into(requireView().findViewById<ImageView>(R.id.imgView))
        requireView().findViewById<ImageView>(R.id.btnLike).setOnClickListener {
            toast("You Liked")
            HomeFragment.isNext.value=true
              // Each tap flips the selected state, so a second tap deselects it but still shows
              // the toast and sets isNext again.
              requireView().findViewById<ImageView>(R.id.btnLike).isSelected=! requireView().findViewById<ImageView>(R.id.btnLike).isSelected
        }
        // The listener below is attached either way, but a GONE button cannot be tapped, so the
        // spam report opens only for spammed cards.
        if(isCardSpammed(Profile(imageUrl, name)))requireView().findViewById<ImageView>(R.id.btnInnfo).visibility=View.VISIBLE else requireView().findViewById<ImageView>(R.id.btnInnfo).visibility=View.GONE
        requireView().findViewById<ImageView>(R.id.btnInnfo).setOnClickListener {
            showSpamReport(requireContext(), Profile(imageUrl, name))
        }
        // A blocked card gets a red overlay made visible with the blocked image on top.
        if(isCardBlocked(Profile(imageUrl, name))) {
            requireView().findViewById<View>(R.id.vieewSpammed).setBackgroundColor(Color.RED)

            requireView().findViewById<View>(R.id.vieewSpammed).visibility=View.VISIBLE
            Glide.with(this).load(R.drawable.img_blocked).into(requireView().findViewById(R.id.tvBlocked))
            requireView().findViewById<ImageView>(R.id.tvBlocked).visibility=View.VISIBLE
        } else {
            // Loading a transparent colour replaces any image left in tvBlocked before hiding it.
            // The overlay's visibility is not touched here, only its colour is cleared.
            Glide.with(this).load(android.R.color.transparent).into(requireView().findViewById(R.id.tvBlocked))
            requireView().findViewById<ImageView>(R.id.tvBlocked).visibility=View.GONE

            requireView().findViewById<View>(R.id.vieewSpammed).setBackgroundColor(Color.TRANSPARENT)

        }

        requireView().findViewById<TextView>(R.id.btnReport).setOnClickListener {
            // Refresh the spam/blocked state once the report dialog is done
            showScammerDialog(requireActivity(), Profile(imageUrl, name)) {
                // Runs after the dialog finishes, so the lookups reflect whatever the report
                // changed.
                if(isCardSpammed(Profile(imageUrl, name)))requireView().findViewById<ImageView>(R.id.btnInnfo).visibility=View.VISIBLE else requireView().findViewById<ImageView>(R.id.btnInnfo).visibility=View.GONE
                // Deletion is keyed on imageUrl alone, not on name. postValue delivers the value
                // later on the main thread.
                if (spammers.contains(imageUrl))HomeFragment.isDeleted.postValue(true)
                // Repeats the initial styling for colour and image but sets no visibility on the
                // overlay.
                if(isCardBlocked(Profile(imageUrl, name))) {
                    requireView().findViewById<View>(R.id.vieewSpammed).setBackgroundColor(Color.RED)
                    Glide.with(this).load(R.drawable.img_blocked).into(requireView().findViewById(R.id.tvBlocked))
                    requireView().findViewById<ImageView>(R.id.tvBlocked).visibility=View.VISIBLE
                }
                else {
                    requireView().findViewById<View>(R.id.vieewSpammed).setBackgroundColor(Color.TRANSPARENT)
                    Glide.with(this).load(android.R.color.transparent).into(requireView().findViewById(R.id.tvBlocked))
                    requireView().findViewById<ImageView>(R.id.tvBlocked).visibility=View.GONE
                }
            }
        }
        // Dislike records nothing and only asks for the next card, the same as next below.
        requireView().findViewById<ImageView>(R.id.btnDislike).setOnClickListener {
            HomeFragment.isNext.value=true

        }
        requireView().findViewById<LinearLayout>(R.id.btnNext).setOnClickListener{
            HomeFragment.isNext.value=true

        }

    }
}
