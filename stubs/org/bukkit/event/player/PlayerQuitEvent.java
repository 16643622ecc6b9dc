// Stand-in for the Bukkit/Spigot API (no registry serves it): what StaffShift uses.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent {
    private final Player player;

    public PlayerQuitEvent(Player player) {
        this.player = player;
    }

    public final Player getPlayer() {
        return player;
    }
}
