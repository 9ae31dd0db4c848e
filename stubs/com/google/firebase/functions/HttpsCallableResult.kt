// Stand-in for Firebase Cloud Functions (not served by any registry here): what a callable answered.
package com.google.firebase.functions

class HttpsCallableResult internal constructor(val data: Any?)
