// Velocity API stand-in.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.proxy.server.RegisteredServer;

import java.util.Optional;

public interface ProxyServer {
  CommandManager getCommandManager();

  Optional<RegisteredServer> getServer(String name);
}
