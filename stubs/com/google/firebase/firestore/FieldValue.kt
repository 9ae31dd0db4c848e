// Stand-in for Firebase Firestore (not served by any registry here): a value the store fills in
// when it writes; serverTimestamp() becomes the Timestamp of the write.
package com.google.firebase.firestore

class FieldValue private constructor() {
    companion object {
        private val serverTimestamp = FieldValue()

        @JvmStatic
        fun serverTimestamp(): FieldValue = serverTimestamp
    }
}
