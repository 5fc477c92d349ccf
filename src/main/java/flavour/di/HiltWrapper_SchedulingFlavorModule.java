package flavour.di;

/**
 * A wrapper class over the hilt module SchedulingFlavorModule.
 */
@dagger.Module(includes = SchedulingFlavorModule.class)
public final class HiltWrapper_SchedulingFlavorModule {}
