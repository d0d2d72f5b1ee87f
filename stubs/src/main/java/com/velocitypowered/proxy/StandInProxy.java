// Stand-in for the Velocity proxy: loads the plug-in, then runs "<who> <command>" lines.
package com.velocitypowered.proxy;

import com.velocitypowered.api.command.Command;
import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.command.CommandMeta;
import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.command.SimpleCommand;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.network.ProtocolVersion;
import com.velocitypowered.api.proxy.ConnectionRequestBuilder;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.proxy.ServerConnection;
import com.velocitypowered.api.proxy.server.RegisteredServer;
import com.velocitypowered.api.proxy.server.ServerInfo;
import com.velocitypowered.api.proxy.server.ServerPing;

import io.github.talvilin.vLobbyConnect.VelocityPlugin;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Scanner;
import java.util.concurrent.CompletableFuture;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.slf4j.LoggerFactory;

/**
 * Args: the data directory, then backend servers as name=online/max.
 */
public class StandInProxy implements ProxyServer, CommandManager {
  private final Map<String, SimpleCommand> commands = new HashMap<>();
  private final Map<String, RegisteredServer> servers = new HashMap<>();
  private final Map<String, CommandSource> sources = new HashMap<>();
  private final StringBuilder told = new StringBuilder();

  public StandInProxy(Path dataDirectory, String... servers) {
    for (String server : servers) {
      String[] counts = server.split("[=/]");
      this.servers.put(counts[0], new Backend(counts));
    }
    new VelocityPlugin(this, LoggerFactory.getLogger("vlobbyconnect"), dataDirectory)
        .onProxyInitialization(new ProxyInitializeEvent());
  }

  public static void main(String[] args) {
    StandInProxy proxy = new StandInProxy(Path.of(args[0]), Arrays.copyOfRange(args, 1, args.length));
    for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
      System.out.print(proxy.run(in.nextLine()));
    }
  }

  public String run(String line) {
    told.setLength(0);
    String[] words = line.trim().split(" ", 2);
    String[] who = words[0].split("@");
    CommandSource source = sources.computeIfAbsent(who[0], name -> who.length == 1
        ? new Console(name) : new StandInPlayer(name, ProtocolVersion.valueOf(who[1])));
    SimpleCommand command = commands.get(words[1]);
    SimpleCommand.Invocation invocation = () -> source;
    // Unknown command covers both an unregistered alias and a refused permission, and the whole
    // rest of the line must equal the alias exactly, unlike Velocity, which splits off arguments
    // and ignores alias case.
    if (command != null && command.hasPermission(invocation)) {
      command.execute(invocation);
    } else {
      source.sendMessage(Component.text("Unknown command"));
    }
    return told.toString();
  }

  @Override
  public CommandManager getCommandManager() {
    return this;
  }

  @Override
  public Optional<RegisteredServer> getServer(String name) {
    return Optional.ofNullable(servers.get(name));
  }

  @Override
  public CommandMeta.Builder metaBuilder(String alias) {
    return () -> () -> List.of(alias);
  }

  @Override
  public void register(CommandMeta meta, Command command) {
    meta.getAliases().forEach(alias -> commands.put(alias, (SimpleCommand) command));
  }

  private class Console implements CommandSource {
    final String name;

    Console(String name) {
      this.name = name;
    }

    @Override
    public boolean hasPermission(String permission) {
      // The console holds every permission, a player none.
      return !(this instanceof Player);
    }

    @Override
    public void sendMessage(Component message) {
      told.append(name + ": " + LegacyComponentSerializer.legacyAmpersand().serialize(message) + "\n");
    }
  }

  private class StandInPlayer extends Console implements Player {
    final ProtocolVersion version;
    Backend current;

    StandInPlayer(String name, ProtocolVersion version) {
      super(name);
      this.version = version;
    }

    @Override
    public String getUsername() {
      return name;
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
      return version;
    }

    @Override
    public Optional<ServerConnection> getCurrentServer() {
      return Optional.ofNullable(current).map(server -> () -> server.info);
    }

    @Override
    public ConnectionRequestBuilder createConnectionRequest(RegisteredServer server) {
      // The connection completes at once: the player is moved and the backend's online count
      // rises, unlike Velocity, which connects asynchronously and can fail.
      return () -> {
        current = (Backend) server;
        current.online++;
        told.append(name + ": connected to " + current.info.getName() + "\n");
      };
    }
  }

  private static class Backend implements RegisteredServer {
    final ServerInfo info;
    int online;
    final int max;

    Backend(String[] counts) {
      this.info = new ServerInfo(counts[0]);
      this.online = Integer.parseInt(counts[1]);
      this.max = Integer.parseInt(counts[2]);
    }

    @Override
    public CompletableFuture<ServerPing> ping() {
      // Answers at once from the current counts instead of contacting a server, unlike Velocity.
      return CompletableFuture.completedFuture(new ServerPing(new ServerPing.Players(online, max)));
    }
  }
}
