// Stand-in for Firebase Firestore (not served by any registry here): one document, the file
// <FirebaseFirestore.rootDir>/<path>.json. set() replaces it; set(data, SetOptions.merge())
// merges the given fields (nested maps too) into what is there.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class DocumentReference internal constructor(internal val path: String) {

    val id: String
        get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference = CollectionReference("$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = DocumentStore.task { DocumentSnapshot(id, DocumentStore.read(path)) }

    fun set(data: Any): Task<Void> = DocumentStore.done { DocumentStore.write(path, data, false) }

    fun set(data: Any, options: SetOptions): Task<Void> =
        DocumentStore.done { DocumentStore.write(path, data, options.merge) }
}
