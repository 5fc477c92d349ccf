/*
 * Describes one schedule type as a single record that is both a Room entity in schedule_type_table
 * and a Gson model whose JSON keys come from the SerializedName annotations. The set and map
 * properties rely on the HashSetConverters and HashMapConverters classes registered at class
 * level, so Room can hold them in columns. Apart from the primary key id, nearly every value is
 * nullable and has a default, so partial records can still be built.
 */
package com.nordevio.schedulingcommons.api.jdo

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.nordevio.schedulingcommons.room.HashMapConverters
import com.nordevio.schedulingcommons.room.HashSetConverters
import com.google.gson.annotations.SerializedName
import com.nordevio.schedulingcommons.api.assigned_service_jdo.Buffer

/**
 * The scheduleColours parameter is the only one with no default and no SerializedName, so every
 * constructor call must pass it explicitly, and Gson keys it by its property name. It and title
 * are the only mutable properties. The meta map defaults to null, while location, category and
 * provider default to empty collections.
 */
@Entity(tableName = "schedule_type_table")
@TypeConverters(HashSetConverters::class, HashMapConverters::class)
data class ScheduleType(
    @field:SerializedName("id")
    @PrimaryKey
    val id: String = "",
    @field:SerializedName("availability")
    val availability: Availability? = Availability(),
    @field:SerializedName("billable")
    val billable: Boolean? = false,
    @field:SerializedName("bookingLink")
    val bookingLink: String? = "",
    @field:SerializedName("brand")
    val brand: String? = "",
    @field:SerializedName("buffer")
    val buffer: Buffer? = Buffer(),
    @field:SerializedName("category")
    val category: HashSet<String>? = HashSet(),
    @field:SerializedName("colour")
    val colour: String? = "",
    var scheduleColours: ScheduleColours?,
    @field:SerializedName("createdTime")
    val createdTime: Long? = 0L,
    @field:SerializedName("currency")
    val currency: String? = "",
    @field:SerializedName("description")
    val description: String? = "",
    @field:SerializedName("duration")
    val duration: Int? = 0,
    @field:SerializedName("imageLink")
    val imageLink: String? = "",
    @field:SerializedName("isDeleted")
    val isDeleted: Boolean? = false,
    @field:SerializedName("isPrivate")
    val isPrivate: Boolean? = false,
    @field:SerializedName("location")
    val location: HashMap<String, Any?>? = HashMap(),
    @field:SerializedName("merchantId")
    val merchantId: String? = "",
    @field:SerializedName("meta")
    val meta: HashMap<String, Any?>? = null,
    @field:SerializedName("price")
    val price: Double? = 0.0,
    @field:SerializedName("provider")
    val provider: HashSet<String>? = HashSet(),
    @field:SerializedName("referrerId")
    val referrerId: String? = "",
    @field:SerializedName("referrerType")
    val referrerType: String? = "",
    @field:SerializedName("scheduleType")
    val scheduleType: String? = "",
    @field:SerializedName("schedulingPolicy")
    val schedulingPolicy: SchedulingPolicy? = SchedulingPolicy(),
    @field:SerializedName("slotSize")
    val slotSize: Int? = 0,
    @field:SerializedName("source")
    val source: String? = "",
    @field:SerializedName("title")
    var title: String? = "",
    @field:SerializedName("updatedTime")
    val updatedTime: Long? = 0L,
    @field:SerializedName("userMaxBooking")
    val userMaxBooking: Int? = 0
)
