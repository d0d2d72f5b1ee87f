/*
 * Answers the lobby command by moving a player onto a backend chosen from the configured lobby
 * map, whose keys are server names and whose values are version prefixes. Non-player sources, and
 * players already on a lobby server, only get a message. Otherwise the matching lobbies are pinged
 * in map order until one reports room.
 */
package io.github.talvilin.vLobbyConnect;

import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.command.SimpleCommand;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.proxy.server.RegisteredServer;
import com.velocitypowered.api.proxy.server.ServerPing;

import java.util.Map;
import java.util.Optional;

/**
 * Sends a player to a lobby for their Minecraft version; lobbies are read from Config on every call.
 */
public class LobbyCommand implements SimpleCommand {
  private final ProxyServer server;
  private final Config config;

  public LobbyCommand(ProxyServer server, Config config) {
    this.server = server;
    this.config = config;
  }

  @Override
  public void execute(Invocation invocation) {
    CommandSource source = invocation.source();
    if (!(source instanceof Player)) {
      source.sendMessage(config.getMessage("players-only"));
      return;
    }
    Player player = (Player) source;
    Map<String, String> lobbies = config.getLobbies();
    // Being on any server whose name is a lobby key counts, whatever its version; a player with no
    // current server counts as outside every lobby.
    if (player.getCurrentServer()
        .map(current -> lobbies.containsKey(current.getServerInfo().getName())).orElse(false)) {
      player.sendMessage(config.getMessage("already-in-lobby"));
      return;
    }

    // A lobby's version starts the player's, so "1.20" serves 1.20.3; the first with room wins.
    String version = player.getProtocolVersion().getVersionIntroducedIn();
    // Set when at least one matching lobby is known to the proxy, so the full message is chosen
    // only then and the no-lobbies message otherwise.
    boolean served = false;
    for (Map.Entry<String, String> lobby : lobbies.entrySet()) {
      // A lobby name the proxy does not know gives an empty candidate and is skipped like a
      // version mismatch.
      Optional<RegisteredServer> candidate = version.startsWith(lobby.getValue())
          ? server.getServer(lobby.getKey()) : Optional.empty();
      if (candidate.isPresent()) {
        served = true;
        // join waits for each ping before the next lobby is tried.
        Optional<ServerPing.Players> players = candidate.get().ping().join().getPlayers();
        // A ping without player counts is taken as having room; 19 of 20 online passes, 20 of 20
        // is skipped.
        if (players.isEmpty() || players.get().getOnline() < players.get().getMax()) {
          player.createConnectionRequest(candidate.get()).fireAndForget();
          return;
        }
      }
    }
    // For example, a 1.21 client with only "1.20" and "1.8" lobbies matches nothing, so no-lobbies
    // is sent with player_version 1.21.
    player.sendMessage(served ? config.getMessage("lobbies-full")
        : config.getMessage("no-lobbies", Map.of("player_version", version)));
  }
}
