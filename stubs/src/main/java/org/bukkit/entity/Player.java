/** Stand-in for the Bukkit server API: a player in a world. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	Location getLocation();
}
