// Stand-in for Bukkit's CommandSender: messages go to the server's output as "[to <name>] <message>".
package org.bukkit.command;

import org.bukkit.Server;

public class CommandSender {
	private final Server server;
	private final String name;

	public CommandSender(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		server.print("[to " + name + "] " + message);
	}

	/** An op has every permission. */
	public boolean hasPermission(String permission) {
		// The console has no permissions here, unlike in Bukkit.
		return server.isOp(name);
	}
}
