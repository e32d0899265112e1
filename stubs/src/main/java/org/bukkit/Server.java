// Stand-in for the Bukkit server: loads the plugin named in plugin.yml and runs console lines.
package org.bukkit;

import java.io.*;
import java.util.*;

import net.milkbowl.vault.permission.Permission;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PrintStream out;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final CommandSender console = new CommandSender(this, "CONSOLE");
	private final JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public Server(File pluginsFolder, PrintStream out) throws Exception {
		this.out = out;
		// Vault with a permissions plugin behind it.
		servicesManager.register(Permission.class, new Permission());
		Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) -> commands.put(name, new Command(command.get("usage"))));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		pluginManager.enablePlugin(plugin);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), new PrintStream(System.out, true, "UTF-8"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && server.console(line)) {
		}
	}

	/** Runs one console line; false after stop. */
	public boolean console(String line) throws Exception {
		line = line.trim();
		String[] words = line.split("\\s+");
		Player player = getPlayer(words[0]);
		if (line.isEmpty()) {
			return true;
		} else if (line.startsWith("/")) {
			dispatch(console, line.substring(1));
		} else if (line.equals("stop")) {
			for (Player online : new ArrayList<>(players.values())) {
				console("quit " + online.getName());
			}
			pluginManager.disablePlugin(plugin);
			return false;
		} else if (words[0].equals("join") && words.length == 2) {
			Player joined = new Player(this, words[1]);
			players.put(words[1].toLowerCase(), joined);
			pluginManager.callEvent(new PlayerJoinEvent(joined));
		} else if (words[0].equals("quit") && words.length == 2) {
			Player left = players.remove(words[1].toLowerCase());
			if (left != null) {
				pluginManager.callEvent(new PlayerQuitEvent(left));
			}
		} else if (words[0].equals("op") && words.length == 2) {
			ops.add(words[1].toLowerCase());
		} else if (words[0].equals("group") && words.length == 3) {
			servicesManager.load(Permission.class).playerAddGroup(new Player(this, words[1]), words[2]);
		} else if (player == null) {
			print(words[0] + " is not online");
		} else {
			String text = line.substring(words[0].length()).trim();
			if (text.startsWith("/")) {
				dispatch(player, text.substring(1));
			} else {
				// Fired synchronously on the console thread here, whereas Bukkit usually fires
				// this event off the main thread.
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
				pluginManager.callEvent(event);
				if (!event.isCancelled()) {
					broadcastMessage("<" + player.getName() + "> " + text);
				}
			}
		}
		return true;
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split("\\s+");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public void print(String message) {
		out.println(message);
	}

	public boolean isOp(String name) {
		return ops.contains(name.toLowerCase());
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/**
	 * Prints one line and returns nothing here; Bukkit sends the message to every online player
	 * and returns the recipient count.
	 */
	public void broadcastMessage(String message) {
		print("[broadcast] " + message);
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}
}
