/*
 * Enables the plug-in by exposing this instance statically and registering one shared executor.
 */
package me.blue1.skyemusic;

import me.blue1.skyemusic.cmds.Music;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class the server starts, as plugin.yml names it. One Music instance serves all three
 * commands, so they share its lock.
 */
public class Main extends JavaPlugin {
	public static Main plugin;

	@Override
	public void onEnable() {
		plugin = this;
		Music music = new Music();
		// A name missing from plugin.yml gives null here, and enabling then fails.
		getCommand("play").setExecutor(music);
		getCommand("sm").setExecutor(music);
		getCommand("skyemusic").setExecutor(music);
	}
}
