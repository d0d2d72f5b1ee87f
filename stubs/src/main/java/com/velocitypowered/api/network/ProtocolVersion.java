// Velocity API stand-in.
package com.velocitypowered.api.network;

public enum ProtocolVersion {
  /**
   * Only three versions here; Velocity lists every supported protocol.
   */
  MINECRAFT_1_8("1.8"), MINECRAFT_1_20_3("1.20.3"), MINECRAFT_1_21("1.21");

  private final String versionIntroducedIn;

  ProtocolVersion(String versionIntroducedIn) {
    this.versionIntroducedIn = versionIntroducedIn;
  }

  public String getVersionIntroducedIn() {
    return versionIntroducedIn;
  }
}
