package com.dalnoria.jucyl.init

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The reports made on profiles, kept in memory: a profile is known by its photo URL and name.
 */
data class Profile(val imageUrl: String, val name: String)

// Photo URLs of the profiles taken out of the lists.
val spammers = mutableListOf<String>()

private val spamReports = mutableMapOf<Profile, String>()
private val blockedProfiles = mutableSetOf<Profile>()

fun isCardSpammed(profile: Profile) = spamReports.containsKey(profile)

fun isCardBlocked(profile: Profile) = profile in blockedProfiles

fun showSpamReport(context: Context, profile: Profile) {
    AlertDialog.Builder(context)
        .setTitle(profile.name)
        .setMessage(spamReports[profile])
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

/**
 * The report dialog: report as spam, block or unblock, or take the profile out. onChanged runs
 * after the chosen change.
 */
fun showScammerDialog(activity: Activity, profile: Profile, onChanged: () -> Unit) {
    val choices = arrayOf(
        "Report as spam",
        if (isCardBlocked(profile)) "Unblock" else "Block",
        "Remove"
    )
    AlertDialog.Builder(activity)
        .setTitle("Report ${profile.name}")
        .setItems(choices) { _, which ->
            when (which) {
                0 -> spamReports[profile] = "You reported ${profile.name} as spam."
                1 -> if (!blockedProfiles.remove(profile)) blockedProfiles.add(profile)
                else -> spammers.add(profile.imageUrl)
            }
            onChanged()
        }
        .show()
}
