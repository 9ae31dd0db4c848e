// Stand-in for Firebase Storage (not served by any registry here): objects are files under one
// root folder, FirebaseStorage.rootDir, from the system property "storage.dir", by default
// <java.io.tmpdir>/storage-standin; it is read on every operation, so tests may point it at a
// temp folder at any time. The object "other_data/users/u1/packs/p1/thumbs.zip" is the file
// <root>/other_data/users/u1/packs/p1/thumbs.zip: a test puts an object in by writing that file.
// downloadUrl gives http://127.0.0.1:<port>/o/<encoded path>, served by StorageServer.
// The retry limits are kept only (a local file does not need retries).
package com.google.firebase.storage

import java.io.File

class FirebaseStorage private constructor() {

    var maxDownloadRetryTimeMillis: Long = 600000

    var maxOperationRetryTimeMillis: Long = 120000

    val reference: StorageReference
        get() = StorageReference("")

    companion object {
        @JvmStatic
        var rootDir: File = File(
            System.getProperty("storage.dir")
                ?: File(System.getProperty("java.io.tmpdir"), "storage-standin").path
        )

        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}
