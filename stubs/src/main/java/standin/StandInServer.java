/**
 * Stand-in for the Bukkit server API: a server with one world and no Minecraft behind it. It loads
 * a plug-in from its plugin.yml, keeps time in ticks, and lets players type commands.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, BukkitScheduler, World {
	/** Every effect the world has played, as printed: effect, data value and where. */
	public final List<String> effects = new ArrayList<String>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final PriorityQueue<Task> tasks = new PriorityQueue<Task>();
	private long tick;
	private int players;
	private int taskIds;

	/** Loads the plug-in in a jar or folder as the server does, and enables it. */
	public StandInServer(File plugin) throws Exception {
		Bukkit.setServer(this);
		URLClassLoader loader = new URLClassLoader(new URL[] { plugin.toURI().toURL() },
				getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			// Unlike Bukkit, aliases and plugin-prefixed names are never registered, so only the
			// listed names resolve.
			commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString()));
		}
		((JavaPlugin) loader.loadClass((String) description.get("main")).newInstance()).onEnable();
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		// Bukkit also refuses a disabled plugin, while this stub checks only for null.
		if (plugin == null) {
			throw new IllegalArgumentException("a task needs its plugin");
		}
		// Bukkit treats a negative delay as zero, whereas here the task simply falls due earlier.
		// Tasks run only when advance is called.
		tasks.add(new Task(tick + delay, task));
		return ++taskIds;
	}

	/** Lets the ticks pass, running each task that comes due. */
	public void advance(long ticks) {
		tick += ticks;
		while (!tasks.isEmpty() && tasks.peek().due <= tick) {
			tasks.poll().task.run();
		}
	}

	@Override
	public void playEffect(Location location, Effect effect, int data) {
		String line = effect + " " + data + " at " + location;
		// Bukkit sends the effect to nearby players, while this stub only records and prints it.
		effects.add(line);
		System.out.println("effect " + line);
	}

	/** Joins a player, standing a few blocks from the last one. */
	public OnlinePlayer join(String name, boolean op, String... nodes) {
		return new OnlinePlayer(name, op, nodes, new Location(this, 4 * players++, 64, 0));
	}

	public class OnlinePlayer implements Player {
		/** Every message the player has been sent. */
		public final List<String> messages = new ArrayList<String>();
		private final String name;
		private final boolean op;
		private final Set<String> nodes;
		private final Location location;

		OnlinePlayer(String name, boolean op, String[] nodes, Location location) {
			this.name = name;
			this.op = op;
			this.nodes = new HashSet<String>(Arrays.asList(nodes));
			this.location = location;
		}

		/** A typed line: "/label args..." runs that command, anything else is said aloud. */
		public void chat(String line) {
			if (!line.startsWith("/")) {
				System.out.println("<" + name + "> " + line);
				return;
			}
			String[] words = line.substring(1).trim().split("\\s+");
			PluginCommand command = getPluginCommand(words[0]);
			if (command == null) {
				sendMessage("Unknown command.");
			} else {
				command.execute(this, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}

		@Override
		public void sendMessage(String message) {
			messages.add(message);
			System.out.println("to " + name + ": " + message);
		}

		/** With no permissions plugin, an op holds every node. */
		@Override
		public boolean hasPermission(String node) {
			// Unlike Bukkit, this ignores the defaults that plugin.yml gives each permission, so
			// an op holds even nodes that default to false.
			return op || nodes.contains(node);
		}

		@Override
		public boolean isOp() {
			return op;
		}

		@Override
		public Location getLocation() {
			return location;
		}
	}

	private static class Task implements Comparable<Task> {
		final long due;
		final Runnable task;

		Task(long due, Runnable task) {
			this.due = due;
			this.task = task;
		}

		@Override
		public int compareTo(Task other) {
			return Long.compare(due, other.due);
		}
	}

	/** Arguments: the plug-in jar, the player's name, then "op" and permission nodes. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(args[0]));
		List<String> nodes = new ArrayList<String>(Arrays.asList(args).subList(2, args.length));
		OnlinePlayer player = server.join(args[1], nodes.remove("op"), nodes.toArray(new String[0]));
		long start = System.currentTimeMillis();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.advance((System.currentTimeMillis() - start) / 50 - server.tick);
			player.chat(line);
		}
	}
}
