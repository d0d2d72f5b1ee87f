/*
 * Loads a YAML file into memory and serves lobby entries, chat messages and permission nodes from
 * it, falling back to the built-in tables when the file is missing, empty or unparsable. The
 * constructor seeds the messages and permissions maps from the static defaults and then calls
 * reload. reload rebuilds those maps with file values laid over the defaults and keeps the parsed
 * tree for getLobbies. getMessage and getPermission read only the merged maps, so they keep
 * answering even when no file was ever read.
 */
package io.github.talvilin.vLobbyConnect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.slf4j.Logger;
import org.yaml.snakeyaml.Yaml;

public class Config {
    private final File configFile;
    private final Logger logger;
    /**
     * Parsed YAML root; stays null until a non-empty file parses, and getLobbies then returns an
     * empty map.
     */
    private Map<String, Object> config;
    /**
     * Merged message templates keyed by name; they always hold every default key, because reload
     * only adds or overwrites entries after restoring the defaults.
     */
    private final Map<String, String> messages;
    private final Map<String, String> permissions;
    
    // Embedded defaults for when config.yml fails to load
    private static final Map<String, String> DEFAULT_MESSAGES = new HashMap<>();
    private static final Map<String, String> DEFAULT_PERMISSIONS = new HashMap<>();
    
    static {
        DEFAULT_MESSAGES.put("no-lobbies", "&cNo lobbies available for your Minecraft version (%player_version%).");
        DEFAULT_MESSAGES.put("lobbies-full", "&cAll lobbies are full, please try again later.");
        DEFAULT_MESSAGES.put("reload-success", "&aConfiguration reloaded successfully.");
        DEFAULT_MESSAGES.put("reload-error", "&cError reloading configuration: %error%");
        DEFAULT_MESSAGES.put("no-permission", "&cYou don't have permission to use this command.");
        DEFAULT_MESSAGES.put("already-in-lobby", "&cYou are already in a lobby.");
        DEFAULT_MESSAGES.put("players-only", "&cThis command can only be used by players.");
        
        DEFAULT_PERMISSIONS.put("reload", "vlobbyconnect.admin.reload");
    }

    public Config(File configFile, Logger logger) {
        this.configFile = configFile;
        this.logger = logger;
        this.messages = new HashMap<>(DEFAULT_MESSAGES);
        this.permissions = new HashMap<>(DEFAULT_PERMISSIONS);
        this.reload();
    }

    public boolean reload() {
        try {
            // Create plugin directory if it doesn't exist
            configFile.getParentFile().mkdirs();

            // Create default config if it doesn't exist
            if (!configFile.exists()) {
                // Copies the bundled default file out of the plugin jar on first run; if that
                // resource is missing, reload returns true at once with config left unset, so the
                // built-in tables are used.
                try (InputStream defaultConfig = getClass().getResourceAsStream("/config.yml")) {
                    if (defaultConfig == null) {
                        logger.warn("Default config.yml not found in plugin resources, using embedded defaults");
                        return true;
                    }
                    Files.copy(defaultConfig, configFile.toPath());
                    logger.info("Created default config.yml");
                }
            }

            // Load config
            Yaml yaml = new Yaml();
            String configContent = Files.readString(configFile.toPath());
            
            // If config is empty, use embedded defaults
            if (configContent.trim().isEmpty()) {
                logger.warn("Config file is empty, using embedded defaults");
                // Returns before the maps are reset, so values from an earlier successful load in
                // this run stay in effect.
                return true;
            }
            
            this.config = yaml.load(configContent);
            // Defaults are restored before the null check so a file that parses to nothing still
            // leaves a complete set of messages and permissions.
            messages.clear();
            messages.putAll(DEFAULT_MESSAGES);
            permissions.clear();
            permissions.putAll(DEFAULT_PERMISSIONS);
            
            if (this.config == null) {
                // If parsing failed, use embedded defaults
                logger.warn("Failed to parse config.yml - using embedded defaults");
                return true;
            }
            
            // Merge configured sections over the defaults (missing sections keep the defaults)
            if (config.containsKey("messages")) {
                // Unchecked cast: a section that is not a mapping, or a key with no value, throws
                // here and lands in the generic catch, returning false with the defaults plus
                // whatever earlier section was already merged.
                Map<String, Object> messagesSection = (Map<String, Object>) config.get("messages");
                for (Map.Entry<String, Object> entry : messagesSection.entrySet()) {
                    if (entry.getValue() != null) {
                        // Scalars are stored through toString, so a YAML number 5 becomes "5";
                        // null values are skipped and keep the default.
                        messages.put(entry.getKey(), entry.getValue().toString());
                    }
                }
            }

            if (config.containsKey("permissions")) {
                Map<String, Object> permissionsSection = (Map<String, Object>) config.get("permissions");
                for (Map.Entry<String, Object> entry : permissionsSection.entrySet()) {
                    if (entry.getValue() != null) {
                        permissions.put(entry.getKey(), entry.getValue().toString());
                    }
                }
            }

            return true;
        } catch (IOException e) {
            logger.warn("Failed to load config.yml - using embedded defaults", e);
            // Both failure paths return false, which ReloadCommand reports to the sender as a
            // reload error.
            return false;
        } catch (Exception e) {
            logger.warn("Error parsing config.yml - using embedded defaults", e);
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getLobbies() {
        if (config == null) {
            return new HashMap<>();
        }
        // A missing lobbies key yields an empty map, while a non-mapping value makes the cast
        // throw to the caller because this method has no catch; for lobbies: {lobby1: 25565} the
        // result is {lobby1="25565"}, and a new map is built on each call.
        Map<String, Object> lobbies = (Map<String, Object>) config.getOrDefault("lobbies", new HashMap<>());
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : lobbies.entrySet()) {
            if (entry.getValue() != null) {
                result.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return result;
    }

    public Component getMessage(String key, Map<String, String> placeholders) {
        // Use defaults map (kept in sync with config.yml if config loaded)
        String message = messages.get(key);
        if (message == null) {
            // If message not found, use default
            message = DEFAULT_MESSAGES.getOrDefault(key, "&cMessage not found: " + key);
        }
        
        if (placeholders != null) {
            for (Map.Entry<String, String> entry : placeholders.entrySet()) {
                // Each placeholder name is wrapped in percent signs and all its occurrences are
                // replaced, e.g. {error=timeout} turns "%error%" into "timeout"; a null value
                // prints as "null", and tokens with no entry are left as typed.
                message = message.replace("%" + entry.getKey() + "%", String.valueOf(entry.getValue()));
            }
        }
        
        // Ampersand codes such as &a and &c become colored component text here, after
        // substitution, so codes inside placeholder values are interpreted too.
        return LegacyComponentSerializer.legacyAmpersand().deserialize(message);
    }

    public Component getMessage(String key) {
        return getMessage(key, null);
    }
    
    public String getPermission(String key) {
        // Use defaults map (kept in sync with config.yml if config loaded)
        return permissions.getOrDefault(key, DEFAULT_PERMISSIONS.getOrDefault(key, ""));
    }
}
