/*
 * Downloads one cloud image into the cloud memes temp directory under the image's own name, using
 * the activity's cloud images config.
 */
package com.example.federico.stickerscreatorad3

import com.example.federico.stickerscreatorad3.models.CloudImage
import com.example.federico.stickerscreatorad3.utility.CloudUtility
import com.example.federico.stickerscreatorad3.utility.StorageUtils

class ClickedImageDownload(private val activity: EmojiActivity, private val cloudImage: CloudImage) {

    suspend fun download(): Boolean {
        val clickedImageTmpPath = "${StorageUtils.getCloudMemesTmpDir(activity)}${cloudImage.name}"

        // Returns the result from CloudUtility as is, and no failure is caught here.
        return CloudUtility.downloadTrendingImageFromCloud(clickedImageTmpPath, cloudImage, activity.cloudImagesConfig)
    }
}
