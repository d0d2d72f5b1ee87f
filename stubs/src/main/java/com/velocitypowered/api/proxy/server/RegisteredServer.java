// Velocity API stand-in.
package com.velocitypowered.api.proxy.server;

import java.util.concurrent.CompletableFuture;

public interface RegisteredServer {
  CompletableFuture<ServerPing> ping();
}
