// Velocity API stand-in.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.network.ProtocolVersion;
import com.velocitypowered.api.proxy.server.RegisteredServer;

import java.util.Optional;

/**
 * Velocity's Player also extends further interfaces besides CommandSource.
 */
public interface Player extends CommandSource {
  String getUsername();

  ProtocolVersion getProtocolVersion();

  Optional<ServerConnection> getCurrentServer();

  ConnectionRequestBuilder createConnectionRequest(RegisteredServer server);
}
