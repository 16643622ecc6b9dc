/*
 * Handles /dutylist. Players with ss.list or op get the on-duty names spliced into dutyListMessage
 * at the %dutyList% placeholder, each name a clickable JSON chat segment that pre-fills /msg with
 * that name. The console instead gets a plain text line in the server log. The list is the
 * plugin's shared dutyList held by reference, so later changes show on the next call.
 */
package com.gitlab.alnovex.commands;

import com.gitlab.alnovex.StaffShift;
import com.gitlab.alnovex.util.JSONMessage;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DutyList implements CommandExecutor {
    private StaffShift main = StaffShift.getInstance();
    private List<String> dutyList = main.dutyList;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (!sender.hasPermission("ss.list") && !sender.isOp()) {
                sender.sendMessage(main.noPermissionMessage);
            } else if (dutyList.isEmpty()) {
                sender.sendMessage(main.emptyDutyListMessage);
            } else {
                String messageFormat = main.dutyListMessage, finalStaffColor;
                // These stay -1 only until the match below; without a placeholder the method
                // returns before using them.
                int indexStart = -1, indexEnd = -1;
                String staffColor = null;

                // Finds the placeholder and an optional colour code directly before it
                String patternStr = "(\\u00A7[a-f0-9klmnor])?(%dutyList%)";
                Pattern pattern = Pattern.compile(patternStr);
                Matcher matcher = pattern.matcher(messageFormat);
                // The colour code captured just before the placeholder is reapplied to every name
                // and comma segment.
                if (matcher.find()) {
                    indexStart = matcher.start();
                    indexEnd = matcher.end();
                    staffColor = matcher.group(1);
                } else {
                    player.sendMessage(messageFormat);
                    return false;
                }

                // Example: '§7On duty: §a%dutyList%!' splits into '§7On duty: ', the colour '§a'
                // and '!'. The colour is dropped from the surrounding text and carried onto the
                // names instead.
                String beforePlaceHolder = messageFormat.substring(0, indexStart);
                String afterPlaceHolder = messageFormat.substring(indexEnd);

                JSONMessage message = JSONMessage.create(beforePlaceHolder);

                finalStaffColor = staffColor;

                if (dutyList.isEmpty()) {
                    message.then(finalStaffColor != null ?
                            finalStaffColor + "[]" :
                            "[]");
                } else {
                    // A separator goes before every name except the one at index 0, so [Alex, Sam]
                    // renders as 'Alex, Sam'.
                    dutyList.forEach(staff -> {
                        if (dutyList.indexOf(staff) != 0) {
                            message.then(finalStaffColor != null ?
                                    finalStaffColor + ", " :
                                    ", ");
                        }
                        message.then(finalStaffColor != null ?
                                finalStaffColor + staff :
                                staff).tooltip("Click to send this player a message!").suggestCommand("/msg " + staff);
                    });
                }

                message.then(afterPlaceHolder)
                        .send(player);
            }
        } else {
            // Arrays.toString gives '[Alex, Sam]', and the second replace strips every square
            // bracket in the line, leaving 'Alex, Sam'.
            main.getLogger().info(main.dutyListMessage
                    .replaceAll("%dutyList%", Arrays.toString(dutyList.toArray()))
                    .replaceAll("[\\[\\]]", ""));
        }
        return false;
    }
}
