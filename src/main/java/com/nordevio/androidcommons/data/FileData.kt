/*
 * Gson model of one file's record, built from JSON by field name. Every field is nullable and
 * defaults to null, so a key missing from the JSON stays null. Several Kotlin names differ from
 * their JSON keys, so getSignedUrl is read from "get_signed_url" and rawUrlDownload from
 * "raw_url_download".
 */
package com.nordevio.androidcommons.data

import com.google.gson.annotations.SerializedName

/**
 * createdAt and updatedAt are Long, but expiresAt and size are Int, so a JSON number above Int
 * range fails to parse in those two. Because fileMeta is typed Any, Gson fills it with a generic
 * map, list, number or string.
 */
data class FileData(
    @SerializedName("accessType")
    val accessType: String? = null,
    @SerializedName("acctId")
    val acctId: String? = null,
    @SerializedName("appId")
    val appId: String? = null,
    @SerializedName("createdAt")
    val createdAt: Long? = null,
    @SerializedName("expiresAt")
    val expiresAt: Int? = null,
    @SerializedName("fileMeta")
    val fileMeta: Any? = null,
    @SerializedName("fileType")
    val fileType: String? = null,
    @SerializedName("get_signed_url")
    val getSignedUrl: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("imageInfo")
    val imageInfo: ImageInfo? = null,
    @SerializedName("img_serve_url")
    val imgServeUrl: String? = null,
    @SerializedName("md5Hash")
    val md5Hash: String? = null,
    @SerializedName("mimeType")
    val mimeType: String? = null,
    @SerializedName("raw_url")
    val rawUrl: String? = null,
    @SerializedName("raw_url_download")
    val rawUrlDownload: String? = null,
    @SerializedName("resumable")
    val resumable: Boolean? = null,
    @SerializedName("size")
    val size: Int? = null,
    @SerializedName("slug")
    val slug: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("updatedAt")
    val updatedAt: Long? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("users")
    val users: List<String>? = null
)
