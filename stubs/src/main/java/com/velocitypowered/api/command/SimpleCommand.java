// Velocity API stand-in.
package com.velocitypowered.api.command;

public interface SimpleCommand extends Command {
  void execute(Invocation invocation);

  default boolean hasPermission(Invocation invocation) {
    return true;
  }

  /**
   * Velocity's Invocation also gives alias and arguments; here only the source.
   */
  interface Invocation {
    CommandSource source();
  }
}
