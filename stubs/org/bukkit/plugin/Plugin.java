// Stand-in for the Bukkit/Spigot API (no registry serves it): what StaffShift uses.
package org.bukkit.plugin;

public interface Plugin {
    PluginDescriptionFile getDescription();

    void reloadConfig();

    void onEnable();

    void onDisable();
}
