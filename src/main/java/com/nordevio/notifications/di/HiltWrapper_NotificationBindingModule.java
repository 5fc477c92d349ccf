/*
 * Pulls NotificationBindingModule's bindings into any component that installs this empty module.
 */
package com.nordevio.notifications.di;

import dagger.Module;

@Module(
    includes = {
    NotificationBindingModule.class
})
public final class HiltWrapper_NotificationBindingModule {
}
