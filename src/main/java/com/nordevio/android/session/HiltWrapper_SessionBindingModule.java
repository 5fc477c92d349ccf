/*
 * Dagger module with no bindings of its own that brings in SessionBindingModule's bindings by
 * inclusion.
 */
package com.nordevio.android.session;

@dagger.Module(includes = SessionBindingModule.class)
public final class HiltWrapper_SessionBindingModule {
}
