/*
 * Packs a single file or a whole directory tree into a zip archive and extracts an archive into a
 * target directory. zipFileAtPath writes a plain file as one entry named by its last path
 * component, or hands a directory to zipSubFolder, which recurses and names each entry by its path
 * minus the source's parent, so the top folder's name stays in the archive. Zipping errors are
 * printed and reported as false instead of being thrown. unzip writes every entry under the
 * target, rejecting any whose canonical path falls outside it, and returns the parent folder of
 * the last file written.
 */
package com.elrezo.federico.stickerscreatorad3.utility

import android.util.Log

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

class ZipperPacks {
    /**
     * Returns true once the archive is closed; any exception, including a missing source, gives
     * false.
     */
    fun zipFileAtPath(sourcePath: String, toLocation: String?): Boolean {
        val file = File(sourcePath)
        var out: ZipOutputStream? = null
        try {
            val dest = FileOutputStream(toLocation)
            out = ZipOutputStream(BufferedOutputStream(dest))
            if (!file.isDirectory) {
                val BUFFER = 2048
                val data = ByteArray(BUFFER)
                val fi = FileInputStream(sourcePath)
                val origin = BufferedInputStream(fi, BUFFER)
                try {
                // Only the last component is kept, so "a/b/pack.json" is stored as "pack.json".
                val entry =
                    ZipEntry(getLastPathComponent(sourcePath))
                entry.time =
                    file.lastModified() // to keep modification time after unzipping
                out.putNextEntry(entry)
                var count: Int
                while (origin.read(data, 0, BUFFER).also { count = it } != -1) {
                    out.write(data, 0, count)
                }
                } finally {
                origin.close()
                }
            } else {
                // For source /x/packs/p1 the parent "/x/packs" has length 8, so /x/packs/p1/s.webp
                // becomes entry "/p1/s.webp".
                zipSubFolder(
                    out,
                    file,
                    file.getParent().length
                )
            }
            // Closing writes the zip central directory; the second close in finally then does
            // nothing, and any error from it is ignored.
            out.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return false
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
            }
        }
        return true
    }

    @Throws(IOException::class)
    private fun zipSubFolder(
        out: ZipOutputStream,
        folder: File,
        basePathLength: Int
    ) {
        // listFiles gives null for an unreadable folder, which adds nothing, and empty folders get
        // no entry because only files are written.
        val fileList = folder.listFiles()
        var origin: BufferedInputStream? = null
        if (fileList != null) {
            for (file in fileList) {
                if (file.isDirectory) {
                    // The same basePathLength is passed down so nested entries stay relative to
                    // the original source's parent.
                    zipSubFolder(
                        out,
                        file,
                        basePathLength
                    )
                } else {
                    val BUFFER = 2048
                    val unmodifiedFilePath = file.path
                    val relativePath =
                        unmodifiedFilePath.substring(basePathLength)
                    val fi = FileInputStream(unmodifiedFilePath)
                    origin = BufferedInputStream(fi, BUFFER)
                    try {
                    val entry = ZipEntry(relativePath)
                    entry.time =
                        file.lastModified() // to keep modification time after unzipping
                    out.putNextEntry(entry)
                    var count: Int
                    val data = ByteArray(BUFFER)
                    while (origin.read(data, 0, BUFFER).also { count = it } != -1) {
                        out.write(data, 0, count)
                    }
                    } finally {
                    origin.close()
                    }
                }
            }
        }
    }

    /*
     * gets the last path component
     *
     * Example: getLastPathComponent("downloads/example/fileToZip");
     * Result: "fileToZip"
     */
    fun getLastPathComponent(filePath: String): String {
        // A trailing slash leaves an empty last segment, so "a/b/" returns "".
        val segments = filePath.split(Regex("/"))
        return if (segments.isEmpty()) "" else {
            segments[segments.size - 1]
        }
    }

    @Throws(IOException::class)
    fun unzip(zipFile: File, targetDirectory: File): String {
        // Stays "" when the archive is empty or holds only directory entries.
        var oldCreatedDir = ""
        val zis = ZipInputStream(
            BufferedInputStream(FileInputStream(zipFile))
        )
        try {
            var ze: ZipEntry?
            var count: Int
            val buffer = ByteArray(8192)
            // Canonical paths resolve ".." and symlinks, so an entry like "../x" fails the check
            // below; files extracted before it stay on disk.
            val targetCanonicalPath = targetDirectory.canonicalPath
            while (zis.nextEntry.also { ze = it } != null) {
                val file = File(targetDirectory, ze!!.name)
                val fileCanonicalPath = file.canonicalPath
                if (fileCanonicalPath != targetCanonicalPath &&
                    !fileCanonicalPath.startsWith(targetCanonicalPath + File.separator)
                ) {
                    throw IOException("Entry is outside of the target directory: " + ze!!.name)
                }
                Log.d("zip", "unzipping: " + file.path)

                if (!file.isDirectory && !file.parentFile!!.exists()) {
                    file.parentFile?.mkdirs()
                    Log.d("zip", "created dir: " + file.parentFile?.path)
                }

                if (!file.isDirectory)
                {
                    oldCreatedDir = file.parentFile.path
                }

                // A directory entry only ensures its folder exists; a file entry ensures its
                // parent exists before being written.
                val dir = if (ze!!.isDirectory) file else file.parentFile
                if (!dir.isDirectory && !dir.mkdirs()) throw FileNotFoundException("Failed to ensure directory: " + dir.absolutePath)
                if (ze!!.isDirectory) continue
                val fout = FileOutputStream(file)
                try {
                    // read returns -1 at the end of the current entry, so each loop copies just
                    // this entry's bytes.
                    while (zis.read(buffer).also { count = it } != -1) fout.write(buffer, 0, count)
                } finally {
                    fout.close()
                }
            }
        } finally {
            zis.close()
        }
        return oldCreatedDir
    }
}
