/*
 * Plugin entry point: on enable it keeps itself and the Vault permission provider in static fields
 * the other classes read, loads the config, then registers the listener and the apply and sqlapply
 * command executors.
 */
package me.talsatra.sqlapply;

import me.talsatra.sqlapply.commands.applycommand;
import me.talsatra.sqlapply.commands.sqlapplycommand;
import me.talsatra.sqlapply.config.config;
import me.talsatra.sqlapply.listeners.listener;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.java.JavaPlugin;

public class sqlapply extends JavaPlugin {
	public static sqlapply plugin;
	public static Permission perms;

	@Override
	public void onEnable() {
		// Set first, because code such as mysql.removeExpired reaches the config only through this
		// static field.
		plugin = this;
		// Vault hands out the permissions plugin's provider through the services manager.
		perms = getServer().getServicesManager().load(Permission.class);
		config.LoadConfiguration();
		getServer().getPluginManager().registerEvents(new listener(this), this);
		getCommand("apply").setExecutor(new applycommand());
		getCommand("sqlapply").setExecutor(new sqlapplycommand());
	}
}
