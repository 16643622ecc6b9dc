/*
 * Moves a quitting player's name from the duty list to the pause list, where PlayerJoin finds it
 * on rejoin to restart the shift timeout.
 */
package com.gitlab.alnovex.events;

import com.gitlab.alnovex.StaffShift;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerLeave implements Listener {

	private StaffShift main = StaffShift.getInstance();

	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent event) {
		Player player = event.getPlayer();

		if (main.dutyList.contains(player.getName())) {
			main.dutyList.remove(player.getName());
			main.pauseList.add(player.getName());
			System.out.println(player.getName() + " has disconnected and is no longer on duty.");
		} else {
			return;
		}

		// Reached only for players who were on duty, since others return above.
		if (player.hasPermission("ss.notify")) {
			main.notifyList.remove(player);
		}
	}
}
