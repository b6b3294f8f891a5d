/** Stand-in for the Bukkit server API: a plug-in the server runs. */
package org.bukkit.plugin;

public interface Plugin {
}
