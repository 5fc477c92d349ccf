/*
 * Cursor declares no properties or methods, so its instances carry no data.
 */
package com.nordevio.contactmodule.domain.model.staffupdate

class Cursor
