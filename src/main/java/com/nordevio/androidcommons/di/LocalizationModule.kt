/*
 * Hilt module that provides the country list, read from the application context through
 * CountryHelper and kept as a singleton. Because of that scope, the reading happens at most once
 * for each singleton component.
 */
package com.nordevio.androidcommons.di

import android.content.Context
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.common_list.country.CountryHelper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object LocalizationModule {

    @Provides
    @Singleton
    fun countryDtoList(@ApplicationContext context: Context): CountryDtoList {
        return CountryHelper.readCountryCurrencyJson(context)
    }
}
