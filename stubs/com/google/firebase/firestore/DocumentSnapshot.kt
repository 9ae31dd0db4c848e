// Stand-in for Firebase Firestore (not served by any registry here): a document as read, or a
// missing one (exists() false, toObject() null). toObject() fills a class with a no-argument
// constructor through its setters or fields (see DocumentMapper).
package com.google.firebase.firestore

class DocumentSnapshot internal constructor(val id: String, private val data: Map<String, Any?>?) {

    fun exists(): Boolean = data != null

    fun <T> toObject(valueType: Class<T>): T? = data?.let { DocumentMapper.toObject(it, valueType) }
}
