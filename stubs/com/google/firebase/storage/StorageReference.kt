// Stand-in for Firebase Storage (not served by any registry here): a path to an object, i.e. to a
// file under FirebaseStorage.rootDir. Slashes are normalised as in Storage ("/a//b/" is "a/b").
// A missing object gives a failed Task, like the real "object does not exist". Tasks are already
// complete when returned.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException
import java.net.URLEncoder

class StorageReference internal constructor(private val path: String) {

    fun child(pathString: String): StorageReference =
        StorageReference((path.split('/') + pathString.split('/')).filter { it.isNotEmpty() }.joinToString("/"))

    val downloadUrl: Task<Uri>
        get() {
            if (!File(FirebaseStorage.rootDir, path).isFile) {
                return Tasks.forException(FileNotFoundException("Object does not exist at location: $path"))
            }
            return Tasks.forResult(Uri.parse("http://127.0.0.1:${StorageServer.port}/o/" + URLEncoder.encode(path, "UTF-8")))
        }

    fun putFile(uri: Uri): Task<Void> =
        try {
            val target = File(FirebaseStorage.rootDir, path)
            target.parentFile!!.mkdirs()
            File(uri.path!!).copyTo(target, overwrite = true)
            Tasks.forResult<Void>(null)
        } catch (e: Exception) {
            Tasks.forException(e)
        }
}
