/*
 * Tracks online guests so their chat can be blocked. On join, a player in the configured guest
 * group is added to the shared guests list and sent the join message. Chat from a listed name is
 * cancelled with a notice while Block.Chat is true. Names leave the list on quit or through
 * removeplayer, which both command classes call after a promotion or manual removal.
 */
package me.talsatra.sqlapply.listeners;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.talsatra.sqlapply.sqlapply;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class listener implements Listener {
	sqlapply plugin;

	public listener(sqlapply instance) {
		plugin = instance;
		}
	
	/**
	 * Names of the guests online now, shared across the instance; chat is blocked only for names
	 * on this list. Synchronized, as chat events read it off the main thread.
	 */
	static List<String> guests = Collections.synchronizedList(new ArrayList<String>());
	
	/**
	 * MONITOR priority makes this run after other join handlers at lower priorities.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerJoin(PlayerJoinEvent event) {

		Player player = event.getPlayer();
		if(sqlapply.perms.playerInGroup(player, plugin.getConfig().getString("Groups.GuestGroup")))
			{
			guests.add(player.getName());
			String msg = plugin.getConfig().getString("Message.JoinMessage");
			msg = msg.replaceAll("&([0-9a-fA-F])", "§$1");
			player.sendMessage(msg);
			}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerChat(AsyncPlayerChatEvent event) {

		Player player = event.getPlayer();
		// Block.Chat is checked per message, so turning it off frees listed guests without
		// clearing the list.
		if(guests.contains(player.getName()) && plugin.getConfig().getBoolean("Block.Chat"))
			{
			event.setCancelled(true);
			String msg = plugin.getConfig().getString("Message.ChatBlock");
			msg = msg.replaceAll("&([0-9a-fA-F])", "§$1");
			player.sendMessage(msg);
			}
	}
	
	/**
	 * Static so the command classes can call it without a listener instance. Names match exactly,
	 * case included, and an absent name is a no-op.
	 */
	public static void removeplayer(String player) 
	{
		if(guests.contains(player)){
			guests.remove(player);}
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerQuit(PlayerQuitEvent event) {
		if(guests.contains(event.getPlayer().getName())){
		guests.remove(event.getPlayer().getName());}
	}
	
}
