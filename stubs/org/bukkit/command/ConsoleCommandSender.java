// Stand-in for the Bukkit/Spigot API (no registry serves it): what StaffShift uses.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
