package com.elrezo.federico.stickerscreatorad3

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import com.elrezo.federico.stickerscreatorad3.guide_slides.StickerBotGuide
import com.elrezo.federico.stickerscreatorad3.guide_slides.WhatsAppFirstGuide
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Activity used to show the information about the app like the licenses to the libraries used in it or a tutorial of the creation of a sticker pack
 */
class InfoActivity : AppCompatActivity() {
    private var activity: Activity? = null

    /**
     * Handle the information about the app with a tutorial for using the app and the links to the licenses of various libraries
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        // This is kept so the click listeners below can pass the activity to intents and
        // ShareCompat; the later activity!! depends on onCreate having run first.
        activity = this

        title = getString(R.string.license)

        loadLicense(R.id.licenseFolderPick, "licenseDirectoryChooser.txt")
        loadLicense(R.id.licenseRipple, "licenseRipple.txt")
        loadLicense(R.id.licenseAppIntro, "licenseAppIntro.txt")
        loadLicense(R.id.licenseSuperNovaKeyboard, "licenseSuperNova.txt")
        loadLicense(R.id.licenseGlide, "licenseGlide.txt")
    }

    /**
     * Read a license file from the assets by its name and show it
     *
     * @param textViewRes The id of the text view used to show the license
     * @param licenseFileName The file name with the license to show in textViewRes
     */
    private fun loadLicense(textViewRes: Int, licenseFileName: String) {
        try {
            // The file is looked up under the "license/" folder of the assets, so only the bare
            // file name is passed in.
            val `is` = this.applicationContext.assets.open("license/$licenseFileName")
            val isr = InputStreamReader(`is`, "UTF-8")
            val br = BufferedReader(isr)

            val builder = StringBuilder()

            var line: String?
            while (true) {
                line = br.readLine()
                if (line == null) break
                // empty lines become line breaks, other lines are joined
                if (line == "") {
                    builder.append(System.getProperty("line.separator"))
                } else {
                    // Non-empty lines are appended with no separator, so "foo", "bar", "", "baz"
                    // becomes "foobar" + line separator + "baz"; paragraphs in the asset must be
                    // split by blank lines.
                    builder.append(line)
                }
            }

            `is`.close()
            val licenseString = builder.toString()
            findViewById<TextView>(textViewRes).text = licenseString
        } catch (e: IOException) {
            e.printStackTrace()
            // A missing or unreadable asset shows "..." instead of leaving the text view empty.
            findViewById<TextView>(textViewRes).text = "..."
        }
    }

    /**
     * Put the menu in the tool bar
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.help_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Handle the selection of the items in the tool bar menu: rate dialog, guide to telegram or whatsapp sticker pack and privacy policy
     *
     * @param item The item selected in the menu
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionBarHelpButton -> rateDialogShow()
            R.id.actionBarHelpButtonGuide -> showStickerBotGuide()
            R.id.actionBarHelpButtonPrivacy -> startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://stickers.example/Privacy%20Policy.txt")
                )
            )
        }

        // Every item, including unmatched ones, is reported as handled.
        return true
    }

    /**
     * Open a slide view with a tutorial of the use of the app
     */
    private fun showStickerBotGuide() {
        // The guide overlay is always in the layout; it is shown and hidden through alpha,
        // clickability and visibility, so a hidden overlay and its children are not clickable.
        val baseGuideLayout = findViewById<View>(R.id.infoGuide)
        baseGuideLayout.visibility = View.VISIBLE
        baseGuideLayout.isClickable = true
        baseGuideLayout.alpha = 1f

        // Listeners are set again on every call, replacing the previous ones, so opening the guide
        // repeatedly adds no duplicate handlers.
        findViewById<View>(R.id.closeGuideInfoLayout).setOnClickListener {
            baseGuideLayout.visibility = View.INVISIBLE
            baseGuideLayout.isClickable = false
            baseGuideLayout.alpha = 0f
        }

        // This is set each time the guide opens and is never reset here.
        findViewById<View>(R.id.chooseGuideLayoutInfo).isClickable = true

        findViewById<View>(R.id.whatsAppGuideLayoutLinearInfo).setOnClickListener {
            // The overlay is hidden before the guide starts, so it is already gone when the user
            // comes back.
            baseGuideLayout.visibility = View.INVISIBLE
            baseGuideLayout.isClickable = false
            baseGuideLayout.alpha = 0f
            startActivity(Intent(activity, WhatsAppFirstGuide::class.java))
            // This must come right after startActivity for the fade to replace the default
            // transition.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        findViewById<View>(R.id.telegramGuideLayoutLinearInfo).setOnClickListener {
            baseGuideLayout.visibility = View.INVISIBLE
            baseGuideLayout.isClickable = false
            baseGuideLayout.alpha = 0f
            startActivity(Intent(activity, StickerBotGuide::class.java))
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    /**
     * Show an alert dialog used to ask the user if he want to rate the app, send me an email or to not do any of the previous action using an ALert Box
     */
    fun rateDialogShow() {
        // create() is called here, so this is already the dialog itself and not a builder; it is
        // dismissed directly by the buttons.
        val alertDialogBuilder = AlertDialog.Builder(this@InfoActivity).create()
        alertDialogBuilder.setCancelable(true)                                                                                                            // set cancelable to true to allow the user to exit the selection
        alertDialogBuilder.setTitle(getString(R.string.rate_app_title))

        val mainLinearLayout = LinearLayout(this@InfoActivity)//Create the overall layout containing the various linearLayouts
        val mainLinearLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mainLinearLayout.orientation = LinearLayout.VERTICAL
        mainLinearLayout.layoutParams = mainLinearLayoutParams

        val buttonYes = Button(applicationContext) // yes we are going to rate the apps
        buttonYes.text = getString(R.string.rate_app_button)
        buttonYes.setOnClickListener {
            // The market: link fails when no store app can handle it, so the web page of the same
            // listing is opened instead.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + "com.example.stickerscreatorad3")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.stickerscreatorad3")
                    )
                )
            }

            // Only the rate and cancel buttons close the dialog; after the email chooser it stays
            // open.
            alertDialogBuilder.dismiss()
        }

        val buttonSendEmail = Button(applicationContext) // send a suggestion by email
        buttonSendEmail.text = getString(R.string.rate_app_send_email)
        buttonSendEmail.setOnClickListener {
            ShareCompat.IntentBuilder
                .from(activity!!)
                .setType("message/rfc822")
                .addEmailTo("support@stickers.example")
                .setSubject(getString(R.string.suggestion_app_email))
                .setText("")
                .setChooserTitle(getString(R.string.suggestion_app_email))
                .startChooser()
        }

        val buttonCancel = Button(applicationContext) // no we are not going to rate the apps
        buttonCancel.text = getString(R.string.rate_app_negative)
        buttonCancel.setOnClickListener { alertDialogBuilder.dismiss() }

        val dialogMessage1 = TextView(applicationContext) // text explaining what the yes and no button options are
        dialogMessage1.setTextColor(Color.BLACK)
        dialogMessage1.textAlignment = View.TEXT_ALIGNMENT_CENTER
        dialogMessage1.text = getString(R.string.rate_app_description)
        dialogMessage1.setPadding(0, 0, 0, 10)

        val dialogMessage2 = TextView(applicationContext) // text explaining what the buttons send mail action is
        dialogMessage2.setTextColor(Color.BLACK)
        dialogMessage2.textAlignment = View.TEXT_ALIGNMENT_CENTER
        dialogMessage2.text = getString(R.string.send_mail_text1)

        val dialogMessage3 = TextView(applicationContext) // text explaining what the buttons send mail action is
        dialogMessage3.setTextColor(Color.BLACK)
        dialogMessage3.textAlignment = View.TEXT_ALIGNMENT_CENTER
        dialogMessage3.text = getString(R.string.send_me_email)
        dialogMessage3.setPadding(0, 0, 0, 35)

        // Empty text views with padding act as horizontal gaps between the buttons.
        val mainMessage1 = TextView(applicationContext) // empty spacer between the buttons
        mainMessage1.textAlignment = View.TEXT_ALIGNMENT_CENTER
        mainMessage1.setPadding(10, 10, 10, 10)

        val mainMessage2 = TextView(applicationContext) // empty spacer between the buttons
        mainMessage2.textAlignment = View.TEXT_ALIGNMENT_CENTER
        mainMessage2.setPadding(10, 10, 10, 10)

        buttonYes.setBackgroundColor(Color.TRANSPARENT)
        buttonSendEmail.setBackgroundColor(Color.TRANSPARENT)
        buttonCancel.setBackgroundColor(Color.TRANSPARENT)

        buttonYes.setTextColor(Color.GREEN)
        buttonSendEmail.setTextColor(ContextCompat.getColor(applicationContext, R.color.editorColor))
        buttonCancel.setTextColor(Color.RED)

        buttonYes.textAlignment = View.TEXT_ALIGNMENT_CENTER
        buttonSendEmail.textAlignment = View.TEXT_ALIGNMENT_CENTER
        buttonCancel.textAlignment = View.TEXT_ALIGNMENT_CENTER

        val buttonSubLinearLayout = LinearLayout(this@InfoActivity)//Create the horizontal layout containing the buttons
        val buttonSubLinearLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        buttonSubLinearLayout.gravity = Gravity.CENTER
        buttonSubLinearLayout.orientation = LinearLayout.HORIZONTAL
        buttonSubLinearLayout.layoutParams = buttonSubLinearLayoutParams
        mainLinearLayout.addView(dialogMessage1)
        mainLinearLayout.addView(dialogMessage2)
        mainLinearLayout.addView(dialogMessage3)
        // The order of addView sets the left-to-right order: rate, gap, email, gap, cancel.
        buttonSubLinearLayout.addView(buttonYes)
        buttonSubLinearLayout.addView(mainMessage1)
        buttonSubLinearLayout.addView(buttonSendEmail)
        buttonSubLinearLayout.addView(mainMessage2)
        buttonSubLinearLayout.addView(buttonCancel)
        mainLinearLayout.addView(buttonSubLinearLayout)

        // The numbers are the left, top, right and bottom spacing around the custom view, in
        // pixels.
        alertDialogBuilder.setView(mainLinearLayout, 10, 50, 10, 10)
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher)
        alertDialogBuilder.show()
    }


    /**
     * Handle the exit from the activity with the back button
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the fade applies to the closing of this activity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
