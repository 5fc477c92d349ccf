package com.nordevio.scheduling.di;

/**
 * A wrapper class over the hilt module SchedulingBindingModule.
 */
@dagger.Module(includes = SchedulingBindingModule.class)
public final class HiltWrapper_SchedulingBindingModule {}
