/*
 * Activity whose only work in code is inflating the activity_crop_animated layout.
 */
package com.example.federico.stickerscreatorad3

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class CropAnimatedSticker : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_crop_animated)
    }


}
