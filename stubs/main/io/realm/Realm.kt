// Stand-in for io.realm (Realm's native libraries load only on Android devices): an in-memory
// store shared by every instance, one table a class, keyed by the field marked @PrimaryKey.
// Only the members the app calls.
package io.realm

import io.realm.annotations.PrimaryKey

abstract class RealmObject

enum class Sort { ASCENDING, DESCENDING }

class Realm private constructor() {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    fun <E : RealmObject> where(clazz: Class<E>) = RealmQuery(clazz)

    /**
     * Unlike Realm, which cancels the transaction when execute throws, this keeps any changes made
     * before an exception.
     */
    fun executeTransaction(transaction: Transaction) = synchronized(tables) { transaction.execute(this) }

    /**
     * Stores the objects themselves, not copies, and needs no open transaction, whereas Realm
     * copies the values and throws outside a write transaction.
     */
    fun insertOrUpdate(objects: Collection<RealmObject>?) = objects?.forEach { table(it.javaClass)[key(it)] = it }

    fun <E : RealmObject> copyFromRealm(objects: Iterable<E>): List<E> = objects.map { item ->
        item.javaClass.getDeclaredConstructor().newInstance().also { copy ->
            item.javaClass.declaredFields.forEach { it.isAccessible = true; it.set(copy, it.get(item)) }
        }
    }

    fun close() {}

    fun removeAllChangeListeners() {}

    companion object {
        private val tables = mutableMapOf<Class<*>, MutableMap<Any?, RealmObject>>()

        @JvmStatic
        fun getDefaultInstance() = Realm()

        internal fun table(clazz: Class<*>) = tables.getOrPut(clazz) { linkedMapOf() }

        internal fun key(item: RealmObject): Any? =
            item.javaClass.declaredFields.firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
                ?.let { field(item.javaClass, it.name).get(item) } ?: item

        internal fun field(clazz: Class<*>, name: String) = clazz.getDeclaredField(name).apply { isAccessible = true }
    }
}

class RealmQuery<E : RealmObject>(private val clazz: Class<E>) {

    private val conditions = mutableListOf<(E) -> Boolean>()
    private var negateNext = false

    private fun valueOf(item: E, field: String) = Realm.field(clazz, field).get(item)

    private fun add(condition: (E) -> Boolean): RealmQuery<E> {
        val negate = negateNext
        negateNext = false
        conditions += { condition(it) != negate }
        return this
    }

    fun equalTo(field: String, value: Any?) = add { valueOf(it, field) == value }

    fun `in`(field: String, values: Array<String>) = add { valueOf(it, field) in values }

    fun not() = apply { negateNext = true }

    @Suppress("UNCHECKED_CAST")
    fun findAll() = RealmResults(clazz, Realm.table(clazz).values.map { it as E }.filter { item -> conditions.all { it(item) } })

    fun findFirst(): E? = findAll().firstOrNull()
}

/**
 * A fixed snapshot, unlike Realm's live results.
 */
class RealmResults<E : RealmObject>(private val clazz: Class<E>, private val items: List<E>) : AbstractList<E>() {

    override val size get() = items.size

    override fun get(index: Int) = items[index]

    @Suppress("UNCHECKED_CAST")
    fun sort(field: String, order: Sort): RealmResults<E> {
        val sorted = items.sortedBy { Realm.field(clazz, field).get(it) as Comparable<Any> }
        return RealmResults(clazz, if (order == Sort.ASCENDING) sorted else sorted.reversed())
    }

    fun deleteAllFromRealm() {
        val table = Realm.table(clazz)
        items.forEach { table.remove(Realm.key(it)) }
    }
}
