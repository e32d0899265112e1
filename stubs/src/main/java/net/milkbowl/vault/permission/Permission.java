// Stand-in for Vault's Permission API over a permissions plugin: groups kept in memory by player name.
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;

public class Permission {
	private final Map<String, Set<String>> groups = new HashMap<>();

	private Set<String> groupsOf(Player player) {
		return groups.computeIfAbsent(player.getName().toLowerCase(), name -> new HashSet<>());
	}

	public boolean playerInGroup(Player player, String group) {
		return groupsOf(player).contains(group);
	}

	public boolean playerAddGroup(Player player, String group) {
		return groupsOf(player).add(group);
	}

	public boolean playerRemoveGroup(Player player, String group) {
		return groupsOf(player).remove(group);
	}
}
