/*
 * Zips a file or folder and unpacks zip archives into a target directory. Both unpack methods
 * check each entry's destination with ensureInsideDirectory before writing. unzip keeps the
 * archive's folder layout, while unzipCommunityPack flattens every entry into the target
 * directory.
 */
package com.example.federico.stickerscreatorad3.utility

import android.os.Build
import android.util.Log
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

class ZipperPacks {
    /**
     * Returns true only after the zip stream has closed without error, and false on any exception,
     * after printing it. A single file becomes one entry named by its last path segment.
     */
    fun zipFileAtPath(sourcePath: String, toLocation: String): Boolean {
        val BUFFER = 2048

        val sourceFile = File(sourcePath)
        try {
            val fos = FileOutputStream(toLocation)
            ZipOutputStream(BufferedOutputStream(fos)).use { zos ->

            if (sourceFile.isDirectory) {
                // Entry names keep the folder itself. For source "/a/b/pack", the parent "/a/b"
                // has length 4, so "/a/b/pack/x.png" is stored as "/pack/x.png". A path with no
                // parent throws here and ends as false.
                zipSubFolder(zos, sourceFile, sourceFile.parent!!.length)
            } else {
                val buffer = ByteArray(BUFFER)
                val origin = FileInputStream(sourcePath)
                BufferedInputStream(origin, BUFFER).use { bufferedInput ->
                val entry = ZipEntry(getLastPathComponent(sourcePath))
                entry.setTime(sourceFile.lastModified()) // to keep modification time after unzipping
                zos.putNextEntry(entry)

                while (true) {
                    val bytesRead = bufferedInput.read(buffer, 0, BUFFER)
                    if (bytesRead == -1) {
                        break
                    }
                    zos.write(buffer, 0, bytesRead)
                }
                }
            }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    @Throws(IOException::class)
    private fun zipSubFolder(out: ZipOutputStream, folder: File, basePathLength: Int) {
        val BUFFER = 2048

        // A null listing, such as an unreadable folder, is skipped without error.
        val fileList = folder.listFiles() ?: return
        var origin: InputStream?
        for (file in fileList) {
            if (file.isDirectory) {
                zipSubFolder(out, file, basePathLength)
            } else {
                val unmodifiedFilePath = file.path
                val relativePath = unmodifiedFilePath.substring(basePathLength)
                // The finally block closes this stream even when writing fails. The IOException
                // still propagates up to zipFileAtPath.
                origin = BufferedInputStream(FileInputStream(unmodifiedFilePath), BUFFER)
                try {
                val buffer = ByteArray(BUFFER)
                val entry = ZipEntry(relativePath)
                entry.setTime(file.lastModified()) // to keep modification time after unzipping
                out.putNextEntry(entry)
                while (true) {
                    val count = origin.read(buffer, 0, BUFFER)
                    if (count == -1) {
                        break
                    }
                    out.write(buffer, 0, count)
                }
                } finally {
                origin.close()
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun ensureInsideDirectory(targetDirectory: File, file: File) {
        val basePath = targetDirectory.canonicalPath
        val filePath = file.canonicalPath
        if (filePath != basePath && !filePath.startsWith(basePath + File.separator)) {
            throw IOException("Entry is outside of the target directory: " + file.path)
        }
    }

    /**
     * Splits on "/" only, so "a/b/c.png" gives "c.png" and a trailing slash gives an empty name.
     */
    private fun getLastPathComponent(filePath: String): String {
        val segments = filePath.split("/".toRegex())
        if (segments.isEmpty()) return ""
        return segments[segments.size - 1]
    }

    @Throws(IOException::class)
    fun unzip(zipFile: File, targetDirectory: File): String {
        var path = ""

        // Clearing the callback turns off the platform's own entry-name check on Android 14+, so
        // entry names are judged only by ensureInsideDirectory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            dalvik.system.ZipPathValidator.clearCallback()

        ZipInputStream(BufferedInputStream(FileInputStream(zipFile))).use { zis ->
            while (true) {
                val ze = zis.nextEntry ?: break
                var size: Int
                val buffer = ByteArray(8192)
                val file = File(targetDirectory, ze.name)
                // The check runs before any directory or file is created for this entry.
                ensureInsideDirectory(targetDirectory, file)


                Log.d("zip", "unzipping: " + file.path)

                if (!file.isDirectory && !file.parentFile!!.exists()) {
                    file.parentFile?.mkdirs()

                    Log.d("zip", "created dir: " + file.parentFile?.path)
                }

                if (!file.isDirectory) {
                    path = file.parentFile.path
                }

                val dir = if (ze.isDirectory) file else file.parentFile
                // Creates the directory for this entry, or throws FileNotFoundException when it
                // can't be created. Directory entries stop here.
                if (!dir.isDirectory && !dir.mkdirs()) throw FileNotFoundException("Failed to ensure directory: " + dir.absolutePath)
                if (ze.isDirectory) continue
                FileOutputStream(file).use { fout ->
                    while ((zis.read(buffer)
                            .also { size = it }) != -1
                    ) fout.write(buffer, 0, size)
                }

            }
        }

        return path
    }

    @Throws(IOException::class)
    fun unzipCommunityPack(zipFile: File, targetDirectory: File) {

        if (!targetDirectory.exists()) targetDirectory.mkdirs()

        LogUtils.log(this, "unzipping File: " + zipFile.path)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            dalvik.system.ZipPathValidator.clearCallback()

        java.util.zip.ZipFile(zipFile).use { zip ->

            LogUtils.log(this, "zip File: " + zip.name)

            zip.entries().asSequence().forEach { entry ->
                LogUtils.log(this, "unzipping: " + entry.name)
                zip.getInputStream(entry).use { input ->
                    val file = File(
                        targetDirectory,
                        if (entry.name.contains("/")) entry.name.substringAfterLast("/") else entry.name
                    )
                    ensureInsideDirectory(targetDirectory, file)

                    if (!entry.isDirectory) {
                        BufferedOutputStream(FileOutputStream(file)).use { bos ->
                        val bytesIn = ByteArray(8192)
                        var read = 0

                        while ((input.read(bytesIn).also { read = it }) != -1) {
                            bos.write(bytesIn, 0, read)
                        }

                        bos.flush()
                        }

                    }
                }
            }
        }
    }

}
