package com.nordevio.contactmodule.presentation.ui.industry

/**
 * One entry of the industry list: its id (from android_commons_industry_id_list) and the name shown.
 */
data class Industry(val id: String, val name: String)
