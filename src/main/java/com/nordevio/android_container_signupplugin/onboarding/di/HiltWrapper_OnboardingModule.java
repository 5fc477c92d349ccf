/*
 * Declares a Dagger module whose only content is including OnboardingModule.
 */
package com.nordevio.android_container_signupplugin.onboarding.di;

import dagger.Module;

@Module(
    includes = {
        OnboardingModule.class
    }
)
public final class HiltWrapper_OnboardingModule {
}
