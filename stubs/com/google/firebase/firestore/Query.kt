// Stand-in for Firebase Firestore (not served by any registry here): a query over the documents
// of one collection folder, run when get() is called. As in Firestore: whereEqualTo matches equal
// values (1 == 1L == 1.0), whereArrayContains matches arrays holding the value, orderBy also
// leaves out documents without that field, ties are broken by document id (in the direction of
// the last orderBy), startAfter takes one cursor value per orderBy field, and values of different
// kinds order null < booleans < numbers < timestamps < strings < arrays < maps.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

open class Query internal constructor(
    internal val path: String,
    private val filters: List<(Map<String, Any?>) -> Boolean> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val limit: Long = Long.MAX_VALUE,
    private val after: List<Any?> = emptyList()
) {
    enum class Direction { ASCENDING, DESCENDING }

    private fun copy(
        filter: ((Map<String, Any?>) -> Boolean)? = null,
        order: Pair<String, Direction>? = null,
        limit: Long = this.limit,
        after: List<Any?> = this.after
    ) = Query(path, filters + listOfNotNull(filter), orders + listOfNotNull(order), limit, after)

    fun whereEqualTo(field: String, value: Any?): Query {
        val wanted = DocumentStore.encode(value)
        return copy(filter = { doc -> doc.containsKey(field) && DocumentStore.same(doc[field], wanted) })
    }

    fun whereArrayContains(field: String, value: Any): Query {
        val wanted = DocumentStore.encode(value)
        return copy(filter = { doc -> (doc[field] as? List<*>)?.any { DocumentStore.same(it, wanted) } == true })
    }

    fun orderBy(field: String): Query = orderBy(field, Direction.ASCENDING)

    fun orderBy(field: String, direction: Direction): Query = copy(order = field to direction)

    fun limit(limit: Long): Query = copy(limit = limit)

    fun startAfter(vararg fieldValues: Any): Query = copy(after = fieldValues.map { DocumentStore.encode(it) })

    fun get(): Task<QuerySnapshot> = DocumentStore.task {
        require(after.size <= orders.size) { "Too many arguments provided to startAfter()" }
        val found = DocumentStore.list(path)
            .filter { (_, doc) -> orders.all { doc.containsKey(it.first) } && filters.all { it(doc) } }
            .sortedWith { a, b -> compareDocs(a, b) }
            .filter { afterCursor(it.second) }
            .take(limit.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
        QuerySnapshot(found.map { DocumentSnapshot(it.first, it.second) })
    }

    private fun directed(c: Int, direction: Direction) = if (direction == Direction.DESCENDING) -c else c

    private fun compareDocs(a: Pair<String, Map<String, Any?>>, b: Pair<String, Map<String, Any?>>): Int {
        for ((field, direction) in orders) {
            val c = DocumentStore.compare(a.second[field], b.second[field])
            if (c != 0) return directed(c, direction)
        }
        return directed(a.first.compareTo(b.first), orders.lastOrNull()?.second ?: Direction.ASCENDING)
    }

    private fun afterCursor(doc: Map<String, Any?>): Boolean {
        if (after.isEmpty()) return true
        for ((i, value) in after.withIndex()) {
            val c = DocumentStore.compare(doc[orders[i].first], value)
            if (c != 0) return directed(c, orders[i].second) > 0
        }
        return false
    }
}
