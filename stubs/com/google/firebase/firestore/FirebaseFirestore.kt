// Stand-in for Firebase Firestore (not served by any registry here): a small document store on disk.
// Root folder: FirebaseFirestore.rootDir, from the system property "firestore.dir", by default
// <java.io.tmpdir>/firestore-standin; it is read on every operation, so tests may point it at a
// temp folder at any time. Each document is one JSON file, <root>/<collection>/<doc>.json; a
// subcollection is a folder beside it, <root>/<collection>/<doc>/<subcollection>/<doc>.json.
// In the JSON a Timestamp is {"_seconds": S, "_nanoseconds": N}; whole numbers read back as Long.
// A test puts a document in either by writing such a file or through the API, e.g.
// FirebaseFirestore.getInstance().collection("data").document("settings").set(mapOf(...)).
// Tasks are already complete when returned (a failed read or write gives a failed Task).
package com.google.firebase.firestore

import java.io.File

class FirebaseFirestore private constructor() {

    fun collection(collectionPath: String): CollectionReference = CollectionReference(collectionPath)

    companion object {
        @JvmStatic
        var rootDir: File = File(
            System.getProperty("firestore.dir")
                ?: File(System.getProperty("java.io.tmpdir"), "firestore-standin").path
        )

        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}
