/*
 * Carries one day's working hours and a day-off flag across Android Parcels. writeToParcel writes
 * the hour count, then each WorkingHour, then the flag, and CREATOR reads them back in that same
 * order.
 */
package com.nordevio.calendarview.jdo

import android.os.Parcel
import android.os.Parcelable

class DateAvailability(var listOfWorkingHours: List<WorkingHour>, var hasDayOff: Boolean) :
    Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DateAvailability> {
            override fun createFromParcel(parcel: Parcel): DateAvailability {
                // The count tells how many WorkingHour records follow, so any change to the write
                // order shifts every later read.
                val workingHoursSize = parcel.readInt()
                val workingHours = ArrayList<WorkingHour>(workingHoursSize)
                for (i in 0 until workingHoursSize) {
                    workingHours.add(WorkingHour.CREATOR.createFromParcel(parcel))
                }
                // The flag is read last because it is written last, and any nonzero int reads as
                // true.
                return DateAvailability(workingHours, hasDayOff = parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<DateAvailability?> {
                return arrayOfNulls(size)
            }
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(listOfWorkingHours.size)
        for (i in listOfWorkingHours) {
            i.writeToParcel(parcel,flags)
        }
        parcel.writeInt(if (hasDayOff) 1 else 0)
    }

}
