/*
 * Shows a short end screen with the action bar hidden, then after 350 ms opens MainActivity with a
 * fade transition. When the launching intent carries webp_path, that path and pack_name are passed
 * on, and so is editFromPack if it is present.
 */
package com.example.federico.stickerscreatorad3

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EndActivity : AppCompatActivity() {
    private var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_end)

        hideAllBars()
        // This scope is not tied to the activity lifecycle, so the job is cancelled in onDestroy
        // if the activity finishes during the delay.
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(350)

            val intent = Intent()
            // With CLEAR_TOP, if MainActivity is already in the task, it is reused and every
            // activity above it is closed, including this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            intent.setClass(applicationContext, MainActivity::class.java)
            // Without webp_path, MainActivity gets no extras at all, so pack_name and editFromPack
            // are passed on only together with it.
            if (getIntent().hasExtra("webp_path")) {
                intent.putExtra("webp_path", getIntent().getStringExtra("webp_path"))
                intent.putExtra("pack_name", getIntent().getStringExtra("pack_name"))
                if (getIntent().hasExtra("editFromPack")) {
                    val editFromPack = getIntent().getStringExtra("editFromPack")
                    intent.putExtra("editFromPack", editFromPack)
                }
            }

            startActivity(intent)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }

    /**
     * If there is no support action bar, the !! throws, and the exception is swallowed so the
     * screen still shows.
     */
    private fun hideAllBars() {
        try {
            supportActionBar!!.hide()
        } catch (exception: Exception) {
        }
    }
}
