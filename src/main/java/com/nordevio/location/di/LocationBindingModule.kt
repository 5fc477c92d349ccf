/*
 * Dagger bindings that add the location listener to the set of session listeners and back the
 * repository interface with its implementation.
 */
package com.nordevio.location.di

import com.nordevio.android.session.SessionListener
import com.nordevio.location.LocationSessionListener
import com.nordevio.location.data.repo.IPlacesRepository
import com.nordevio.location.repository.PlacesRepository

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
interface LocationBindingModule {

    /**
     * IntoSet adds this listener to a multibound set rather than being the sole binding.
     */
    @Binds
    @IntoSet
    fun locationSessionListener(impl: LocationSessionListener): SessionListener

    @Binds
    fun placesRepository(impl: PlacesRepository): IPlacesRepository

}
