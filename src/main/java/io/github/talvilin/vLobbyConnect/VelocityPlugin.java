/*
 * Builds one Config from config.yml in the plug-in's data directory when the proxy initializes,
 * then registers vlobbyreload and lobby, passing that same Config to both. reloadConfig hands back
 * the result of Config.reload.
 */
package io.github.talvilin.vLobbyConnect;

import com.google.inject.Inject;
import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.plugin.Plugin;
import com.velocitypowered.api.plugin.annotation.DataDirectory;
import com.velocitypowered.api.proxy.ProxyServer;

import java.nio.file.Path;

import org.slf4j.Logger;

/**
 * The plug-in class Velocity creates; its commands share one Config, which reloads in place.
 */
@Plugin(id = "vlobbyconnect", name = "vLobbyConnect", version = Constants.VERSION)
public class VelocityPlugin {
  private final ProxyServer server;
  private final Logger logger;
  private final Path dataDirectory;
  /**
   * Null until onProxyInitialization runs, so reloadConfig must not be called before then.
   */
  private Config config;

  @Inject
  public VelocityPlugin(ProxyServer server, Logger logger, @DataDirectory Path dataDirectory) {
    this.server = server;
    this.logger = logger;
    this.dataDirectory = dataDirectory;
  }

  @Subscribe
  public void onProxyInitialization(ProxyInitializeEvent event) {
    // After this the file exists with default contents, which the test checks for lobby-1 mapped
    // to 1.20.
    config = new Config(dataDirectory.resolve("config.yml").toFile(), logger);
    CommandManager commandManager = server.getCommandManager();
    commandManager.register(commandManager.metaBuilder("vlobbyreload").build(),
        new ReloadCommand(this, logger, config));
    commandManager.register(commandManager.metaBuilder("lobby").build(),
        new LobbyCommand(server, config));
  }

  public boolean reloadConfig() {
    return config.reload();
  }
}
