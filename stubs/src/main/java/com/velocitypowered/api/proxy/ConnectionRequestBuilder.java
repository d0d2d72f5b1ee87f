// Velocity API stand-in.
package com.velocitypowered.api.proxy;

public interface ConnectionRequestBuilder {
  void fireAndForget();
}
