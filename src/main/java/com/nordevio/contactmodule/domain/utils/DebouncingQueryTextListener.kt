/*
 * Debounces SearchView typing: each text change cancels the pending job and starts a new one on
 * the lifecycle's coroutine scope, which waits 400 ms before reporting the text with false. A
 * submit reports immediately with true. Pending jobs end when the lifecycle's scope is cancelled.
 */
package com.nordevio.contactmodule.domain.utils

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebouncingQueryTextListener(
  lifecycle: Lifecycle,
  private val onDebouncingQueryTextChange: (String?, Boolean) -> Unit
) : SearchView.OnQueryTextListener, LifecycleObserver {
  private val coroutineScope = lifecycle.coroutineScope
  private var searchJob: Job? = null

  init {
    lifecycle.addObserver(this)
  }

  override fun onQueryTextChange(newText: String?): Boolean {
    searchJob?.cancel()
    searchJob = coroutineScope.launch {
      // Null text still cancels the previous job, but the new job reports nothing.
      newText?.let {
        delay(400)
        onDebouncingQueryTextChange(newText, false)
      }
    }
    // Returning false leaves the SearchView's default handling in place.
    return false
  }

  override fun onQueryTextSubmit(query: String): Boolean {
    onDebouncingQueryTextChange(query, true)
    return false
  }
}
