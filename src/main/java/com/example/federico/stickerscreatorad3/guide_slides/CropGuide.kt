/*
 * Opens the smart cut guide full screen: onCreate adds the three CropGuide slides in order,
 * colours the bar, hides skip and shows the progress button. Leaving by back, skip or done plays
 * the same fade.
 */
package com.example.federico.stickerscreatorad3.guide_slides

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.example.federico.stickerscreatorad3.R
import com.github.paolorotolo.appintro.AppIntro2

/**
 * Three-slide guide of the smart cut (CropActivity): selecting the subject, changing mode from the
 * bottom menu, then selecting the background.
 */
class CropGuide: AppIntro2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is only cosmetic, so a failure is logged and the guide still opens.
        try { this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) } catch (e:java.lang.Exception){Log.d("Exception hideBars", e.message!!) }

        setTitle(R.string.smartcut_guide_snackbar)
        // Slides show in the order they are added: subject, mode change, background.
        addSlide(CropGuide1())
        addSlide(CropGuide2())
        addSlide(CropGuide3())

        setBarColor(ContextCompat.getColor(applicationContext, R.color.colorPrimaryDark))
        showSkipButton(false)
        isProgressButtonEnabled = true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Set after the back handling so the fade replaces the default close animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onSkipPressed(currentFragment: Fragment) {
        super.onSkipPressed(currentFragment)
        // finish comes before overridePendingTransition, because the fade applies to the
        // transition just started.
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onDonePressed(currentFragment: Fragment) {
        super.onDonePressed(currentFragment)
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
