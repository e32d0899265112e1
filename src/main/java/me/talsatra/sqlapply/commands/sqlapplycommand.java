/*
 * Admin command /sqlapply, limited to players holding sqlapply.admin. With no arguments it prints
 * help. With one it reloads the config or purges expired codes through mysql. With two it shows a
 * player's stored apply passwords, promotes an online guest by hand, or drops a name from
 * listener's chat-blocked list. Unknown subcommands, other argument counts, console senders and
 * players without the permission all get false.
 */
package me.talsatra.sqlapply.commands;

import me.talsatra.sqlapply.listeners.listener;
import me.talsatra.sqlapply.mysql.checkPassword;
import me.talsatra.sqlapply.mysql.mysql;
import me.talsatra.sqlapply.sqlapply;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class sqlapplycommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
if (commandLabel.equalsIgnoreCase("sqlapply")) {
if (sender instanceof Player){
if (sender.hasPermission("sqlapply.admin")){
if (args.length == 0){
sender.sendMessage(ChatColor.DARK_GREEN + "=====" + ChatColor.BLUE + "SqlApply" + ChatColor.DARK_GREEN + "=====");
sender.sendMessage(ChatColor.DARK_GREEN + "/sqlapply reload" + ChatColor.BLUE + "  Reloads the config");
sender.sendMessage(ChatColor.DARK_GREEN + "/sqlapply check <PlayerName>" + ChatColor.BLUE + "  Returns the password for the player");
sender.sendMessage(ChatColor.DARK_GREEN + "/sqlapply promote <PlayerName>" + ChatColor.BLUE + "  Manually Promotes the player.");
sender.sendMessage(ChatColor.DARK_GREEN + "/sqlapply remove <PlayerName>" + ChatColor.BLUE + "  Manually removes player from cant talk list.");
sender.sendMessage(ChatColor.DARK_GREEN + "/sqlapply removeexpired" + ChatColor.BLUE + "  Removes expired apply codes");
} else if (args.length == 1){
if (args[0].equalsIgnoreCase("reload")){
// The config is reloaded from disk, then the plugin is disabled and enabled again so its enable
// logic runs against the new values.
sqlapply.plugin.getConfig();
sqlapply.plugin.reloadConfig();
sqlapply.plugin.getServer().getPluginManager().disablePlugin(sqlapply.plugin);
sqlapply.plugin.getServer().getPluginManager().enablePlugin(sqlapply.plugin);
sender.sendMessage(ChatColor.GREEN + "SqlApply Config Reloaded");
} else if (args[0].equalsIgnoreCase("removeexpired")){
mysql.removeExpired();
sender.sendMessage(ChatColor.DARK_GREEN + "Expired Apply codes removed");
} else {
return false;}
} else if (args.length == 2){
if (args[0].equalsIgnoreCase("check")){
String pass = checkPassword.checkpass(args[1]);
// checkpass returns "false" when no row matches, MySQL is disabled or the query fails, and an
// empty string is treated the same. Several rows arrive joined as "a1, b2".
if (pass.equalsIgnoreCase("false") || pass.equalsIgnoreCase("")){
sender.sendMessage(ChatColor.DARK_GREEN + args[1] + " Has not got a password");
} else {
sender.sendMessage(ChatColor.DARK_GREEN + args[1] + " Password is " + ChatColor.BLUE + pass);}
} else if (args[0].equalsIgnoreCase("promote")){

// getPlayer only finds online players, so an offline name gives null. A null player or a player
// outside the guest group changes nothing, sends no message, and still returns true.
Player player = sqlapply.plugin.getServer().getPlayer(args[1]);
if (player != null && sqlapply.perms.playerInGroup(player, sqlapply.plugin.getConfig().getString("Groups.GuestGroup"))) {
// The same add-then-remove group swap as /apply, so both paths leave the player in the promotion
// group only.
sqlapply.perms.playerAddGroup(player, sqlapply.plugin.getConfig().getString("Groups.PromoteToGroup"));
sqlapply.perms.playerRemoveGroup(player, sqlapply.plugin.getConfig().getString("Groups.GuestGroup"));
listener.removeplayer(player.getName());
if(sqlapply.plugin.getConfig().getBoolean("Message.BroadcastSucess")) {
String result = sqlapply.plugin.getConfig().getString("Message.BroadcastMessage");
result = result.replaceAll("%player%", player.getName());
result = result.replaceAll("&([0-9a-fA-F])", "§$1");
sqlapply.plugin.getServer().broadcastMessage(result);
								}
							}
						} else if (args[0].equalsIgnoreCase("remove")){
// Works on any name string, online or not. A name not on the list is ignored, but the confirmation
// is still sent.
listener.removeplayer(args[1]);
sender.sendMessage(ChatColor.DARK_GREEN + " Player removed from list");
						} else {
return false;}
					} else {
return false;}
return true; }
			}
		}
    return false; }
}
