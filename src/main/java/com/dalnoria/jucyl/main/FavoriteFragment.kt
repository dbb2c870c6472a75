/*
 * Shows four fixed profile cards, each bound to a photo URL and display name, and reflects their
 * spam and block state. onViewCreated finds each card holder and passes it to handleSpam, which
 * loads the photo, sets the info button and blocked overlay from the shared spam helpers, and
 * wires the info and report actions. The report dialog's callback repeats the same checks so the
 * card updates in place after a report. It also signals HomeFragment through its isDeleted
 * LiveData when the card's URL has joined the spammers list.
 */
package com.dalnoria.jucyl.main

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.dalnoria.jucyl.R
import com.dalnoria.jucyl.init.Profile
import com.dalnoria.jucyl.init.isCardSpammed
import com.dalnoria.jucyl.init.isCardBlocked
import com.dalnoria.jucyl.init.showScammerDialog
import com.dalnoria.jucyl.init.showSpamReport
import com.dalnoria.jucyl.init.spammers
import com.dalnoria.jucyl.main.home.HomeFragment
import de.hdodenhof.circleimageview.CircleImageView

class FavoriteFragment : Fragment(R.layout.fragment_favorite){

    var imgGirl5 =
        "https://images.unsplash.com/photo-1546578623-d1d3af878403?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=687&q=80"

    var imgGirl8 =
        "https://images.unsplash.com/photo-1634033505111-152bb89cce19?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=1280&q=80"

    var imgGirl9 =
        "https://images.unsplash.com/photo-1560631772-74ceef51d355?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=687&q=80"

    var imgGirl10 =
        "https://images.unsplash.com/photo-1609695861107-b116faf55e89?ixlib=rb-1.2.1&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=686&q=80"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view passed in is the same one requireView returns here. Each holder is a card
        // inside the layout, paired with a fixed URL and name, and that pair is the card's only
        // identity for the spam checks.
        val holder1 = requireView().findViewById<View>(R.id.holder1)
        handleSpam(holder1, imgGirl5, "Anna")
        val holder2 = requireView().findViewById<View>(R.id.holder2)
        handleSpam(holder2, imgGirl9, "Beteni")
        val holder3 = requireView().findViewById<View>(R.id.holder3)
        handleSpam(holder3, imgGirl8, "Jane")
        val holder4 = requireView().findViewById<View>(R.id.holder4)
        handleSpam(holder4, imgGirl10, "Joanna")

    }

    // Binds a profile card: photo, spam info button, blocked overlay and report action.
    fun handleSpam(holder: View, imageUrl: String, name: String) {
        // A URL found in spammers makes the card INVISIBLE rather than GONE, so it keeps its space
        // and the other cards do not shift.
        holder.visibility =
            if (spammers.contains(imageUrl)) View.INVISIBLE else View.VISIBLE
        // The photo load is tied to the activity's lifecycle, while the blocked image loads below
        // are tied to the holder view.
        Glide.with(requireActivity()).load(imageUrl)
            .placeholder(R.drawable.progress_animation)
            .into(holder.findViewById<CircleImageView>(R.id.imgView))
        // Profile is rebuilt from the URL and name for every check, so the spam helpers see the
        // card only through these two values.
        if (isCardSpammed(Profile(imageUrl, name))) {
            holder.findViewById<ImageView>(R.id.btnInnfo).visibility =
                View.VISIBLE
        } else {
            holder.findViewById<ImageView>(R.id.btnInnfo).visibility =
                View.GONE
        }
        // The listener is set even while the button is GONE, but it can only be tapped once the
        // card counts as spammed and the button is shown.
        holder.findViewById<ImageView>(R.id.btnInnfo).setOnClickListener {
            showSpamReport(requireContext(), Profile(imageUrl, name))
        }
        if (isCardBlocked(Profile(imageUrl, name))) {
            holder.findViewById<View>(R.id.vieewSpammed)
                .setBackgroundColor(Color.RED)
            holder.findViewById<View>(R.id.vieewSpammed).visibility =
                View.VISIBLE
            Glide.with(holder).load(R.drawable.img_blocked)
                .into(holder.findViewById<ImageView>(R.id.tvBlocked))
            holder.findViewById<ImageView>(R.id.tvBlocked).visibility =
                View.VISIBLE
        } else {
            // Loading a transparent colour into the same view replaces any earlier blocked image
            // request, so an unblocked card shows no leftover image.
            Glide.with(holder).load(android.R.color.transparent)
                .into(holder.findViewById<ImageView>(R.id.tvBlocked))
            holder.findViewById<ImageView>(R.id.tvBlocked).visibility =
                View.GONE
            holder.findViewById<View>(R.id.vieewSpammed)
                .setBackgroundColor(
                    Color.TRANSPARENT
                )
        }
        holder.findViewById<TextView>(R.id.btnReport).setOnClickListener {
            // The lambda runs when the dialog calls back and reapplies the visibility, info button
            // and overlay rules, since the report may have changed the card's spam or block state.
            showScammerDialog(requireActivity(), Profile(imageUrl, name)) {
                holder.visibility =
                    if (spammers.contains(imageUrl)) View.INVISIBLE else View.VISIBLE
                if (isCardSpammed(Profile(imageUrl, name))) {
                    holder.findViewById<ImageView>(R.id.btnInnfo).visibility =
                        View.VISIBLE
                } else {
                    holder.findViewById<ImageView>(R.id.btnInnfo).visibility =
                        View.GONE
                }
                if (spammers.contains(imageUrl)) {
                    // postValue can be called from any thread and delivers on the main thread;
                    // this signal is sent only when the URL is now in spammers.
                    HomeFragment.isDeleted.postValue(true)
                }
                if (isCardBlocked(Profile(imageUrl, name))) {
                    holder.findViewById<View>(R.id.vieewSpammed)
                        .setBackgroundColor(Color.RED)
                    Glide.with(holder).load(R.drawable.img_blocked)
                        .into(holder.findViewById<ImageView>(R.id.tvBlocked))
                    holder.findViewById<ImageView>(R.id.tvBlocked).visibility =
                        View.VISIBLE
                } else {

                    holder.findViewById<View>(R.id.vieewSpammed)
                        .setBackgroundColor(
                            Color.TRANSPARENT
                        )
                    Glide.with(holder).load(android.R.color.transparent)
                        .into(holder.findViewById<ImageView>(R.id.tvBlocked))
                    holder.findViewById<ImageView>(R.id.tvBlocked).visibility =
                        View.GONE
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onAttach(context: Context) {

        super.onAttach(context)
    }
}
