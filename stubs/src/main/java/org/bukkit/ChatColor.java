// Stand-in for Bukkit's ChatColor: only the colours the plugin uses.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), BLUE('9'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
