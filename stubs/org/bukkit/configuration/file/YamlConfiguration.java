// Stand-in for the Bukkit/Spigot API (no registry serves it): what StaffShift uses.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    // As on a server, a file that can't be read gives an empty configuration
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            // Bad YAML throws here; Bukkit logs it and loads nothing.
            Map<?, ?> map = new Yaml().load(reader);
            if (map != null) {
                config.root = map;
            }
        } catch (IOException ex) {
            System.err.println("Cannot load " + file + ": " + ex);
        }
        return config;
    }
}
