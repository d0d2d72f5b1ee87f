// Velocity API stand-in.
package com.velocitypowered.api.command;

public interface CommandManager {
  /**
   * Velocity's builder also sets aliases, hint and plugin.
   */
  CommandMeta.Builder metaBuilder(String alias);

  void register(CommandMeta meta, Command command);
}
