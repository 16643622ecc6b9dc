/*
 * Handles /resumeshift. A player holding ss.resume whose name is in pauseList is moved from it to
 * dutyList and told the shift has resumed. Otherwise they get the cannot-resume or no-permission
 * message, and the console gets the console-only error.
 */
package com.gitlab.alnovex.commands;

import com.gitlab.alnovex.StaffShift;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ResumeShift implements CommandExecutor {
    private StaffShift main = StaffShift.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            // Unlike the other commands, op status is not checked; only ss.resume grants this.
            if (sender.hasPermission("ss.resume")) {
                if (main.pauseList.contains(sender.getName())) {
                    main.pauseList.remove(sender.getName());
                    main.dutyList.add(sender.getName());
                    sender.sendMessage(main.shiftResumedMessage);
                } else {
                    sender.sendMessage(main.cantResumeShiftMessage);
                }
            } else {
                sender.sendMessage(main.noPermissionMessage);
            }
        } else {
            main.console.sendMessage(main.consoleCommandErrorMessage);
        }
        return false;
    }
}
