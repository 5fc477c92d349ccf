package com.nordevio.scheduling.di;

/**
 * A wrapper class over the hilt module SchedulingSdkModule.
 */
@dagger.Module(includes = SchedulingSdkModule.class)
public final class HiltWrapper_SchedulingSdkModule {}
