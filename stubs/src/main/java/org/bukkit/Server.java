/** Stand-in for the Bukkit server API: the running server. */
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	BukkitScheduler getScheduler();

	PluginCommand getPluginCommand(String name);
}
