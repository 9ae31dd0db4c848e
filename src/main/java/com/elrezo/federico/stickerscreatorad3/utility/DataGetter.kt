/*
 * Scans the app's storage directories and builds sorted lists of sticker image paths and sticker
 * pack entries. The instance methods also change the views they were given: they hide the welcome
 * layout by setting its alpha to 0 and show or hide the grids depending on the results. The
 * companion methods run the same scans without any views. A subdirectory counts as a pack only if
 * it holds the marker file. The pack's thumbnail is its first `.png` in listing order, or the
 * bundled placeholder asset when none exists. Results are sorted with `sort()`, so the item types
 * must be `Comparable`.
 */
package com.elrezo.federico.stickerscreatorad3.utility

import android.app.Activity
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.View
import com.elrezo.federico.stickerscreatorad3.adapters.ImageItem
import com.elrezo.federico.stickerscreatorad3.adapters.PackItemWhatsApp
import java.io.File

/**
 * Holds the activity, used to resolve storage paths, and the three views whose alpha or visibility
 * the instance scans change.
 */
class DataGetter (private val activity : Activity, private val welcomeLayout : View, private val gridView: View, private val whatsAppgridView: View) {

    /**
     * Exact file name that marks a subdirectory as a sticker pack; the match is a full,
     * case-sensitive name comparison.
     */
    private val identifierStickerPackDirectory = "0aaaaa_this_is_a_whatsapp_sticker_directory_pack.txt"


    /**
     * Collects every non-directory entry of the stickers directory as an `ImageItem`. If
     * `listFiles()` returns null, `files!!` throws inside the try, the grid is hidden and an empty
     * list is returned.
     */
    fun getData(): ArrayList<ImageItem> {
        val targetPath = StorageUtils.getStickersDirectory(activity).toString() + "/"
        val directory = File(targetPath)
        val files = directory.listFiles()
        val imageItems = ArrayList<ImageItem>()
        try {
            // Any entry at all hides the welcome layout, even when every entry is a subdirectory
            // and the returned list ends up empty.
            if (files!!.size > 0) {
                //WelcomeLayout is hidden
                welcomeLayout.alpha =  0f
                for (element in files) {
                    val file = element
                    if (!file.isDirectory) {
                        val path = file.absolutePath.toString()
                        imageItems.add(ImageItem(path))
                    }
                }
            } else {
                gridView.setVisibility(View.INVISIBLE)
            }
        } catch (e: Exception) {
            gridView.setVisibility(View.INVISIBLE)
        }
        // Sorts by the items' natural order, so the result does not depend on the unspecified
        // order of `listFiles()`.
        imageItems.sort()
        return imageItems
    }


    /**
     * Builds one `PackItemWhatsApp` per marked subdirectory of the app directory, carrying a
     * thumbnail URI, the pack directory path and an animated flag. Non-directory entries at the
     * top level are ignored.
     */
    fun getWhatsAppPacks(): ArrayList<PackItemWhatsApp> {
        val targetPath = StorageUtils.getAppDirectory(activity) + "/"
        val directory = File(targetPath)
        val files = directory.listFiles()
        val thumbnailImageItems = ArrayList<PackItemWhatsApp>()
        var uri: Uri
        try {
            if (files!!.size > 0) {

                for (element in files) {
                    val file = element
                    if (file.isDirectory) {
                        //find elements in directory
                        val insideA = file.listFiles()
                        // An empty subdirectory is skipped. If a listing is null, `insideA!!`
                        // throws to the outer catch, which ends the whole scan but keeps the packs
                        // already added.
                        if (insideA!!.size < 1)
                            continue
                        //for each element in InsideA
                        var fileInfo: File? = null
                        for (fileB in insideA) {
                            //get information file
                            val path = fileB.absolutePath
                            val path2 = fileB.absoluteFile.toString()
                            // For an absolute file, `path` and `path2` are the same string, so
                            // this keeps the text after the last slash: for example
                            // `/x/pack1/a.png` gives `a.png`.
                            val subPath = path.substring(path2.lastIndexOf("/") + 1)
                            //identify the sticker pack marker file inside the directory
                            if (subPath == identifierStickerPackDirectory) {
                                fileInfo = fileB
                                break
                            }
                        }
                        // A directory without the marker file is not a pack and adds nothing.
                        if (fileInfo == null)
                            continue

                        // Reads the whole marker file. The pack is animated if any line equals
                        // `animatedPackString` exactly; the loop does not stop early, so repeated
                        // lines change nothing.
                        val lines = fileInfo.bufferedReader().use { it.lineSequence().toList() }
                        var animatedPackInfo = false
                        //get default information
                        val mainActivityConfig = MainActivityConfig()
                        //identify animated pack
                        for (line in lines) {
                            if(line == mainActivityConfig.animatedPackString) {
                                animatedPackInfo = true
                            }
                        }

                        // More than one entry means the marker file plus at least one other file,
                        // so a thumbnail is looked for. A directory holding only the marker gets
                        // the placeholder.
                        if (insideA.size > 1) {
                            var thumbExists = false
                            for (fileB in insideA) {
                                // Takes the first `.png` in listing order. With `a.png` and
                                // `b.png` present, which one is chosen depends on the order the
                                // file system returns.
                                if (fileB.absolutePath.endsWith(".png")) {
                                    uri = Uri.fromFile(fileB)
                                    thumbnailImageItems.add(PackItemWhatsApp(uri, file.absolutePath, animatedPackInfo))
                                    thumbExists = true
                                    break
                                }
                            }
                            if(!thumbExists) {
                                //add default
                                uri = Uri.parse("file:///android_asset/empty_sticker_pack.png")
                                thumbnailImageItems.add(PackItemWhatsApp(uri, file.absolutePath, animatedPackInfo))
                            }
                        } else {
                            //add default
                            uri = Uri.parse("file:///android_asset/empty_sticker_pack.png")
                            thumbnailImageItems.add(PackItemWhatsApp(uri, file.absolutePath, animatedPackInfo))
                        }
                    }
                }
            } else {
                // Only reached when the app directory exists but is empty; a null listing goes to
                // the catch instead.
                whatsAppgridView.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            whatsAppgridView.visibility = View.INVISIBLE
            e.printStackTrace()
        }
        //WelcomeLayout is hidden
        if(thumbnailImageItems.isNotEmpty()) {
            welcomeLayout.alpha = 0f
            whatsAppgridView.visibility = View.VISIBLE
        }
        thumbnailImageItems.sort()
        return thumbnailImageItems
    }

    companion object {

        /**
         * Returns the non-directory files in `targetPath` whose absolute path ends with `suffix`,
         * sorted. An exception in the loop, such as `suffix!!` on a null suffix, is swallowed and
         * whatever was collected so far is returned.
         */
        fun getPreviewStickersData(targetPath: String?, suffix : String?): ArrayList<ImageItem> {
            val directory = File(targetPath)
            val files = directory.listFiles()
            val imageItems = ArrayList<ImageItem>()
            try{if (files != null) {
                if (files.size != 0) {
                    for (element in files) {
                        val file = element
                        if (!file.isDirectory) {
                            // The suffix check is a plain string ending, so `.png` also matches
                            // `x.PNG.png` but not `x.PNG`.
                            if (file.absolutePath.endsWith(suffix!!)) {
                                val path = file.absolutePath.toString()
                                imageItems.add(ImageItem(path))
                            }
                        }
                    }

                }
            }} catch (_:Exception) {}
            imageItems.sort()
            return imageItems
        }



        /**
         * Lists the directories directly under external storage root that contain the same marker
         * file name, returning their absolute paths. It needs no Activity, and null or empty
         * listings are skipped rather than thrown.
         */
        fun oldWhatsAppStickerPacksPaths(): ArrayList<String> {
            val targetPath = Environment.getExternalStorageDirectory().toString() + "/"
            val directory = File(targetPath)
            val files = directory.listFiles()
            val packPaths = ArrayList<String>()


            if (files != null && files.isNotEmpty()) {

                for (element in files) {
                    val file = element
                    if (file.isDirectory) {
                        //find elements in directory
                        val insideA = file.listFiles()
                        // Null covers directories that cannot be read; they are skipped like empty
                        // ones.
                        if (insideA == null || insideA.isEmpty())
                            continue
                        //for each element in InsideA
                        for (fileB in insideA) {
                            //get information file
                            val path = fileB.absolutePath
                            val path2 = fileB.absoluteFile.toString()
                            val subPath = path.substring(path2.lastIndexOf("/") + 1)
                            //identify the sticker pack marker file inside the directory
                            if (subPath == "0aaaaa_this_is_a_whatsapp_sticker_directory_pack.txt") {
                                // Adds the parent directory, not the marker file, and breaks so
                                // each directory is added at most once.
                                packPaths.add(file.absolutePath)
                                break
                            }
                        }
                    }
                }
            }
            return packPaths

        }


        /**
         * View-free variant of the instance pack scan. It takes the marker name as a parameter and
         * does not read the marker file, so it uses the two-argument `PackItemWhatsApp`
         * constructor without an animated flag.
         */
        fun getWhatsAppPacks(activity: Activity, identifierStickerPackDirectory : String): ArrayList<PackItemWhatsApp> {
            val targetPath = StorageUtils.getAppDirectory(activity) + "/"
            val directory = File(targetPath)
            val files = directory.listFiles()
            val thumbnailImageItems = ArrayList<PackItemWhatsApp>()
            var uri: Uri
            try{
                if (files != null) {
                    if (files.size != 0) {

                        for (element in files) {
                            val file = element
                            if (file.isDirectory) {
                                //find elements in directory
                                val insideA = file.listFiles()
                                // Null or empty subdirectories are skipped here instead of
                                // throwing, so one unreadable folder does not end the scan.
                                if (insideA == null || insideA.isEmpty())
                                    continue
                                //for each element in InsideA
                                var identified = false
                                for (fileB in insideA) {
                                    //get information file
                                    val path = fileB.absolutePath
                                    val path2 = fileB.absoluteFile.toString()
                                    val subPath = path.substring(path2.lastIndexOf("/") + 1)
                                    //identify the sticker pack marker file inside the directory
                                    if (subPath == identifierStickerPackDirectory) {
                                        identified = true
                                        break
                                    }
                                }
                                // Thumbnail choice follows the instance version: first `.png`,
                                // otherwise the placeholder asset, including when the marker is
                                // the only entry.
                                if (identified) {

                                        if (insideA.size > 1) {
                                            var thumbExists = false
                                            for (fileB in insideA) {
                                                if (fileB.absolutePath.endsWith(".png")) {
                                                    uri = Uri.fromFile(fileB)
                                                    thumbnailImageItems.add(PackItemWhatsApp(uri, file.absolutePath))
                                                    thumbExists = true
                                                    break
                                                }
                                            }
                                            if(!thumbExists) {
                                                //add default
                                                uri = Uri.parse("file:///android_asset/empty_sticker_pack.png")
                                                thumbnailImageItems.add(PackItemWhatsApp(uri, file.absolutePath))
                                            }
                                        } else {
                                        //add default
                                        uri = Uri.parse("file:///android_asset/empty_sticker_pack.png")
                                        thumbnailImageItems.add(PackItemWhatsApp(uri, file.absolutePath))
                                    }
                                }
                            }
                        }

                    }
                }
            } catch (e: Exception) { e.printStackTrace() }
            thumbnailImageItems.sort()
            return thumbnailImageItems
        }

        /**
         * View-free variant of the sticker listing. A missing or unreadable directory returns an
         * empty list without logging, and any other listing logs the item count under the
         * `stickers` tag.
         */
        fun getData(activity: Activity): ArrayList<ImageItem> {
            val targetPath = StorageUtils.getStickersDirectory(activity).toString() + "/"
            val directory = File(targetPath)
            val files = directory.listFiles()
            val imageItems = ArrayList<ImageItem>()
            if (files != null) {
                try {
                    if (files.size != 0) {
                        for (element in files) {
                            val file = element
                            // Subdirectories are excluded; every other entry is taken regardless
                            // of extension.
                            if (!file.isDirectory) {
                                val path: String = file.absolutePath.toString()
                                imageItems.add(ImageItem(path))
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                imageItems.sort()

                Log.d("stickers", " " + imageItems.size)

            }
            return imageItems
        }
    }


}
