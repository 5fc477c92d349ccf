/*
 * Gson model for one file entry in an upload response, reached through DataResponse.files. Every
 * property is nullable and defaults to null, so a key missing from the JSON leaves that property
 * null instead of failing the parse, and callers must null-check each one they read.
 */
package com.nordevio.contactmodule.domain.model.file_upload

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the snake_case keys raw_url, raw_url_download, img_serve_url and
 * get_signed_url to camelCase properties. The users and tags lists allow null elements, so a JSON
 * array such as ["a", null] parses with both entries kept.
 */
data class FilesResponse(

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("acctId")
	val acctId: String? = null,

	@field:SerializedName("userId")
	val userId: String? = null,

	@field:SerializedName("slug")
	val slug: String? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("mimeType")
	val mimeType: String? = null,

	@field:SerializedName("size")
	val size: Int? = null,

	@field:SerializedName("fileType")
	val fileType: String? = null,

	@field:SerializedName("accessType")
	val accessType: String? = null,

	@field:SerializedName("users")
	val users: List<String?>? = null,

	@field:SerializedName("tags")
	val tags: List<String?>? = null,

	@field:SerializedName("md5Hash")
	val md5Hash: String? = null,

	@field:SerializedName("fileMeta")
	val fileMeta: FileMetaResponse? = null,

	@field:SerializedName("imageInfo")
	val imageInfo: ImageInfoResponse? = null,

	@field:SerializedName("expiresAt")
	val expiresAt: Int? = null,

	@field:SerializedName("appId")
	val appId: String? = null,

	@field:SerializedName("createdAt")
	val createdAt: Long? = null,

	@field:SerializedName("updatedAt")
	val updatedAt: Long? = null,

	@field:SerializedName("raw_url")
	val rawUrl: String? = null,

	@field:SerializedName("raw_url_download")
	val rawUrlDownload: String? = null,

	@field:SerializedName("img_serve_url")
	val imgServeUrl: String? = null,

	@field:SerializedName("get_signed_url")
	val getSignedUrl: String? = null
)
