/*
 * Builds one CloudImage for each file name in the activity's cloud images config and appends it to
 * the given list. If the full image is already in the temp directory, it gets only originalPath.
 * Otherwise it gets a local thumbPath, plus a cloudThumbPath only when that thumbnail file is not
 * yet on disk.
 */
package com.example.federico.stickerscreatorad3

import com.example.federico.stickerscreatorad3.models.CloudImage
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import java.io.File

fun addCloudImages(activity: EmojiActivity, imagesList: ArrayList<CloudImage>) {
    val config = activity.cloudImagesConfig

    for (file in config.files) {
        val image = CloudImage().apply {
            name = file
        }

        val originalImageTmpPath = "${StorageUtils.getCloudMemesTmpDir(activity)}${file}"
        if (File(originalImageTmpPath).exists()) {
            image.apply {
                originalPath = originalImageTmpPath
            }
        } else {
            val filename = file.substringBefore(".")

            // The dot is dropped, so any separator must come from thumbsSuffix. For example,
            // "cat.png" with suffix "_s." gives "cat_s.png", and "a.b.png" gives "a_s.b.png".
            val thumbFileName = "${filename}${activity.cloudImagesConfig.thumbsSuffix}${file.substringAfter(".")}"
            val thumbPath = "${StorageUtils.getCloudMemesTmpDir(activity)}${thumbFileName}"

            if (!File(thumbPath).exists()) {
                image.apply {
                    cloudThumbPath = "${config.dirName}/${activity.cloudImagesConfig.thumbsDirName}/${thumbFileName}"
                }
            }

            image.apply {
                this.thumbPath = thumbPath
            }
        }

        imagesList.add(image)
    }
}
