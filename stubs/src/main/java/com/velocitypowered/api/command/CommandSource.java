// Velocity API stand-in.
package com.velocitypowered.api.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSource extends Audience {
  /**
   * Abstract here; Velocity gives it a default via PermissionSubject.
   */
  boolean hasPermission(String permission);
}
