/*
 * Handles /startshift. A player holding ss.start or op who is not already on dutyList is added to
 * it, and when database logging is on a row marked on duty is inserted with their UUID, name and
 * start timestamp. The other notifyList players are told, with an optional click sound, and the
 * player gets a confirmation and an optional sound. Players already on duty get an error, and the
 * console gets the console-only error. EndShift later closes that row by matching the UUID and the
 * on-duty flag.
 */
package com.gitlab.alnovex.commands;

import com.gitlab.alnovex.StaffShift;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class StartShift implements CommandExecutor {
    private StaffShift main = StaffShift.getInstance();
    private List<Player> notifyList = main.notifyList;
    File file;
    YamlConfiguration config;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (!sender.hasPermission("ss.start") && !sender.isOp()) {
                sender.sendMessage(main.noPermissionMessage);
            } else {
                // The name check keeps duplicates out of dutyList and stops a second open row from
                // being inserted for the same player.
                if (main.dutyList.contains(sender.getName())) {
                    sender.sendMessage(main.alreadyOnDutyMessage);
                } else {
                    // Produces text with weekday, month, day, year and 12-hour clock with AM/PM,
                    // stored as it is in the char(36) `Start Time` column.
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("E, MMM dd yyyy hh:mm:ss a");
                    LocalDateTime dateTime = LocalDateTime.now();

                    String formattedDate = formatter.format(dateTime);

                    // The name is added before the insert, so a failed database write still leaves
                    // the player on duty in game.
                    main.dutyList.add(sender.getName());

                    if (main.databaseLogging) {
                        try {
                            PreparedStatement statement = main.sqlConnection.getConnection().prepareStatement(
                                    "INSERT IGNORE INTO shift_records (`On Duty`,`UUID`, `Username`, `Start Time`) VALUES (1, ?, ?, ?);");
                            statement.setString(1, player.getUniqueId().toString());
                            statement.setString(2, player.getName());
                            statement.setString(3, formattedDate);
                            statement.execute();
                            statement.close();
                        } catch (SQLException ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (!notifyList.isEmpty()) {
                        notifyList.forEach(staff -> {
                            // The starting player is skipped for both the message and the sound;
                            // they receive shiftStartedMessage below instead.
                            if (!sender.getName().equals(staff.getName())) {
                                staff.sendMessage(main.notifyShiftStartMessage
                                        .replaceAll("%playerName%", sender.getName()));
                            }

                            if (main.soundEffects && !sender.getName().equals(staff.getName())) {
                                staff.playSound(staff.getEyeLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                            }
                        });
                    }

                    sender.sendMessage(main.shiftStartedMessage);

                    if (main.soundEffects) {
                        player.playSound(player.getEyeLocation(), Sound.UI_TOAST_IN, 1f, 1f);
                    }
                }
            }
        } else {
            main.console.sendMessage(main.consoleCommandErrorMessage);
        }
        return false;
    }
}
