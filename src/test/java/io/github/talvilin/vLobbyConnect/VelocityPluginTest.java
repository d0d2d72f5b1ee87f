/*
 * Runs the plug-in end to end through StandInProxy, which creates it, fires initialization and
 * returns the lines each command sent, prefixed by the sender's name. A sender is written as a
 * bare name for the console or name@PROTOCOL for a player, and a backend as name=online/max. The
 * cases cover copying and reloading config.yml, built-in messages for unusable files, and how
 * lobby connects, refuses or reports full servers.
 */
package io.github.talvilin.vLobbyConnect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velocitypowered.proxy.StandInProxy;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in through the stand-in proxy, as the start does.
 */
class VelocityPluginTest {
  @TempDir
  Path dataDirectory;

  @Test
  void startCopiesConfigAndOnlyConsoleReloadsIt() throws Exception {
    StandInProxy proxy = new StandInProxy(dataDirectory);
    Path file = dataDirectory.resolve("config.yml");
    assertTrue(Files.readString(file).contains("lobby-1: \"1.20\""));
    assertEquals("console: &aConfiguration reloaded successfully.\n", proxy.run("console vlobbyreload"));
    // The file now holds only a reload-success message, so the second reload on the same proxy
    // must pick up the new text in place.
    Files.writeString(file, "messages:\n  reload-success: \"&aDone\"\n");
    assertEquals("console: &aDone\n", proxy.run("console vlobbyreload"));
    // A player sees Unknown command because vlobbyreload is registered, so StandInProxy prints
    // this only when hasPermission refuses.
    assertEquals("alice: Unknown command\n", proxy.run("alice@MINECRAFT_1_20_3 vlobbyreload"));
  }

  @Test
  void emptyCommentOnlyAndUnparsableConfigKeepBuiltIns() throws Exception {
    // The texts are empty, comment-only and not valid YAML; in each case the players-only message
    // still comes out.
    for (String text : new String[] {"", "# comment\n", "messages: [\n"}) {
      Files.writeString(dataDirectory.resolve("config.yml"), text);
      // A new proxy per text, so each file is read at initialization.
      StandInProxy proxy = new StandInProxy(dataDirectory);
      assertEquals("console: &cThis command can only be used by players.\n", proxy.run("console lobby"));
      assertEquals("alice: Unknown command\n", proxy.run("alice@MINECRAFT_1_20_3 vlobbyreload"));
    }
  }

  @Test
  void lobbyConnectsPlayerToLobbyForItsVersionOnce() {
    // lobby-1 starts empty with room for one, and lobby-legacy is full at 20 of 20.
    StandInProxy proxy = new StandInProxy(dataDirectory, "lobby-1=0/1", "lobby-legacy=20/20");
    assertEquals("alice: connected to lobby-1\n", proxy.run("alice@MINECRAFT_1_20_3 lobby"));
    // The first call moved the player onto lobby-1, so the second finds them already on a lobby
    // server.
    assertEquals("alice: &cYou are already in a lobby.\n", proxy.run("alice@MINECRAFT_1_20_3 lobby"));
  }

  @Test
  void lobbyRefusesConsoleMissingAndFullLobbies() {
    // Only the full legacy lobby is registered, so getServer finds nothing for lobby-1.
    StandInProxy proxy = new StandInProxy(dataDirectory, "lobby-legacy=20/20");
    assertEquals("console: &cThis command can only be used by players.\n", proxy.run("console lobby"));
    // No configured prefix matches 1.21, so the no-lobbies text carries the player's version.
    assertEquals("dave: &cNo lobbies available for your Minecraft version (1.21).\n",
        proxy.run("dave@MINECRAFT_1_21 lobby"));
    // lobby-1 serves 1.20 in config.yml, but the proxy does not know it.
    assertEquals("bob: &cNo lobbies available for your Minecraft version (1.20.3).\n",
        proxy.run("bob@MINECRAFT_1_20_3 lobby"));
    // A 1.8 client matches lobby-legacy, which is registered but full, so served is true and the
    // full message is sent.
    assertEquals("carol: &cAll lobbies are full, please try again later.\n", proxy.run("carol@MINECRAFT_1_8 lobby"));
  }
}
