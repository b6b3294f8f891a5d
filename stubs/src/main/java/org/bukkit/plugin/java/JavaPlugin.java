/** Stand-in for the Bukkit server API: the base of a plug-in's main class. */
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	public void onEnable() {
	}

	public PluginCommand getCommand(String name) {
		// Bukkit also withholds commands that other plugins own.
		return Bukkit.getServer().getPluginCommand(name);
	}
}
