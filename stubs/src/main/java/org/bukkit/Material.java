/** Stand-in for the Bukkit server API: the music discs and their item ids. */
package org.bukkit;

public enum Material {
	GOLD_RECORD(2256), GREEN_RECORD(2257), RECORD_3(2258), RECORD_4(2259), RECORD_5(2260),
	RECORD_6(2261), RECORD_7(2262), RECORD_8(2263), RECORD_9(2264), RECORD_10(2265);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	@Deprecated
	public int getId() {
		return id;
	}
}
