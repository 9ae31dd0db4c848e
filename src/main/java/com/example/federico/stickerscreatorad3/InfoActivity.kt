/*
 * Shows the license texts of bundled libraries, each read from a text asset under license/ into
 * its own TextView. The screen also has an up arrow that fades back out and a menu whose privacy
 * item opens a web page in a viewer app. onCreate calls loadLicense once per view, after
 * setContentView so findViewById can find each target.
 */
package com.example.federico.stickerscreatorad3

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.example.federico.stickerscreatorad3.utility.UiUtility

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class InfoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)

        title = getString(R.string.license)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_48dp)

        loadLicense(R.id.licenseGlide, "licenseGlide.txt")
        loadLicense(R.id.licenseFolderPick, "licenseDirectoryChooser.txt")
        loadLicense(R.id.licenseRipple, "licenseRipple.txt")
        loadLicense(R.id.licenseOpencv, "licenseOpencv.txt")
        loadLicense(R.id.licenseAppintro, "licenseAppIntro.txt")
        loadLicense(R.id.licenseSuperNovaKeyboard, "licenseSuperNova.txt")

    }

    // Reads a license file from assets into the given TextView; empty lines become line separators
    private fun loadLicense(textViewRes: Int, licenseFileName: String) {

        val stringBuilder = StringBuilder()

        try {
            // The path is relative to the assets root, so a missing file throws an IOException and
            // falls through to the placeholder.
            val inputStream = applicationContext.assets.open("license/$licenseFileName")
            val inputStreamReader = InputStreamReader(inputStream, "UTF-8")
            val bufferedReader = BufferedReader(inputStreamReader)
            var line = bufferedReader.readLine()

            while(line != null) {

                // A blank line becomes one separator, while other lines are appended with no
                // newline, so lines of one paragraph run together: "a", "b", "", "c" gives "ab", a
                // separator, then "c".
                if (line == "") {

                    stringBuilder.append(System.getProperty("line.separator"))

                } else {

                    stringBuilder.append(line)
                }
                line = bufferedReader.readLine()
            }

            inputStream.close()
            val stringBuilderString = stringBuilder.toString()
            findViewById<TextView>(textViewRes).text = stringBuilderString

        } catch (exception: IOException) {

            // A failed read shows a placeholder in that view instead of crashing the screen.
            findViewById<TextView>(textViewRes).text = "..."
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the fade animations replace the default closing transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == android.R.id.home) {
            // The up arrow goes through onBackPressed, so it gets the same haptic feedback and
            // fade as a back press.
            UiUtility.performHaptic(window.decorView)
            onBackPressed()
        }
        if (item.itemId == R.id.actionPrivacy) {
            val urlPrivacyPolicy = "https://privacy.example/Privacy%20Policy.txt"

            val intentPrivacyPolicy = Intent(Intent.ACTION_VIEW)
            intentPrivacyPolicy.data = Uri.parse(urlPrivacyPolicy)
            startActivity(intentPrivacyPolicy)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        val inflater = menuInflater
        inflater.inflate(R.menu.info_menu, menu)

        return super.onCreateOptionsMenu(menu)
    }
}
