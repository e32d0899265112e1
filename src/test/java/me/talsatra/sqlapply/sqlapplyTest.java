/*
 * End-to-end tests that write a config.yml into a temporary plugins folder, empty and seed the
 * sqlapply table, boot the Server, feed it console lines and assert on the exact text printed.
 * Each test calls start first, which assigns server, so run and stop depend on it. Printed lines
 * carry prefixes such as [to Bob] or [broadcast], with colours shown as § codes.
 */
package me.talsatra.sqlapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the plugin on the stand-in server against the local MariaDB that .ci/run sets up. */
public class sqlapplyTest {
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	/** Starts the server with MySQL pointed at the local database, plus the given config lines. */
	private void start(String config, Object... rows) throws Exception {
		// The path assumes plugin.yml names the plugin SqlApply, since Server places the data
		// folder at <plugins folder>/<name>.
		File file = new File(plugins.getRoot(), "SqlApply/config.yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), "MySQL:\n  Enabled: true\n  Server: localhost\n  Database: sqlapply\n"
				+ "  User: sqlapply\n  Password: sqlapply\n" + config);
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost/sqlapply", "sqlapply", "sqlapply")) {
			connection.prepareStatement("DELETE FROM sqlapply").executeUpdate();
			// Rows come as triples of name, password and days until expiry, so (bob, old, -1)
			// expired a day ago; a count not divisible by three throws.
			for (int i = 0; i < rows.length; i += 3) {
				PreparedStatement st = connection.prepareStatement("INSERT INTO sqlapply VALUES (?, ?, NOW() + INTERVAL ? DAY)");
				st.setObject(1, rows[i]);
				st.setObject(2, rows[i + 1]);
				st.setObject(3, rows[i + 2]);
				st.executeUpdate();
			}
		}
		// Built last because the constructor enables the plugin at once, so the file and rows must
		// already exist.
		server = new Server(plugins.getRoot(), new PrintStream(out, true, "UTF-8"));
	}

	/** Runs console lines and returns what the server printed for them. */
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString("UTF-8");
	}

	/** Connections open on the database now, counting the one that asks. */
	private int connections() throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost/sqlapply", "sqlapply", "sqlapply")) {
			// Threads_connected counts every client connection on the database server, this one
			// included; tests only compare two readings.
			ResultSet rs = connection.createStatement().executeQuery("SHOW STATUS LIKE 'Threads_connected'");
			rs.next();
			return rs.getInt(2);
		}
	}

	@After
	public void stop() throws Exception {
		// Quits each online player, firing quit events, then disables the plugin.
		server.console("stop");
	}

	/**
	 * Only the MySQL block is written, so GuestGroup must be saved by the plugin on enable, while
	 * Enabled: true shows file values survive.
	 */
	@Test
	public void startWritesDefaultsAndKeepsFileValues() throws Exception {
		start("");
		String config = Files.readString(plugins.getRoot().toPath().resolve("SqlApply/config.yml"));
		assertTrue(config.contains("  Enabled: true\n"));
		assertTrue(config.contains("  GuestGroup: Guest\n"));
	}

	/**
	 * &a in the config reaches Bob as §a; Ann, in Player rather than Guest, gets no join message.
	 */
	@Test
	public void guestJoinGetsColouredMessage() throws Exception {
		start("Message:\n  JoinMessage: '&aWelcome'\n");
		assertEquals("[to Bob] §aWelcome\n", run("group Bob Guest", "join Bob"));
		assertEquals("", run("group Ann Player", "join Ann"));
	}

	@Test
	public void guestChatIsBlocked() throws Exception {
		start("");
		run("group Bob Guest", "join Bob", "join Ann");
		assertEquals("[to Bob] You are not allowed to talk as you are guest\n[broadcast] <Ann> hi\n", run("Bob hi", "Ann hi"));
	}

	@Test
	public void guestChatsWhenBlockChatIsOff() throws Exception {
		start("Block:\n  Chat: false\n");
		run("group Bob Guest", "join Bob");
		assertEquals("[broadcast] <Bob> hi\n", run("Bob hi"));
	}

	/**
	 * Chat must pass after a quit, a rejoin and one right password, so nothing left from Bob's
	 * first session may still block him.
	 */
	@Test
	public void quitDropsGuestFromList() throws Exception {
		start("", "bob", "secret", 1);
		run("group Bob Guest", "join Bob", "quit Bob", "join Bob", "Bob /apply secret");
		assertEquals("[broadcast] <Bob> hi\n", run("Bob hi"));
	}

	@Test
	public void applyPromotesGuestWithRightPassword() throws Exception {
		start("", "bob", "secret", 1);
		run("group Bob Guest", "join Bob");
		// The second line is the plugin.yml usage, which Command sends because the executor
		// returned false.
		assertEquals("[to Bob] §cUsage: /apply <password>\n[to Bob] /apply <password>\n", run("Bob /apply"));
		int open = connections();
		assertEquals("[to Bob] §cPassword Incorrect!\n", run("Bob /apply wrong"));
		assertEquals(open, connections());
		assertEquals("[broadcast] Bob Has been promoted to player!\n", run("Bob /apply secret"));
		assertTrue(sqlapply.perms.playerInGroup(server.getPlayer("Bob"), "Player"));
		assertEquals("[broadcast] <Bob> hi\n", run("Bob hi"));
		assertEquals("[to Bob] §cYou have already been promoted!\n", run("Bob /apply secret"));
	}

	@Test
	public void checkListsEveryPassword() throws Exception {
		// Both codes seeded for bob come back joined by a comma; an unknown name must not leave a
		// connection open.
		start("", "bob", "a1", 1, "bob", "b2", 1);
		run("op Admin", "join Admin");
		assertEquals("[to Admin] §2Bob Password is §9a1, b2\n", run("Admin /sqlapply check Bob"));
		int open = connections();
		assertEquals("[to Admin] §2Ann Has not got a password\n", run("Admin /sqlapply check Ann"));
		assertEquals(open, connections());
	}

	@Test
	public void removeExpiredKeepsLiveCodes() throws Exception {
		// Seeded at -1 and +1 day, so removeexpired deletes old and leaves new.
		start("", "bob", "old", -1, "bob", "new", 1);
		run("op Admin", "join Admin", "Admin /sqlapply removeexpired");
		assertEquals("[to Admin] §2Bob Password is §9new\n", run("Admin /sqlapply check Bob"));
	}

	@Test
	public void helpForOpsUsageForOthers() throws Exception {
		start("");
		run("op Admin", "join Admin", "join Ann");
		String help = run("Admin /sqlapply");
		assertTrue(help.startsWith("[to Admin] §2=====§9SqlApply§2=====\n") && help.endsWith("Removes expired apply codes\n"));
		// Six lines: the header and five more, the last describing removeexpired.
		assertEquals(6, help.split("\n").length);
		String usage = "/sqlapply [reload|check|promote|remove|removeexpired]\n";
		// Neither Ann nor CONSOLE is an op, so hasPermission fails for both and each gets the bare
		// usage line.
		assertEquals("[to Ann] " + usage + "[to CONSOLE] " + usage, run("Ann /sqlapply", "/sqlapply"));
	}

	@Test
	public void reloadReadsChangedConfig() throws Exception {
		start("");
		Path config = plugins.getRoot().toPath().resolve("SqlApply/config.yml");
		Files.writeString(config, Files.readString(config).replace("Welcome follow the signs", "Hello"));
		assertEquals("[to Admin] §aSqlApply Config Reloaded\n", run("op Admin", "join Admin", "Admin /sqlapply reload"));
		assertEquals("[to Bob] Hello to be promoted!\n", run("group Bob Guest", "join Bob"));
	}

	/**
	 * Admin is also a Guest so the test can show that promote moves only the named player.
	 */
	@Test
	public void promoteMovesNamedGuestNotSender() throws Exception {
		start("");
		run("op Admin", "group Admin Guest", "join Admin", "group Bob Guest", "join Bob");
		assertEquals("[broadcast] Bob Has been promoted to player!\n", run("Admin /sqlapply promote Bob"));
		assertTrue(sqlapply.perms.playerInGroup(server.getPlayer("Bob"), "Player"));
		assertFalse(sqlapply.perms.playerInGroup(server.getPlayer("Bob"), "Guest"));
		assertTrue(sqlapply.perms.playerInGroup(server.getPlayer("Admin"), "Guest"));
		assertEquals("", run("Admin /sqlapply promote Nobody"));
	}

	@Test
	public void promoteUnblocksWithoutBroadcast() throws Exception {
		start("Message:\n  BroadcastSucess: false\n");
		run("op Admin", "join Admin", "group Bob Guest", "join Bob");
		// With the broadcast off nothing is printed for the promotion, yet Bob's chat still goes
		// through.
		assertEquals("[broadcast] <Bob> hi\n", run("Admin /sqlapply promote Bob", "Bob hi"));
	}

	@Test
	public void removeUnblocksChat() throws Exception {
		start("");
		run("op Admin", "join Admin", "group Bob Guest", "join Bob");
		// Removing Bob from the list lets his chat through without any promotion being printed.
		assertEquals("[to Admin] §2 Player removed from list\n[broadcast] <Bob> hi\n", run("Admin /sqlapply remove Bob", "Bob hi"));
	}
}
