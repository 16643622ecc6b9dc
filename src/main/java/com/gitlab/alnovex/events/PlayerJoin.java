/*
 * When a player joins, restarts a shift timeout for anyone on the shared pause list and adds
 * holders of the ss.notify permission to the notify list; names reach the pause list when
 * PlayerLeave handles a quit.
 */
package com.gitlab.alnovex.events;

import com.gitlab.alnovex.StaffShift;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitScheduler;

public class PlayerJoin implements Listener {

	private StaffShift main = StaffShift.getInstance();

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		// Scheduler delays are in ticks at 20 per second, so a 300 second timeout becomes 6000
		// ticks.
		long secondsToTicks = main.shiftTimeoutLength * 20L;

		// Restarts the shift timeout for players who left while on duty
		if (main.pauseList.contains(player.getName())) {
			player.sendMessage(main.resumeShiftTimerMessage.replaceAll("%timeLeft%",
					String.valueOf(main.shiftTimeoutLength)));
			scheduler.scheduleSyncDelayedTask(main, () -> {
				// If the player went back on duty before the delay ended, nothing is sent and the
				// name stays on the pause list.
				if (main.dutyList.contains(player.getName())) {
				} else {
					player.sendMessage(main.shiftTimeoutMessage);
					main.pauseList.remove(player.getName());
				}
			}, secondsToTicks);
		}

		if (player.hasPermission("ss.notify")) {
			main.notifyList.add(player);
		}
	}
}
