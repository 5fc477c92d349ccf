/*
 * Supplies a ViewModelProvider with AssignServiceViewModel instances built from the one provider
 * id, repository and string repository that this factory holds.
 */
package com.nordevio.schedulingcommons.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingcommons.util.StringRepository

class AssignServiceViewModelFactory(
    val providerId: String,
    val repository: SchedulingCommonsRepository,
    private val stringRepository: StringRepository
) : ViewModelProvider.Factory {
    /**
     * Builds a new AssignServiceViewModel on each call, whatever modelClass is passed, and casts
     * it to the requested T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        AssignServiceViewModel(providerId, repository, stringRepository) as T
}
