package com.example.federico.stickerscreatorad3.utility.video_trimmer.library.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object FileUtils {

    private const val EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents"

    /**
     * File system path of a uri, or null when it has none.
     * - External storage documents and trees: the id "primary:Some/Dir" gives
     *   <external storage>/Some/Dir, and any other volume id "XXXX-XXXX:Some/Dir" gives
     *   /storage/XXXX-XXXX/Some/Dir. The root of a volume has no trailing "/".
     * - Other content uris: the provider's _data column.
     * - file uris: their path.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if (EXTERNAL_STORAGE_AUTHORITY == uri.authority) {
            // A bare tree uri has only "tree/<id>"; a document uri, also one built from a tree,
            // ends with "document/<id>".
            val documentId = if (uri.pathSegments.size == 2 && DocumentsContract.isTreeUri(uri))
                DocumentsContract.getTreeDocumentId(uri)
            else
                DocumentsContract.getDocumentId(uri)
            val split = documentId.split(":", limit = 2)
            val volumePath = if ("primary".equals(split[0], ignoreCase = true))
                Environment.getExternalStorageDirectory().path
            else
                "/storage/" + split[0]
            return if (split.size > 1 && split[1].isNotEmpty()) volumePath + "/" + split[1] else volumePath
        }

        if ("content".equals(uri.scheme, ignoreCase = true)) {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                }
            }
            return null
        }

        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        return null
    }
}
