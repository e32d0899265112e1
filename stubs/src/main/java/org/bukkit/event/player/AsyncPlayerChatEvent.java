// Stand-in for Bukkit's AsyncPlayerChatEvent: the server broadcasts the message unless it is cancelled.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no message text.
 */
public class AsyncPlayerChatEvent extends PlayerEvent {
	private boolean cancelled;

	public AsyncPlayerChatEvent(Player player) {
		super(player);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
