/*
 * Parcels a start and end time of day by writing both as serializables and reading them back in
 * the same order.
 */
package com.nordevio.calendarview.jdo

import android.os.Parcel
import android.os.Parcelable

import org.threeten.bp.LocalTime

data class WorkingHour(val startTime: LocalTime, val endTime: LocalTime) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(startTime)
        dest.writeSerializable(endTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorkingHour> = object : Parcelable.Creator<WorkingHour> {
            // Reads must follow writeToParcel's order, start first then end, or the two times
            // swap.
            override fun createFromParcel(parcel: Parcel) = WorkingHour(
                parcel.readSerializable() as LocalTime,
                parcel.readSerializable() as LocalTime
            )

            override fun newArray(size: Int) = arrayOfNulls<WorkingHour>(size)
        }
    }
}
