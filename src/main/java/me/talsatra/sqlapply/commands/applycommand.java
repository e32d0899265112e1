/*
 * Handles /apply for players. One argument is checked against the apply passwords stored for the
 * sender's name. On a match, a member of the configured guest group is moved into the promotion
 * group, taken off the chat-blocked guest list in listener, and optionally announced to the whole
 * server.
 */
package me.talsatra.sqlapply.commands;

import me.talsatra.sqlapply.listeners.listener;
import me.talsatra.sqlapply.mysql.checkPassword;
import me.talsatra.sqlapply.sqlapply;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class applycommand implements CommandExecutor {
 @Override
 public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
 if (commandLabel.equalsIgnoreCase("apply")) {
	if( sender instanceof Player)
    {
if (args.length == 0){
    // no arguments were given
	sender.sendMessage(ChatColor.RED + "Usage: /apply <password>");
	return false;
} else if (args.length == 1){
    // one argument was given
if(checkPassword.check(sender.getName(), args[0])){
// Promotion only happens from the guest group. A player already outside it is still taken off the
// guest list, so their chat is unblocked either way.
if (sqlapply.perms.playerInGroup((Player) sender, sqlapply.plugin.getConfig().getString("Groups.GuestGroup"))) {
sqlapply.perms.playerAddGroup((Player) sender, sqlapply.plugin.getConfig().getString("Groups.PromoteToGroup"));
sqlapply.perms.playerRemoveGroup((Player) sender, sqlapply.plugin.getConfig().getString("Groups.GuestGroup"));
listener.removeplayer(sender.getName());
if(sqlapply.plugin.getConfig().getBoolean("Message.BroadcastSucess")){
String result = sqlapply.plugin.getConfig().getString("Message.BroadcastMessage");
result = result.replaceAll("%player%", sender.getName());
// The name is substituted first, then & colour codes become section-sign codes, e.g. "&a%player%
// joined" for Bob becomes "§aBob joined".
result = result.replaceAll("&([0-9a-fA-F])", "§$1");
sqlapply.plugin.getServer().broadcastMessage(result);
					}
				} else {
					sender.sendMessage(ChatColor.RED + "You have already been promoted!");
					listener.removeplayer(sender.getName());}
        	
				}else{
				sender.sendMessage(ChatColor.RED+ "Password Incorrect!");}
        // True once a single argument is handled, whatever the result. Two or more arguments, or a
        // non-player sender, fall through to false so Bukkit shows the command usage.
        return true;
    } }else if(args.length < 2)
    {
        return false;
    }
		} return false;
	}
}
