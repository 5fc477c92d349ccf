/*
 * Carries one transaction-history row for display and makes it Parcelable. Plain fields go into
 * the Parcel directly. Transaction, contact and originalTransaction are turned into JSON strings
 * with Gson on write and parsed back on read, so those types need no Parcelable support. The
 * constructor must read the twelve values in exactly the order writeToParcel writes them.
 */
package com.nordevio.paymentplugin.compose.jdo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.Stable
import com.google.gson.Gson
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction

@Keep
@Stable
data class TransactionHistoryJDO(
    val imageUrl: String? = null,
    val customerName: String,
    val paymentStatus: String,
    val items: String,
    val amount: Double,
    val isHeader: Boolean,
    val transactionDate: String,
    val transaction: Transaction,
    val totalAmount: Double = 0.0,
    val contact: Contact? = null,
    val originalTransaction: Transaction? = null,
    val currency: String = "$"
) : Parcelable {
    /**
     * A null imageUrl read stays null, unlike the other strings, which become the text "null"
     * through toString().
     */
    constructor(parcel: Parcel) : this(
        imageUrl = parcel.readString(),
        customerName = parcel.readString().toString(),
        paymentStatus = parcel.readString().toString(),
        items = parcel.readString().toString(),
        amount = parcel.readDouble(),
        isHeader = parcel.readByte() != 0.toByte(),
        transactionDate = parcel.readString().toString(),
        transaction = Gson().fromJson(parcel.readString(), Transaction::class.java),
        totalAmount = parcel.readDouble(),
        contact = Gson().fromJson(parcel.readString(), Contact::class.java),
        originalTransaction = Gson().fromJson(parcel.readString(), Transaction::class.java),
        currency = parcel.readString().toString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(customerName)
        parcel.writeString(paymentStatus)
        parcel.writeString(items)
        // Doubles take fixed slots between the strings, so moving one here shifts every later read
        // in the constructor.
        parcel.writeDouble(amount)
        parcel.writeByte(if (isHeader) 1 else 0)
        parcel.writeString(transactionDate)
        parcel.writeString(Gson().toJson(transaction))
        parcel.writeDouble(totalAmount)
        // A null contact or originalTransaction is written as the JSON text null, which Gson
        // parses back to null on read.
        parcel.writeString(Gson().toJson(contact))
        parcel.writeString(Gson().toJson(originalTransaction))
        parcel.writeString(currency)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransactionHistoryJDO> {
        override fun createFromParcel(parcel: Parcel): TransactionHistoryJDO {
            return TransactionHistoryJDO(parcel)
        }

        override fun newArray(size: Int): Array<TransactionHistoryJDO?> {
            return arrayOfNulls(size)
        }
    }
}
