/*
 * Small view helpers: a short toast shown from a fragment, and clickable links laid over named
 * pieces of a TextView's text.
 */
package com.dalnoria.jucyl.init

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment

fun Fragment.toast(message: String) {
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}

/**
 * Turns each named piece of this view's text into a link that runs its listener.
 */
fun TextView.makeLinks(vararg links: Pair<String, View.OnClickListener>) {
    val spannable = SpannableString(text)
    for ((piece, listener) in links) {
        // Only the first place where each piece occurs in the text gets a link.
        val start = text.indexOf(piece)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = listener.onClick(widget)
        }, start, start + piece.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // LinkMovementMethod passes taps on to the clickable spans, so without it the links would not
    // respond.
    movementMethod = LinkMovementMethod.getInstance()
    // The text is set as SPANNABLE so the view keeps the spans.
    setText(spannable, TextView.BufferType.SPANNABLE)
}
