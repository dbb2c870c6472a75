/*
 * Shows the terms screen on first launch and records acceptance in Prefs. The checkbox text
 * carries three tappable phrases that each open a policy dialog, and the checkbox also controls
 * whether the accept button can be pressed. Pressing accept stores 1 as the first-launch flag and
 * moves on to Start1Activity. On later launches onCreate sees that flag and forwards straight to
 * Start1Activity.
 */
package com.dalnoria.jucyl.init

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.dalnoria.jucyl.R

class TermsActivity : AppCompatActivity() {
    lateinit var pref: Prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_terms_conditions)
        Prefs.init(this)
        pref = Prefs

        // A value of 1 means the terms were accepted earlier, so this screen hands straight over
        // to Start1Activity.
        val isFirstLaunch = pref.isFirstLaunch()
        if (isFirstLaunch == 1) {
            startActivity(Intent(this@TermsActivity, Start1Activity::class.java))
            finish()
        }


        // init runs even after the forward above, so the views are wired up while the activity is
        // already finishing.
        init()

    }


    fun init() {

        val btnCheckBox = findViewById<CheckBox>(R.id.btnOpenTerms)

        // Each pair links a phrase of the checkbox text to a listener. The listener shows the
        // matching string resource in a fresh AlertDialog with no buttons, so it is closed by
        // tapping outside it or pressing back.
        btnCheckBox.makeLinks(
            Pair(
                "User Content Policy", View.OnClickListener {
                    val alertDialog = AlertDialog.Builder(this).create()
                    alertDialog.setTitle("User Content Policy")
                    alertDialog.setMessage(resources.getString(R.string.user_privacy))
                    alertDialog.show()


                }
            ),
            Pair(
                "Privacy Policy", View.OnClickListener {
                    val alertDialog = AlertDialog.Builder(this).create()
                    alertDialog.setTitle("Privacy Policy")
                    alertDialog.setMessage(resources.getString(R.string.privacy_policy))
                    alertDialog.show()


                }
            ),
            Pair(
                "Terms & Conditions", View.OnClickListener {


                    val alertDialog = AlertDialog.Builder(this).create()
                    alertDialog.setTitle("Terms & Conditions")
                    alertDialog.setMessage(resources.getString(R.string.term_conditions))
                    alertDialog.show()

                }
            )
        )


        // The button's clickable state and opacity follow the checkbox. Its starting state comes
        // from the layout, because it is only changed here when the box is toggled.
        findViewById<CheckBox>(R.id.btnOpenTerms).setOnCheckedChangeListener { _, isChecked ->
            findViewById<Button>(R.id.btnAccept).isClickable = isChecked
            if (isChecked) {
                findViewById<Button>(R.id.btnAccept).alpha = 1f
            } else {
                findViewById<Button>(R.id.btnAccept).alpha = 0.3f
            }
        }
        findViewById<Button>(R.id.btnAccept).setOnClickListener {
            // Storing 1 here is what makes the check in onCreate skip this screen from then on.
            pref.setFirstLaunch(1)
            startActivity(Intent(this@TermsActivity, Start1Activity::class.java))

            finish()

        }



    }
}
