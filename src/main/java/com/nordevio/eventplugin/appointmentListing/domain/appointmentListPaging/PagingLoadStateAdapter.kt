/*
 * Supplies the footer row of the paged appointment list. The row shows a progress bar while a page
 * loads and shows an error message with a retry button otherwise. Tapping retry calls the lambda
 * given to the constructor.
 */
package com.nordevio.eventplugin.appointmentListing.domain.appointmentListPaging

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

import com.nordevio.eventplugin.databinding.AppointmentsLoadStateFooterBinding

class PagingLoadStateAdapter(
    private val retry: () -> Unit
) : LoadStateAdapter<PagingLoadStateAdapter.LoadStateViewHolder>() {

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        // Once the end of pagination is reached the holder is not rebound, so its views keep their
        // last visibility.
        if (!loadState.endOfPaginationReached) {
            holder.bind(loadState)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        return LoadStateViewHolder(
            AppointmentsLoadStateFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    inner class LoadStateViewHolder(
        val binding: AppointmentsLoadStateFooterBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The click listener is set once, when the holder is created, rather than on each
            // bind.
            binding.buttonRetry.setOnClickListener { retry.invoke() }
        }

        fun bind(loadState: LoadState) {
            binding.progressBar.isVisible = loadState is LoadState.Loading
            // Any state other than Loading shows the error message and the retry button and hides
            // the progress bar.
            binding.error.isVisible = loadState !is LoadState.Loading
            binding.buttonRetry.isVisible = loadState !is LoadState.Loading
        }
    }
}
