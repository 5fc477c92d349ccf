/*
 * Empty Dagger module whose only job is including WebSocketBindingModule's bindings.
 */
package com.nordevio.web_socket.di;

@dagger.Module(
    includes = com.nordevio.web_socket.di.WebSocketBindingModule.class
)
public final class HiltWrapper_WebSocketBindingModule {
}
