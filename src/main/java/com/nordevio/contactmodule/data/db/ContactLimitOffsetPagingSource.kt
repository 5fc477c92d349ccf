/*
 * Pages a Room query on the contact table by LIMIT and OFFSET, with row offsets as keys. The first
 * load starts observing the table. A change to the table invalidates the source so Paging builds a
 * new one, and that invalidation removes the observer.
 */
package com.nordevio.contactmodule.data.db

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.nordevio.contactmodule.domain.model.contact.Contact
import java.util.concurrent.atomic.AtomicBoolean

/**
 * What Room gives a DAO query that returns a PagingSource (its room-paging artifact is not
 * served): pages the query by LIMIT and OFFSET, and invalidates itself when the contact table
 * changes, so the list reloads.
 */
internal class ContactLimitOffsetPagingSource(
    private val db: RoomDatabase,
    private val sql: String,
    private val binder: (SQLiteStatement) -> Unit,
    private val reader: (SQLiteStatement) -> Contact,
) : PagingSource<Int, Contact>() {

    private val observer = object : InvalidationTracker.Observer(arrayOf("contact")) {
        override fun onInvalidated(tables: Set<String>) = invalidate()
    }

    private val observing = AtomicBoolean(false)

    init {
        registerInvalidatedCallback { db.invalidationTracker.removeObserver(observer) }
    }

    /**
     * Starts about half an initial load before the anchor, never below 0: anchor 50 with
     * initialLoadSize 30 gives key 35.
     */
    override fun getRefreshKey(state: PagingState<Int, Contact>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Contact> {
        // The compare-and-set adds the observer on the first load only, even when loads overlap.
        if (observing.compareAndSet(false, true)) db.invalidationTracker.addObserver(observer)
        val key = params.key ?: 0
        // A prepend reads the rows just before its key without going past row 0: key 10 with
        // loadSize 30 gives limit 10 and offset 0.
        val limit = if (params is LoadParams.Prepend) minOf(key, params.loadSize) else params.loadSize
        val offset = if (params is LoadParams.Prepend) maxOf(0, key - params.loadSize) else key
        val queryArgs = sql.count { it == '?' }
        val rows = performSuspending(db, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM ($sql) LIMIT ? OFFSET ?")
            try {
                binder(statement)
                // LIMIT and OFFSET take the slots after the query's own placeholders, which are
                // counted by '?' characters.
                statement.bindLong(queryArgs + 1, limit.toLong())
                statement.bindLong(queryArgs + 2, offset.toLong())
                buildList { while (statement.step()) add(reader(statement)) }
            } finally {
                statement.close()
            }
        }
        // Offset 0 ends prepending, and a short page ends appending: offset 40, limit 20 and 15
        // rows give nextKey null, while 20 rows give 60.
        return LoadResult.Page(
            data = rows,
            prevKey = if (offset == 0) null else offset,
            nextKey = if (rows.size < limit) null else offset + rows.size
        )
    }
}
