package io.github.talvilin.vLobbyConnect;

/**
 * Constants for vLobbyConnect plugin.
 */
public final class Constants {
  // Version
  public static final String VERSION = "2.2.0";
  
  /**
   * Holds static values only, so no instance is ever needed.
   */
  private Constants() {
    // Prevent instantiation
  }
}
