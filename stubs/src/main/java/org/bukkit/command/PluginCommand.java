/** Stand-in for the Bukkit server API: a command a plug-in declares, run by its executor. */
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		// Bukkit also checks permission and sends usage on false.
		return executor.onCommand(sender, this, label, args);
	}
}
