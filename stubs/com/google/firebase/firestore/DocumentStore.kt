// Stand-in for Firebase Firestore (not served by any registry here): reading and writing the
// document files under FirebaseFirestore.rootDir, and comparing stored values. Stored values are
// null, Boolean, Long, Double, String, Timestamp, List and Map; written ints become Long, Dates
// and FieldValue.serverTimestamp() become Timestamps.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File
import java.util.Date

/**
 * Every read, write and list call holds this object's lock. A merging write reads the old file
 * inside that same lock, so no other write through this object can land between the read and the
 * new file being written. task and done run their block at once on the calling thread and turn any
 * Exception into a failed Task.
 */
internal object DocumentStore {

    private val gson = GsonBuilder().serializeNulls().setPrettyPrinting().create()

    fun <T> task(block: () -> T): Task<T> =
        try {
            Tasks.forResult(block())
        } catch (e: Exception) {
            Tasks.forException(e)
        }

    fun done(block: () -> Unit): Task<Void> =
        try {
            block()
            Tasks.forResult<Void>(null)
        } catch (e: Exception) {
            Tasks.forException(e)
        }

    private fun file(path: String) = File(FirebaseFirestore.rootDir, "$path.json")

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun read(path: String): Map<String, Any?>? {
        val f = file(path)
        return if (f.isFile) fromJson(JsonParser.parseString(f.readText())) as Map<String, Any?> else null
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun write(path: String, data: Any, merge: Boolean) {
        val fields = encode(data) as Map<String, Any?>
        val old = if (merge) read(path) else null
        val f = file(path)
        f.parentFile!!.mkdirs()
        f.writeText(gson.toJson(toJson(if (old != null) merged(old, fields) else fields)))
    }

    /** The (id, fields) of every document directly in a collection folder. */
    @Synchronized
    fun list(collectionPath: String): List<Pair<String, Map<String, Any?>>> =
        File(FirebaseFirestore.rootDir, collectionPath)
            .listFiles { f -> f.isFile && f.name.endsWith(".json") }.orEmpty()
            .map { f -> f.name.removeSuffix(".json") }
            .mapNotNull { id -> read("$collectionPath/$id")?.let { id to it } }

    @Suppress("UNCHECKED_CAST")
    private fun merged(old: Map<String, Any?>, new: Map<String, Any?>): Map<String, Any?> {
        val out = LinkedHashMap(old)
        for ((k, v) in new) {
            val o = out[k]
            out[k] = if (o is Map<*, *> && v is Map<*, *>) merged(o as Map<String, Any?>, v as Map<String, Any?>) else v
        }
        return out
    }

    fun encode(value: Any?): Any? = when (value) {
        null, is Boolean, is String, is Long, is Double, is Timestamp -> value
        is Int, is Short, is Byte -> (value as Number).toLong()
        is Float -> value.toDouble()
        is Date -> Timestamp(value)
        is FieldValue -> Timestamp.now()
        is Map<*, *> -> value.entries.associate { (k, v) -> k as String to encode(v) }
        is Collection<*> -> value.map { encode(it) }
        is Array<*> -> value.map { encode(it) }
        else -> throw IllegalArgumentException("Unsupported type: ${value.javaClass.name}")
    }

    private fun toJson(value: Any?): JsonElement = when (value) {
        null -> JsonNull.INSTANCE
        is Boolean -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is String -> JsonPrimitive(value)
        is Timestamp -> JsonObject().apply {
            addProperty("_seconds", value.seconds)
            addProperty("_nanoseconds", value.nanoseconds)
        }
        is Map<*, *> -> JsonObject().apply { value.forEach { (k, v) -> add(k as String, toJson(v)) } }
        is List<*> -> JsonArray().apply { value.forEach { add(toJson(it)) } }
        else -> throw IllegalArgumentException("Unsupported type: ${value.javaClass.name}")
    }

    private fun fromJson(json: JsonElement): Any? = when {
        json.isJsonNull -> null
        json.isJsonArray -> json.asJsonArray.map { fromJson(it) }
        json.isJsonObject -> json.asJsonObject.let { o ->
            if (o.has("_seconds") && o.keySet().all { it == "_seconds" || it == "_nanoseconds" })
                Timestamp(o["_seconds"].asLong, o["_nanoseconds"]?.asInt ?: 0)
            else
                o.entrySet().associate { (k, v) -> k to fromJson(v) }
        }
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        json.asJsonPrimitive.isString -> json.asString
        else -> json.asString.let { if (it.any { c -> c == '.' || c == 'e' || c == 'E' }) it.toDouble() else it.toLong() }
    }

    /**
     * All maps rank 9 and any two maps compare as 0, whereas Firestore orders maps by their keys
     * and values. Strings compare by UTF-16 units here, not by Firestore's UTF-8 byte order.
     */
    private fun rank(v: Any?) = when (v) {
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is Timestamp -> 3
        is String -> 4
        is List<*> -> 8
        else -> 9
    }

    /** Firestore's ordering of stored values. */
    fun compare(a: Any?, b: Any?): Int {
        val r = rank(a).compareTo(rank(b))
        if (r != 0) return r
        return when (a) {
            is Boolean -> a.compareTo(b as Boolean)
            is Number -> a.toDouble().compareTo((b as Number).toDouble())
            is Timestamp -> a.compareTo(b as Timestamp)
            is String -> a.compareTo(b as String)
            is List<*> -> {
                val l = b as List<*>
                for (i in 0 until minOf(a.size, l.size)) {
                    val c = compare(a[i], l[i])
                    if (c != 0) return c
                }
                a.size.compareTo(l.size)
            }
            else -> 0
        }
    }

    fun same(a: Any?, b: Any?): Boolean = if (a is Map<*, *> || b is Map<*, *>) a == b else compare(a, b) == 0
}
