/*
 * Handles the proxy command that reloads configuration. It looks up the reload permission from
 * Config, asks VelocityPlugin to reload, and reports the outcome to the sender using Config's
 * message templates. The same Config instance supplies both the permission check and the replies,
 * so the texts come from whatever values it holds when each message is built.
 */
package io.github.talvilin.vLobbyConnect;

import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.command.SimpleCommand;
import com.velocitypowered.api.proxy.Player;

import java.util.HashMap;

import org.slf4j.Logger;

public class ReloadCommand implements SimpleCommand {
  private final VelocityPlugin plugin;
  private final Logger logger;
  private final Config config;

  public ReloadCommand(VelocityPlugin plugin, Logger logger, Config config) {
    this.plugin = plugin;
    this.logger = logger;
    this.config = config;
  }

  @Override
  public void execute(Invocation invocation) {
    CommandSource source = invocation.source();

    // Check permission (an empty permission lets everyone run the command)
    String permission = config.getPermission("reload");
    // A denied sender gets the no-permission message and no reload is attempted.
    if (!permission.isEmpty() && !source.hasPermission(permission)) {
      source.sendMessage(config.getMessage("no-permission"));
      return;
    }

    try {
      // A false result sends reload-error with a fixed text, while a thrown exception sends its
      // message instead, which appears as "null" when the exception has none.
      boolean success = plugin.reloadConfig();
      
      if (success) {
        source.sendMessage(config.getMessage("reload-success"));
        // Non-player sources such as the console are logged as CONSOLE.
        logger.info("Configuration reloaded successfully by {}", 
            source instanceof Player 
                ? ((Player) source).getUsername() 
                : "CONSOLE");
      } else {
        HashMap<String, String> placeholders = new HashMap<>();
        placeholders.put("error", "Failed to reload config");
        source.sendMessage(config.getMessage("reload-error", placeholders));
      }
    } catch (Exception e) {
      HashMap<String, String> placeholders = new HashMap<>();
      placeholders.put("error", e.getMessage());
      source.sendMessage(config.getMessage("reload-error", placeholders));
      logger.error("Error reloading configuration", e);
    }
  }

  @Override
  public boolean hasPermission(Invocation invocation) {
    // An empty permission allows everyone, otherwise the source needs it
    String permission = config.getPermission("reload");
    // Applies the same rule as execute, so both agree on who may run the command.
    return permission.isEmpty() || invocation.source().hasPermission(permission);
  }
}
