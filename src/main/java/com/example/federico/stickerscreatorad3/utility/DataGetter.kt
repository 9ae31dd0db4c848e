/*
 * Scans app storage folders and turns their files into lists for the sticker grids: single sticker
 * images become ImageItem entries and sticker pack folders become PackItemWhatsApp entries. The
 * instance methods also hide or reveal the passed grid and welcome views, depending on whether
 * anything was found. The companion methods run the same kinds of scans without touching any view,
 * so they need only a path or an Activity. Each scan lists one directory level, filters the
 * entries by type, name or suffix, then sorts the result before returning it.
 */
package com.example.federico.stickerscreatorad3.utility

import android.app.Activity
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.View
import com.example.federico.stickerscreatorad3.models.ImageItem
import com.example.federico.stickerscreatorad3.models.PackItemWhatsApp
import java.io.File

/**
 * Holds the three views the instance scans may change; the Activity is used only to resolve
 * storage directories.
 */
class DataGetter(private val activity: Activity, private val welcomeLayout: View, private val gridView: View, private val whatsAppGridView: View) {

    // Marker file that identifies a sticker pack directory
    private val identifierStickerPackDirectory = "0aaaaa_this_is_a_whatsapp_sticker_directory_pack.txt"

    /**
     * Each non-directory entry of the stickers directory becomes one ImageItem; the two flags let
     * a caller rescan without changing the UI.
     */
    fun getStickers(shouldChangeVisibility: Boolean = true, shouldChangeWelcomeVisibility: Boolean = true): ArrayList<ImageItem> {
        val path = StorageUtils.getStickersDirectory(activity).toString() + "/"
        // listFiles returns null when the path is missing or unreadable, which is handled the same
        // way as an empty folder.
        val getFile = File(path).listFiles()

        val data = arrayListOf<ImageItem>()
        try {
            if (getFile != null && getFile.isNotEmpty()) {
                getFile.filter { !it.isDirectory }.forEach {
                    file -> data.add(ImageItem(file.absolutePath.toString()))
                }
            } else if(shouldChangeVisibility) {
                gridView.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            if (shouldChangeVisibility) {
                gridView.visibility = View.INVISIBLE
            }
        }
        // Alpha 0 makes the welcome layout transparent but leaves its visibility and layout space
        // unchanged.
        if (data.isNotEmpty() && shouldChangeWelcomeVisibility) {
            welcomeLayout.alpha = 0.0f
        }
        Log.d("stickers", " " + data.size)
        // Sorting by title and then reversing gives descending title order, e.g. titles a, c, b
        // become c, b, a; with zero or one item the list stays as it is.
        if (data.size > 1) {
            data.sortBy { it.title }
        }
        data.reverse()
        return data
    }

    /**
     * Builds one entry per pack folder under the app directory, skipping folders whose name ends
     * with StickersCreator and folders with no files.
     */
    fun getWhatsappPacks(shouldChangeVisibility: Boolean = true, shouldChangeWelcomeVisibility: Boolean = true): ArrayList<PackItemWhatsApp> {
        val path =  StorageUtils.getAppDirectory(activity).toString() + "/"
        val getFile = File(path).listFiles()
        val data = arrayListOf<PackItemWhatsApp>()
        try {
            if (getFile != null) {
                getFile.filter { it.isDirectory && !it.name.endsWith("StickersCreator") }.forEach {
                    val stickerPackFile = it.listFiles()
                    if (stickerPackFile == null || stickerPackFile.isEmpty()) return@forEach
                    // The marker file lists "animated_pack" on its own line for animated packs
                    val isAnimated = stickerPackFile.find { it.name == identifierStickerPackDirectory }?.useLines {
                        // useLines closes the reader once the lines are collected; a missing
                        // marker file makes the chain null, which falls back to not animated.
                        it.toList()
                    }?.any { it == "animated_pack" } ?: false
                    // The cover is the first entry in listing order whose path ends in .png;
                    // listFiles guarantees no order, so which png is picked can vary.
                    val firstImage = stickerPackFile.find { it.absolutePath.endsWith(".png") }
                    if (firstImage != null) {
                        data.add(PackItemWhatsApp(Uri.fromFile(firstImage), it.absolutePath, isAnimated))
                        return@forEach
                    }
                    // Folders without any png still appear, with a bundled placeholder asset as
                    // their cover.
                    data.add(PackItemWhatsApp(Uri.parse("file:///android_asset/empty_sticker_pack.png"), it.absolutePath, isAnimated))
                }
            } else if (shouldChangeVisibility) {
                // Only a null listing hides the pack grid; an empty but readable directory leaves
                // the grid unchanged, because neither branch runs.
                whatsAppGridView.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            if (shouldChangeVisibility) {
                whatsAppGridView.visibility = View.INVISIBLE
            }
            e.printStackTrace()
        }
        // The grid is made visible only when at least one pack was found, which undoes an earlier
        // hide.
        if (data.isNotEmpty()) {
            if (shouldChangeWelcomeVisibility) {
                welcomeLayout.alpha = 0.0f
            }
            if (shouldChangeVisibility) {
                whatsAppGridView.visibility = View.VISIBLE
            }
        }
        data.sort()
        return data
    }

    companion object {

        /**
         * Returns the absolute paths of top-level folders in the external storage root, excluding
         * names ending in StickersCreator, that contain a file with the pack marker name.
         */
        fun oldWhatsAppStickerPacksPaths(): ArrayList<String> {
            val path = Environment.getExternalStorageDirectory().toString() + "/"
            val getFile = File(path).listFiles()
            val data = arrayListOf<String>()
            if (getFile != null && getFile.isNotEmpty()) {
                getFile.filter { it.isDirectory && !it.name.endsWith("StickersCreator") }.forEach {
                    val stickerPackFile = it.listFiles()
                    if (stickerPackFile != null && stickerPackFile.isNotEmpty()) {
                        stickerPackFile.forEach {
                            // return@forEach here ends only the current file's lambda, so the scan
                            // goes on with the folder's next file.
                            file ->  if (file.name == "0aaaaa_this_is_a_whatsapp_sticker_directory_pack.txt") {
                            data.add(it.absolutePath)
                            return@forEach
                        } }
                    }
                }
            }
            return data
        }

        /**
         * A view-free variant that takes the marker name as a parameter and keeps only folders
         * holding a file with that name; entries are built without an animated flag.
         */
        fun getWhatsAppPacks(activity: Activity, identifierStickerPackDirectory: String): ArrayList<PackItemWhatsApp> {
            val path =  StorageUtils.getAppDirectory(activity).toString() + "/"
            val getFile = File(path).listFiles()
            val data = arrayListOf<PackItemWhatsApp>()
            try {
                if (getFile != null && getFile.isNotEmpty()) {
                    getFile.filter { it.isDirectory && !it.name.endsWith("StickersCreator") }.forEach {
                        val stickerPackFile = it.listFiles()
                        if (stickerPackFile == null || stickerPackFile.isEmpty()) return@forEach
                        val firstImage = stickerPackFile.find { file ->  file.name == identifierStickerPackDirectory }
                        if (firstImage != null) {
                            val firstImageFile = stickerPackFile.find { it.absolutePath.endsWith(".png") }
                            if (firstImageFile  != null) {
                                data.add(PackItemWhatsApp(Uri.fromFile(firstImageFile), it.absolutePath))
                                if (stickerPackFile.size > 1) return@forEach
                            }
                            data.add(PackItemWhatsApp(Uri.parse("file:///android_asset/empty_sticker_pack.png"), it.absolutePath))
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            data.sort()
            return data
        }

        /**
         * A view-free counterpart of getStickers, with the same filter and descending title order;
         * errors are only printed.
         */
        fun getData(activity: Activity): ArrayList<ImageItem> {
            val path = StorageUtils.getStickersDirectory(activity).toString() + "/"
            val getFile = File(path).listFiles()

            val data = arrayListOf<ImageItem>()
            try {
                if (getFile != null && getFile.isNotEmpty()) {
                    getFile.filter { !it.isDirectory }.forEach {
                        file -> data.add(
                        ImageItem(
                            file.absolutePath.toString()
                        )
                    )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Log.d("stickers", data.toString())
            if (data.size > 1) {
                data.sortBy { it.title }
            }
            data.reverse()
            return data
        }


        /**
         * Lists plain files in targetPath whose absolute path ends with suffix, e.g. suffix ".png"
         * keeps "a.png" and drops "a.webp". A missing or unreadable folder yields an empty list.
         */
        fun getPreviewStickersData(targetPath: String, suffix: String): ArrayList<ImageItem> {
            val getFile = File(targetPath).listFiles()
            val data = arrayListOf<ImageItem>()
            if (getFile != null) {
                try {
                    if (getFile.isNotEmpty()) {
                        getFile.filter { !it.isDirectory && it.absolutePath.endsWith(suffix) }.forEach {
                            file -> data.add(
                            ImageItem(
                                file.absolutePath.toString()
                            )
                        )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            data.sort()
            return data
        }

        /**
         * Skips names starting with a dot; the suffix check has no leading dot, so any path ending
         * in those four letters passes.
         */
        fun getCommunityStickersData(packPath: String): ArrayList<ImageItem> {
            val getFile = File(packPath).listFiles()
            val data = arrayListOf<ImageItem>()
            if (getFile != null) {
                try {
                    if (getFile.isNotEmpty()) {
                        getFile.filter { !it.isDirectory && it.path.endsWith("webp") && !it.name.startsWith(".") }.forEach {
                            file -> data.add(
                            ImageItem(
                                file.absolutePath.toString()
                            )
                        )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Log.d("community stickers", " " + data.size)
            data.sort()
            return data
        }
    }
}
