/** Stand-in for the Bukkit server API: chat colours, written as the section sign and the colour's code. */
package org.bukkit;

public enum ChatColor {
	GRAY('7'), DARK_AQUA('3'), DARK_RED('4'), GOLD('6'), LIGHT_PURPLE('d');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
