/*
 * Dagger module binding IntercomClient as the singleton ExternalSupportClient for this flavour.
 */
package flavour.di

import com.nordevio.scheduling.support.ExternalSupportClient
import dagger.Binds
import dagger.Module
import flavour.support.IntercomClient
import javax.inject.Singleton

@Module
interface SchedulingFlavorModule {
    @Binds
    @Singleton
    fun externalSupportClient(impl: IntercomClient): ExternalSupportClient
}
