package com.nordevio.scheduling.di;

/**
 * A wrapper class over the hilt module SchedulingLegacyModule.
 */
@dagger.Module(includes = SchedulingLegacyModule.class)
public final class HiltWrapper_SchedulingLegacyModule {}
