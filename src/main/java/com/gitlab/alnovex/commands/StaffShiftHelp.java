/*
 * Handles /staffshift. With no arguments it prints the help page to a player holding ss.help or
 * op, and with the single argument 'reload' it reloads the plugin for a player holding ss.reload
 * or op. Any other argument form produces no output, and non-player senders get the console-only
 * error.
 */
package com.gitlab.alnovex.commands;

import com.gitlab.alnovex.StaffShift;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StaffShiftHelp implements CommandExecutor {
    private StaffShift main = StaffShift.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            if (args.length == 0) {
                if (!sender.hasPermission("ss.help") && !sender.isOp()) {
                    sender.sendMessage(main.noPermissionMessage);
                } else {
                    sender.sendMessage("§7===== §bStaffShift §7=====");
                    sender.sendMessage("§b/ss §7- Displays the help page.");
                    sender.sendMessage("§b/ss reload §7- Reloads the config.yml.");
                    sender.sendMessage("§b/startshift §7- Starts a shift.");
                    sender.sendMessage("§b/endshift §7- Ends a shift.");
                    // The placeholder is replaced with the configured shiftTimeoutLength, so a
                    // value of 300 reads 'within 300 seconds'.
                    sender.sendMessage("§b/resumeshift §7- Lets you resume a shift within %shiftTimeoutLength% seconds of reconnecting."
                            .replaceAll("%shiftTimeoutLength%", String.valueOf(main.shiftTimeoutLength)));
                }
            }

            // This is a separate if rather than an else, but a zero-argument call cannot match it,
            // so each call does at most one action.
            if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                if (!sender.hasPermission("ss.reload") && !sender.isOp()) {
                    System.out.println("no perm");
                    sender.sendMessage(main.noPermissionMessage);
                } else {
                    // Runs disable then enable, so the confirmation below is sent only after the
                    // whole setup has run again.
                    main.reloadConfigFile();
                    sender.sendMessage("§eConfig reloaded");
                }
            }
        } else {
            sender.sendMessage(main.consoleCommandErrorMessage);
        }
        return false;
    }
}
