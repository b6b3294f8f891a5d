/*
 * Checks the music commands end to end by reading the chat lines each player is sent and the
 * effects the world records, with time moved by hand in ticks. Before each test, startServer
 * builds a fresh server, which also replaces the server Bukkit holds. As a result, no effect or
 * scheduled task carries over from one test to the next. Players join in order, so the first
 * stands at x 0 and each later one 4 blocks further along x.
 */
package me.blue1.skyemusic.cmds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;
import standin.StandInServer.OnlinePlayer;

/** Loads the plug-in from plugin.yml on the stand-in server and types commands as players. */
public class MusicTest {
	/**
	 * The reply prefix, written in the colour codes ChatColor prints (7 grey, 3 dark aqua).
	 */
	private static final String PREFIX = "§7[§3Music§7] ";
	/**
	 * Expected without the prefix, unlike the plug-in's other replies.
	 */
	private static final String REFUSED = "§4You do not have permission to use this command!";
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		// Loads compiled output, so the classes and plugin.yml must already be built into
		// target/classes.
		server = new StandInServer(new File("target/classes"));
	}

	@Test
	public void playStartsTheDiscAtThePlayer() {
		OnlinePlayer steve = server.join("Steve", false, "skyemusic.use", "skyemusic.use.cat");
		steve.chat("/play cat");
		assertEquals(Arrays.asList(PREFIX + "§6You have selected music disc Cat"), steve.messages);
		// 2257 is GREEN_RECORD's id, and the first player to join stands at (0.0, 64.0, 0.0).
		assertEquals(Arrays.asList("RECORD_PLAY 2257 at " + steve.getLocation()), server.effects);
	}

	@Test
	public void oneDiscLocksAllPlayersForItsLength() {
		OnlinePlayer steve = server.join("Steve", false, "skyemusic.use", "skyemusic.use.chirp");
		OnlinePlayer alex = server.join("Alex", false, "skyemusic.use", "skyemusic.use.all");
		steve.chat("/play chirp");
		alex.chat("/play cat");
		// Tick 3699 is still inside chirp's lock, so Alex is refused both at tick 0 and here.
		server.advance(3699);
		alex.chat("/play stal");
		assertEquals(Collections.nCopies(2, PREFIX + "§4There is already music playing"),
				alex.messages);
		// Only chirp played, so the refused plays left no effect.
		String chirp = "RECORD_PLAY 2259 at " + steve.getLocation();
		assertEquals(Arrays.asList(chirp), server.effects);
		// At tick 3700 the lock has ended, which makes chirp's lock exactly 3700 ticks long.
		server.advance(1);
		alex.chat("/play cat");
		// Alex joined second, so the effect is at x 4.0.
		assertEquals(Arrays.asList(chirp, "RECORD_PLAY 2257 at " + alex.getLocation()),
				server.effects);
	}

	@Test
	public void playWithoutAKnownDisc() {
		// An op with no nodes, since StandInServer grants an op every node.
		OnlinePlayer steve = server.join("Steve", true);
		steve.chat("/play");
		assertEquals(Arrays.asList(PREFIX + "§4You must use a subcommand!",
				PREFIX + "§6Type /sm to see all subcommands"), steve.messages);
		steve.messages.clear();
		// An unknown disc name gets no reply, and the later effects list shows it played nothing.
		steve.chat("/play jazz");
		assertTrue(steve.messages.isEmpty());
		steve.chat("/play far");
		assertEquals(Arrays.asList("RECORD_PLAY 2260 at " + steve.getLocation()), server.effects);
	}

	@Test
	public void playNeedsUseAndTheDiscsNodeOrAll() {
		// NoUse lacks skyemusic.use, NoDisc has it but only cat's node, and All has the all node
		// instead of ward's.
		OnlinePlayer noUse = server.join("NoUse", false, "skyemusic.use.cat");
		OnlinePlayer noDisc = server.join("NoDisc", false, "skyemusic.use", "skyemusic.use.cat");
		OnlinePlayer all = server.join("All", false, "skyemusic.use", "skyemusic.use.all");
		noUse.chat("/play cat");
		noDisc.chat("/play ward");
		assertEquals(Arrays.asList(REFUSED), noUse.messages);
		assertEquals(Arrays.asList(REFUSED), noDisc.messages);
		assertTrue(server.effects.isEmpty());
		all.chat("/play ward");
		assertEquals(Arrays.asList("RECORD_PLAY 2265 at " + all.getLocation()), server.effects);
	}

	@Test
	public void helpListsTheDiscsUnderBothNames() {
		OnlinePlayer reader = server.join("Reader", false, "skyemusic.use", "skyemusic.info");
		OnlinePlayer player = server.join("Player", false, "skyemusic.use");
		reader.chat("/sm");
		reader.chat("/skyemusic");
		player.chat("/sm");
		List<String> help = Arrays.asList("§dSkyeMusic Help:",
				"§6Just type /play <discName> to play some music!", "§dDiscs:", "§613", "§6blocks",
				"§6cat", "§6chirp", "§6far", "§6mall", "§6mellohi", "§6stal", "§6strad", "§6ward");
		// Each help is 13 lines: header, usage hint, the Discs heading and ten disc names in this
		// order.
		assertEquals(help, reader.messages.subList(0, 13));
		assertEquals(help, reader.messages.subList(13, 26));
		assertEquals(Arrays.asList(REFUSED), player.messages);
		final List<String> said = new ArrayList<String>();
		// A sender that is not a Player but is op and holds every node, so only the player check
		// can refuse it.
		CommandSender console = new CommandSender() {
			public void sendMessage(String message) {
				said.add(message);
			}

			public boolean hasPermission(String node) {
				return true;
			}

			public boolean isOp() {
				return true;
			}
		};
		// Runs the command directly, since only an OnlinePlayer can type a line.
		server.getPluginCommand("sm").execute(console, "sm", new String[0]);
		assertEquals(Arrays.asList("§4Only players can use this command!"), said);
	}
}
