/*
 * Plays a short predefined vibration through the system vibrator manager.
 */
package com.example.federico.stickerscreatorad3.utility

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

object VibrationUtility {
    /**
     * Acts only on API 31 and above and does nothing on older versions. single picks a tick, and
     * false picks a double click. Any exception is printed, not thrown.
     */
    fun vibrate(activity: Activity, single: Boolean = true) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                val vm: VibratorManager =
                    activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                val vb: Vibrator = vm.defaultVibrator
                val effect: VibrationEffect =
                    VibrationEffect.createPredefined(if (single) VibrationEffect.EFFECT_TICK else VibrationEffect.EFFECT_DOUBLE_CLICK)
                // Cancels any ongoing vibration first so the new effect plays alone.
                vb.cancel()
                vb.vibrate(effect)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
