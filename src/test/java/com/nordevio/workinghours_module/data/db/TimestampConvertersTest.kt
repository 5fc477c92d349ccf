/*
 * Round-trips CreatedAt and UpdatedAt through their Room converters: each value is written to its
 * stored form and read back, and the result must equal the original.
 */
package com.nordevio.workinghours_module.data.db

import com.nordevio.workinghours_module.data.db.converters.CreatedAtConverter
import com.nordevio.workinghours_module.data.db.converters.UpdatedAtConverter
import com.nordevio.workinghours_module.data.jdo.breaks.CreatedAt
import com.nordevio.workinghours_module.data.jdo.breaks.UpdatedAt
import org.junit.Assert.assertEquals
import org.junit.Test

class TimestampConvertersTest {

    @Test
    fun storedTimestampsReadBackWithSecondsAndNanosecondsInPlace() {
        // Seconds and nanoseconds differ within each value and between the two values, so a
        // swapped or dropped field would fail the comparison.
        val created = CreatedAt(seconds = 1_700_000_000, nanoseconds = 250)
        val updated = UpdatedAt(seconds = 1_700_000_500, nanoseconds = 999)

        assertEquals(created, CreatedAtConverter().run { toCreatedAt(fromCreatedAt(created)) })
        assertEquals(updated, UpdatedAtConverter().run { toUpdatedAt(fromUpdatedAt(updated)) })
    }
}
