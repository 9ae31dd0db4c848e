// Stand-in for Firebase Firestore (not served by any registry here): the documents a query found.
package com.google.firebase.firestore

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)
