// Velocity API stand-in.
package com.velocitypowered.api.proxy.server;

public final class ServerInfo {
  private final String name;

  /**
   * Takes only a name; Velocity's also requires an address.
   */
  public ServerInfo(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
