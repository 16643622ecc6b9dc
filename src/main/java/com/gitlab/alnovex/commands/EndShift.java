/*
 * Handles /endshift. A player with ss.end or op who is on dutyList is removed from it, and when
 * logging is on the open database row for their UUID is closed with an end timestamp. They then
 * get a confirmation and an optional sound, and every other notifyList player gets a notice.
 * Players who are not on duty get an error, and the console gets the console-only error.
 */
package com.gitlab.alnovex.commands;

import com.gitlab.alnovex.StaffShift;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EndShift implements CommandExecutor {
    private StaffShift main = StaffShift.getInstance();
    private StartShift start = new StartShift();
    private List<Player> notifyList = main.notifyList;

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (!sender.hasPermission("ss.end") && !sender.isOp()) {
                sender.sendMessage(main.noPermissionMessage);
            } else if (main.dutyList.contains(sender.getName())) {
                main.dutyList.remove(sender.getName());

                // Uses the same pattern as StartShift, so start and end times are stored in one
                // text format: short weekday, month, day, year and 12-hour time with AM/PM, in
                // server local time.
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("E, MMM dd yyyy hh:mm:ss a");
                LocalDateTime dateTime = LocalDateTime.now();

                String formattedDate = formatter.format(dateTime);

                if (main.databaseLogging) {
                    try {
                        // Matches only rows still marked on duty for this UUID, so finished shifts
                        // keep their end time; setting `On Duty` to 0 closes the row StartShift
                        // inserted.
                        PreparedStatement statement = main.sqlConnection.getConnection().prepareStatement(
                                "UPDATE shift_records SET `On Duty` = 0, `End Time` = ? WHERE `On Duty` = 1 AND `UUID` = ?");
                        statement.setString(1, formattedDate);
                        statement.setString(2, player.getUniqueId().toString());

                        statement.executeUpdate();

                        statement.close();
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }

                if (main.soundEffects) {
                    player.playSound(player.getEyeLocation(), Sound.UI_TOAST_OUT, 1f, 1f);
                }

                sender.sendMessage(main.shiftEndedMessage);

                if (!notifyList.isEmpty()) {
                    notifyList.forEach(staff -> {
                        // The player ending the shift is skipped for both the message and the
                        // sound, since they already got shiftEndedMessage.
                        if (!sender.getName().equals(staff.getName())) {
                            staff.sendMessage(main.notifyShiftEndMessage.replaceAll("%playerName%", sender.getName()));
                        }

                        if (main.soundEffects && !sender.getName().equals(staff.getName())) {
                            staff.playSound(staff.getEyeLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                        }
                    });
                }
            } else {
                sender.sendMessage(main.cantEndNotOnDutyMessage);
            }
        } else {
            main.console.sendMessage(main.consoleCommandErrorMessage);
        }
        return false;
    }
}
