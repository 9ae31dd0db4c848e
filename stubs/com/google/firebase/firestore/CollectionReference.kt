// Stand-in for Firebase Firestore (not served by any registry here): a collection, i.e. a folder
// of <doc>.json files; add() writes a new document under a random 20-character id.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class CollectionReference internal constructor(path: String) : Query(path) {

    fun document(documentPath: String): DocumentReference = DocumentReference("$path/$documentPath")

    fun add(data: Any): Task<DocumentReference> = DocumentStore.task {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val ref = document((1..20).map { chars.random() }.joinToString(""))
        DocumentStore.write(ref.path, data, false)
        ref
    }
}
