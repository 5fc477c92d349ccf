/*
 * Empty Dagger module whose only job is including WebSocketModule's bindings.
 */
package com.nordevio.web_socket.di;

@dagger.Module(
    includes = com.nordevio.web_socket.di.WebSocketModule.class
)
public final class HiltWrapper_WebSocketModule {
}
