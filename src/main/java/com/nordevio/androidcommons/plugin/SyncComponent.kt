/*
 * Maps an old and a new version code to a mutable set of SyncList flags.
 */
package com.nordevio.androidcommons.plugin

interface SyncComponent {
    fun getSyncList(oldVersionCode: Int, newVersionCode: Int): MutableSet<SyncList>
}
