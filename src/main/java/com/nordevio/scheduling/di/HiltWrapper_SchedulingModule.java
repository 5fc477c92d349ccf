package com.nordevio.scheduling.di;

/**
 * A wrapper class over the hilt module SchedulingModule.
 */
@dagger.Module(includes = SchedulingModule.class)
public final class HiltWrapper_SchedulingModule {}
