package com.example.federico.stickerscreatorad3.utility

import com.google.android.gms.common.moduleinstall.InstallStatusListener
import com.google.android.gms.common.moduleinstall.ModuleInstallClient
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate

internal class ModuleInstallProgressListener(private val moduleInstallClient: ModuleInstallClient, private val utility: SubjectSegmentationUtility) :
    InstallStatusListener {
    // Install states 3, 4 and 5 end the installation.
    fun isTerminateState(installState: Int): Boolean {
        return (installState == 3 ||
                installState == 4 ||
                installState == 5)
    }

    override fun onInstallStatusUpdated(update: ModuleInstallStatusUpdate) {
        // Progress info is only set when modules are in the progress of downloading.
        val progressInfo = update.progressInfo

        if (progressInfo != null) {
            // Multiplying before dividing keeps integer precision: 30 of 120 bytes gives 3000 /
            // 120 = 25.
            val progress = (progressInfo.bytesDownloaded *
                    100 / progressInfo.totalBytesToDownload).toInt()
            // The flag stays false while downloading; only the percent changes.
            utility.modelIsAvailable.postValue(Pair(false,progress))
            LogUtils.log(this,"Subject segmentation model downloading: $progress")
        }

        // Unregister the listener when the install status has reached a terminate state.
        if (isTerminateState(update.installState)) {
            // No further updates reach this listener after a terminate state.
            moduleInstallClient.unregisterListener(this)
        }
    }

}
