/** Stand-in for the Bukkit server API: effects a world plays. */
package org.bukkit;

public enum Effect {
	RECORD_PLAY
}
