/*
 * Room DAO that stores shared slots and reads them back by time window, parent block or id.
 * Inserts replace rows that have the same primary key, and replaceAllForParent swaps a block's
 * pieces in one transaction.
 */
package com.nordevio.schedulingengine.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.nordevio.schedulingengine.data.models.SharedSlotEntity
import kotlinx.coroutines.flow.Flow

/**
 * The `shared_slots` table (id, start, end, parentId) of EventDatabase: the slots a user picks to
 * share, each cut at midnight into pieces that keep their block's parentId.
 */
@Dao
internal interface SharedSlotsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSlot(slot: SharedSlotEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSlots(slots: List<SharedSlotEntity>)

    /**
     * Overlap test with exclusive bounds: a slot ending exactly at start, or starting exactly at
     * end, is left out. For example, window 100..200 keeps 150..250 but not 200..300. The Flow
     * re-emits whenever the table changes.
     */
    @Query("SELECT * FROM shared_slots WHERE `end` > :start AND `start` < :end ORDER BY `start`")
    fun getSlots(start: Long, end: Long): Flow<List<SharedSlotEntity>>

    @Query("SELECT * FROM shared_slots ORDER BY `start`")
    suspend fun getAllSlots(): List<SharedSlotEntity>

    /**
     * Counts whole blocks, not pieces, so two pieces of one block cut at midnight count once.
     */
    @Query("SELECT COUNT(DISTINCT parentId) FROM shared_slots")
    fun getParentSlotsCount(): Flow<Int>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT parentId FROM shared_slots WHERE id = :id")
    suspend fun getParentIdForChild(id: String): String?

    @Query("SELECT * FROM shared_slots WHERE parentId = :parentId ORDER BY `start`")
    suspend fun getByParent(parentId: String): List<SharedSlotEntity>

    @Query("DELETE FROM shared_slots WHERE parentId = :parentId")
    suspend fun deleteByParent(parentId: String)

    @Query("DELETE FROM shared_slots")
    suspend fun deleteAllSlots()

    /**
     * The delete and the insert commit together, so readers never see the block half replaced.
     * Passing an empty list simply removes the block.
     */
    @Transaction
    suspend fun replaceAllForParent(parentId: String, slots: List<SharedSlotEntity>) {
        deleteByParent(parentId)
        insertSlots(slots)
    }
}
