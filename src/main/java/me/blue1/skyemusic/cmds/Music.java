/*
 * Handles the /play, /sm and /skyemusic commands for players. /play <disc> checks permissions,
 * plays a record sound at the player's location and blocks further playback until a delayed task
 * clears a lock. /sm and /skyemusic print the list of disc names. The single list field is that
 * lock, shared by every player whose command reaches this executor instance; a successful /play
 * fills it and only the scheduled task empties it. Each disc branch follows the same order:
 * permission check, empty-list check, add, schedule the clear, then message and play the effect.
 */
package me.blue1.skyemusic.cmds;

import java.util.ArrayList;
import java.util.List;

import me.blue1.skyemusic.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * One executor serves several command names and branches on cmd.getName() rather than the typed
 * label, so aliases registered for a command reach the same branch.
 */
public class Music implements CommandExecutor {
	/**
	 * Playback lock: empty means nothing is playing, otherwise it holds the one player who started
	 * the current disc. A player is added only when the list is empty, so it never holds more than
	 * one entry, and nothing but the scheduled task removes that entry.
	 */
	List<Player> musician = new ArrayList<Player>();

	/**
	 * Needed for Material.getId(), which every effect call uses to pass the record's numeric id.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		// Non-player senders are refused here because every later branch casts to Player and plays
		// the effect at the player's location.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.DARK_RED
					+ "Only players can use this command!");
			return true;
		}
		Player p = (Player) sender;
		String prefix = ChatColor.GRAY + "[" + ChatColor.DARK_AQUA
				+ "Music" + ChatColor.GRAY + "] ";
		// Gate for both /play and the help commands; ops pass even without the node. A denied
		// sender gets only the message in the final else.
		if (p.hasPermission("skyemusic.use") || p.isOp()) {
			if (cmd.getName().equalsIgnoreCase("play")) {
				// Without this check, args[0] below would throw ArrayIndexOutOfBoundsException for
				// a bare /play.
				if (args.length == 0) {
					p.sendMessage(prefix + ChatColor.DARK_RED
							+ "You must use a subcommand!");
					p.sendMessage(prefix + ChatColor.GOLD
							+ "Type /sm to see all subcommands");
					return true;
				}
				// The disc branches are separate ifs, not else-ifs, but their names are distinct,
				// so at most one matches. An unknown name matches none, sends no message and falls
				// through to the final return true.
				if (args[0].equalsIgnoreCase("13")) {
					// The per-disc node, the skyemusic.use.all node or op status lets the player
					// pick this disc.
					if (p.hasPermission("skyemusic.use.13") || p.isOp()
							|| p.hasPermission("skyemusic.use.all")) {
						// Only one disc may play server-wide at a time. A second /play from
						// anyone, the same player included, is refused until the timer clears the
						// list.
						if (musician.isEmpty()) {
							musician.add(p);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							// A sync delayed task runs on the main server thread, so the clear
							// does not race the command handler. 3560 ticks is about 178 s at 20
							// ticks per second. Nothing here cancels it, so the lock lasts the
							// full delay.
							scheduler.scheduleSyncDelayedTask(Main.plugin,
									new Runnable() {

										@Override
										public void run() {
											musician.clear();
										}
									}, 3560L);
							// The list holds just p at this point, so the loop messages and plays
							// for the requester only.
							for (Player each : musician) {
								each.sendMessage(prefix
										+ ChatColor.GOLD
										+ "You have selected music disc Bells");
								// The effect goes through World.playEffect at the player's
								// location rather than to the player alone. RECORD_PLAY takes the
								// record item's id as its data value to choose the track;
								// GOLD_RECORD is the item paired with the name 13 here.
								each.getLocation()
										.getWorld()
										.playEffect(each.getLocation(), Effect.RECORD_PLAY,
												Material.GOLD_RECORD.getId());
							}
						} else if (!musician.isEmpty()) {
							p.sendMessage(prefix + ChatColor.DARK_RED
									+ "There is already music playing");
						}
					} else {
						// Denial returns at once, skipping the remaining disc checks and the help
						// branch.
						p.sendMessage(ChatColor.DARK_RED
								+ "You do not have permission to use this command!");
						return true;
					}
				}
				if (args[0].equalsIgnoreCase("blocks")) {
					if (p.hasPermission("skyemusic.use.blocks") || p.isOp()
							|| p.hasPermission("skyemusic.use.all")) {
						if (musician.isEmpty()) {
							musician.add(p);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							// 6900 ticks is about 345 s, the longest lock of the ten discs.
							scheduler.scheduleSyncDelayedTask(Main.plugin,
									new Runnable() {

										@Override
										public void run() {
											musician.clear();
										}
									}, 6900L);
							for (Player each : musician) {
								each.sendMessage(prefix
										+ ChatColor.GOLD
										+ "You have selected music disc Blocks");
								each.getLocation()
										.getWorld()
										.playEffect(each.getLocation(), Effect.RECORD_PLAY,
												Material.RECORD_3.getId());
							}
						} else if (!musician.isEmpty()) {
							p.sendMessage(prefix + ChatColor.DARK_RED
									+ "There is already music playing");
						}
					} else {
						p.sendMessage(ChatColor.DARK_RED
								+ "You do not have permission to use this command!");
						return true;
					}
				}
				// Same pattern as the 13 branch, with its own node, delay and record item.
				if (args[0].equalsIgnoreCase("cat")) {
					if (p.hasPermission("skyemusic.use.cat") || p.isOp()
							|| p.hasPermission("skyemusic.use.all")) {
						if (musician.isEmpty()) {
							musician.add(p);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							scheduler.scheduleSyncDelayedTask(Main.plugin,
									new Runnable() {

										@Override
										public void run() {
											musician.clear();
										}
									}, 3700L);
							for (Player each : musician) {
								each.sendMessage(prefix
										+ ChatColor.GOLD
										+ "You have selected music disc Cat");
								each.getLocation()
										.getWorld()
										.playEffect(each.getLocation(), Effect.RECORD_PLAY,
												Material.GREEN_RECORD.getId());
							}
						} else if (!musician.isEmpty()) {
							p.sendMessage(prefix + ChatColor.DARK_RED
									+ "There is already music playing");
						}
					} else {
						p.sendMessage(ChatColor.DARK_RED
								+ "You do not have permission to use this command!");
						return true;
					}
				}
				if (args[0].equalsIgnoreCase("chirp")) {
					if (p.hasPermission("skyemusic.use.chirp") || p.isOp()
							|| p.hasPermission("skyemusic.use.all")) {
						if (musician.isEmpty()) {
							musician.add(p);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							// 3700 ticks is about 185 s, the same as cat.
							scheduler.scheduleSyncDelayedTask(Main.plugin,
									new Runnable() {

										@Override
										public void run() {
											musician.clear();
										}
									}, 3700L);
							for (Player each : musician) {
								each.sendMessage(prefix
										+ ChatColor.GOLD
										+ "You have selected music disc Chirp");
								each.getLocation()
										.getWorld()
										.playEffect(each.getLocation(), Effect.RECORD_PLAY,
												Material.RECORD_4.getId());
							}
						} else if (!musician.isEmpty()) {
							p.sendMessage(prefix + ChatColor.DARK_RED
									+ "There is already music playing");
						}
					} else {
						p.sendMessage(ChatColor.DARK_RED
								+ "You do not have permission to use this command!");
						return true;
					}
				}
				if (args[0].equalsIgnoreCase("far")) {
					if (p.hasPermission("skyemusic.use.far") || p.isOp()
							|| p.hasPermission("skyemusic.use.all")) {
						if (musician.isEmpty()) {
							musician.add(p);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							// 3480 ticks is about 174 s.
							scheduler.scheduleSyncDelayedTask(Main.plugin,
									new Runnable() {

										@Override
										public void run() {
											musician.clear();
										}
									}, 3480L);
							for (Player each : musician) {
								each.sendMessage(prefix
										+ ChatColor.GOLD
										+ "You have selected music disc Far");
								each.getLocation()
										.getWorld()
										.playEffect(each.getLocation(), Effect.RECORD_PLAY,
												Material.RECORD_5.getId());
							}
						} else if (!musician.isEmpty()) {
							p.sendMessage(prefix + ChatColor.DARK_RED
									+ "There is already music playing");
						}
					} else {
						p.sendMessage(ChatColor.DARK_RED
								+ "You do not have permission to use this command!");
						return true;
					}
				}
				if (args[0].equalsIgnoreCase("mall")) {
					if (p.hasPermission("skyemusic.use.mall") || p.isOp()
							|| p.hasPermission("skyemusic.use.all")) {
						if (musician.isEmpty()) {
							musician.add(p);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							// 3940 ticks is about 197 s.
							scheduler.scheduleSyncDelayedTask(Main.plugin,
									new Runnable() {

										@Override
										public void run() {
											musician.clear();
										}
									}, 3940L);
							for (Player each : musician) {
								each.sendMessage(prefix
										+ ChatColor.GOLD
										+ "You have selected music disc Mall");
								each.getLocation()
										.getWorld()
										.playEffect(each.getLocation(), Effect.RECORD_PLAY,
												Material.RECORD_6.getId());
							}
						} else if (!musician.isEmpty()) {
							p.sendMessage(prefix + ChatColor.DARK_RED
									+ "There is already music playing");
						}
					} else {
						p.sendMessage(ChatColor.DARK_RED
								+ "You do not have permission to use this command!");
						return true;
					}
				}
				if (args[0].equalsIgnoreCase("mellohi")) {
					if (p.hasPermission("skyemusic.use.mellohi") || p.isOp()
							|| p.hasPermission("skyemusic.use.all")) {
						if (musician.isEmpty()) {
							musician.add(p);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							// 1920 ticks is 96 s, the shortest lock of the ten discs.
							scheduler.scheduleSyncDelayedTask(Main.plugin,
									new Runnable() {

										@Override
										public void run() {
											musician.clear();
										}
									}, 1920L);
							for (Player each : musician) {
								each.sendMessage(prefix
										+ ChatColor.GOLD
										+ "You have selected music disc Mellohi");
								each.getLocation()
										.getWorld()
										.playEffect(each.getLocation(), Effect.RECORD_PLAY,
												Material.RECORD_7.getId());
							}
						} else if (!musician.isEmpty()) {
							p.sendMessage(prefix + ChatColor.DARK_RED
									+ "There is already music playing");
						}
					} else {
						p.sendMessage(ChatColor.DARK_RED
								+ "You do not have permission to use this command!");
						return true;
					}
				}
				if (args[0].equalsIgnoreCase("stal")) {
					if (p.hasPermission("skyemusic.use.stal") || p.isOp()
							|| p.hasPermission("skyemusic.use.all")) {
						if (musician.isEmpty()) {
							musician.add(p);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							// 3000 ticks is 150 s.
							scheduler.scheduleSyncDelayedTask(Main.plugin,
									new Runnable() {

										@Override
										public void run() {
											musician.clear();
										}
									}, 3000L);
							for (Player each : musician) {
								each.sendMessage(prefix
										+ ChatColor.GOLD
										+ "You have selected music disc Stal");
								each.getLocation()
										.getWorld()
										.playEffect(each.getLocation(), Effect.RECORD_PLAY,
												Material.RECORD_8.getId());
							}
						} else if (!musician.isEmpty()) {
							p.sendMessage(prefix + ChatColor.DARK_RED
									+ "There is already music playing");
						}
					} else {
						p.sendMessage(ChatColor.DARK_RED
								+ "You do not have permission to use this command!");
						return true;
					}
				}
				if (args[0].equalsIgnoreCase("strad")) {
					if (p.hasPermission("skyemusic.use.strad") || p.isOp()
							|| p.hasPermission("skyemusic.use.all")) {
						if (musician.isEmpty()) {
							musician.add(p);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							// 3760 ticks is 188 s.
							scheduler.scheduleSyncDelayedTask(Main.plugin,
									new Runnable() {

										@Override
										public void run() {
											musician.clear();
										}
									}, 3760L);
							for (Player each : musician) {
								each.sendMessage(prefix
										+ ChatColor.GOLD
										+ "You have selected music disc Strad");
								each.getLocation()
										.getWorld()
										.playEffect(each.getLocation(), Effect.RECORD_PLAY,
												Material.RECORD_9.getId());
							}
						} else if (!musician.isEmpty()) {
							p.sendMessage(prefix + ChatColor.DARK_RED
									+ "There is already music playing");
						}
					} else {
						p.sendMessage(ChatColor.DARK_RED
								+ "You do not have permission to use this command!");
						return true;
					}
				}
				if (args[0].equalsIgnoreCase("ward")) {
					if (p.hasPermission("skyemusic.use.ward") || p.isOp()
							|| p.hasPermission("skyemusic.use.all")) {
						if (musician.isEmpty()) {
							musician.add(p);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							// 5020 ticks is 251 s.
							scheduler.scheduleSyncDelayedTask(Main.plugin,
									new Runnable() {

										@Override
										public void run() {
											musician.clear();
										}
									}, 5020L);
							for (Player each : musician) {
								each.sendMessage(prefix
										+ ChatColor.GOLD
										+ "You have selected music disc Ward");
								each.getLocation()
										.getWorld()
										.playEffect(each.getLocation(), Effect.RECORD_PLAY,
												Material.RECORD_10.getId());
							}

						} else if (!musician.isEmpty()) {
							p.sendMessage(prefix + ChatColor.DARK_RED
									+ "There is already music playing");
						}
					} else {
						p.sendMessage(ChatColor.DARK_RED
								+ "You do not have permission to use this command!");
						return true;
					}
				}
			}
			// Also reached after a handled /play, but the name is then play, so this branch is
			// skipped. The help listing needs the outer use check plus skyemusic.info; this inner
			// check has no op fallback.
			if (cmd.getName().equalsIgnoreCase("sm")
					|| cmd.getName().equalsIgnoreCase("skyemusic")) {
				if (p.hasPermission("skyemusic.info")) {
					p.sendMessage(ChatColor.LIGHT_PURPLE + "SkyeMusic Help:");
					p.sendMessage(ChatColor.GOLD
							+ "Just type /play <discName> to play some music!");
					p.sendMessage(ChatColor.LIGHT_PURPLE + "Discs:");
					// These names must match the strings compared against args[0] in the play
					// branch, ignoring case, or the listed disc cannot be played.
					p.sendMessage(ChatColor.GOLD + "13");
					p.sendMessage(ChatColor.GOLD + "blocks");
					p.sendMessage(ChatColor.GOLD + "cat");
					p.sendMessage(ChatColor.GOLD + "chirp");
					p.sendMessage(ChatColor.GOLD + "far");
					p.sendMessage(ChatColor.GOLD + "mall");
					p.sendMessage(ChatColor.GOLD + "mellohi");
					p.sendMessage(ChatColor.GOLD + "stal");
					p.sendMessage(ChatColor.GOLD + "strad");
					p.sendMessage(ChatColor.GOLD + "ward");
				} else {
					p.sendMessage(ChatColor.DARK_RED
							+ "You do not have permission to use this command!");
				}
				// Returning true keeps Bukkit from printing the command's usage text; every path
				// through this method does the same.
				return true;
			}
		} else {
			p.sendMessage(ChatColor.DARK_RED
					+ "You do not have permission to use this command!");
			return true;
		}
		// Reached after a started /play, a /play refused because music is playing, and an unknown
		// disc name.
		return true;
	}

}
