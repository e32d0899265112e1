/*
 * Registers a default for every config key the plugin reads: MySQL connection details, chat
 * blocking, messages, and the guest and promotion group names. Any defaults missing from the file
 * are then saved to it. LoadConfiguration is static and goes through sqlapply.plugin, so that
 * field must be set before it runs. The constructor only stores an instance that LoadConfiguration
 * never uses.
 */
package me.talsatra.sqlapply.config;

import me.talsatra.sqlapply.sqlapply;

public class config {
sqlapply plugin;
public config(sqlapply instance) {
plugin = instance;
    }              
public static void LoadConfiguration(){
                String path1 = "MySQL.Enabled";
                String path2 = "MySQL.Server";
                String path3 = "MySQL.Database";
                String path4 = "MySQL.User";
                String path5 = "MySQL.Password";
                String path6 = "Block.Chat";
                String path7 = "Message.ChatBlock";
                String path8 = "Message.JoinMessage";
                String path9 = "Message.BroadcastSucess";
                String path10 = "Message.BroadcastMessage";
                String path11 = "Groups.GuestGroup";
                String path12 = "Groups.PromoteToGroup";
        sqlapply.plugin.getConfig().addDefault(path1 , false); //put all the default values needed for the configuration file here
        sqlapply.plugin.getConfig().addDefault(path2, "MySql Server Address here");
        sqlapply.plugin.getConfig().addDefault(path3, "Database password here");
        sqlapply.plugin.getConfig().addDefault(path4, "MySql Username");
        sqlapply.plugin.getConfig().addDefault(path5, "MySql Password");
        // Block.Chat is read on every chat message, so guests are muted by default.
        sqlapply.plugin.getConfig().addDefault(path6, true);
        sqlapply.plugin.getConfig().addDefault(path7, "You are not allowed to talk as you are guest");
        sqlapply.plugin.getConfig().addDefault(path8, "Welcome follow the signs to be promoted!");
        sqlapply.plugin.getConfig().addDefault(path9, true);
        // %player% is replaced with the promoted player's name when this message is broadcast, and
        // &-codes become colours.
        sqlapply.plugin.getConfig().addDefault(path10, "%player% Has been promoted to player!");
        sqlapply.plugin.getConfig().addDefault(path11, "Guest");
        sqlapply.plugin.getConfig().addDefault(path12, "Player");
        // copyDefaults(true) copies only defaults the loaded file lacks into the live config,
        // keeping values already set. saveConfig then writes the merged result to disk.
        sqlapply.plugin.getConfig().options().copyDefaults(true);
        sqlapply.plugin.saveConfig();        
    }}
