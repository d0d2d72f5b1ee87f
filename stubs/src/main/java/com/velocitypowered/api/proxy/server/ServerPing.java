// Velocity API stand-in.
package com.velocitypowered.api.proxy.server;

import java.util.Optional;

public final class ServerPing {
  private final Players players;

  /**
   * Velocity's constructor also takes version, description and favicon.
   */
  public ServerPing(Players players) {
    this.players = players;
  }

  public Optional<Players> getPlayers() {
    return Optional.ofNullable(players);
  }

  public static final class Players {
    private final int online;
    private final int max;

    public Players(int online, int max) {
      this.online = online;
      this.max = max;
    }

    public int getOnline() {
      return online;
    }

    public int getMax() {
      return max;
    }
  }
}
