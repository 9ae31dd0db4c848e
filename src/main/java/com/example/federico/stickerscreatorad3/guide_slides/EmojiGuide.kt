/*
 * Full-screen AppIntro2 activity presenting a single emoji-decoration slide, with a fade animation
 * whenever it is left through back, skip or done.
 */
package com.example.federico.stickerscreatorad3.guide_slides

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.example.federico.stickerscreatorad3.R
import com.github.paolorotolo.appintro.AppIntro2

class EmojiGuide: AppIntro2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An exception while adding the full-screen flag is logged and otherwise ignored.
        try {
            this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } catch (e: Exception)
        {
            Log.d("Exception hideBars", e.message!!)
        }

        // The title resource is the same one used by the erase and crop-shape guides.
        setTitle(R.string.smartcut_guide_snackbar)
        addSlide(EmojiGuideSlide1())

        setBarColor(ContextCompat.getColor(applicationContext, R.color.colorPrimaryDark))
        showSkipButton(false)
        isProgressButtonEnabled = true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onSkipPressed(currentFragment: Fragment) {
        super.onSkipPressed(currentFragment)
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onDonePressed(currentFragment: Fragment) {
        super.onDonePressed(currentFragment)
        // finish runs first and overridePendingTransition second, so the fade covers this activity
        // closing.
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
