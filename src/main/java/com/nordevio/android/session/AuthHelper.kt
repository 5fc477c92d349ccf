package com.nordevio.android.session

/**
 * Private to this file, so other files cannot reference these domain names.
 */
private const val AUTH_DOMAIN_ANYWHERE = "anywhere"
private const val AUTH_DOMAIN_FULL_CREATIVE = "fullcreative"
