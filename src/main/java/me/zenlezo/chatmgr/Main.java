/*
 * Runs a chat manager that locks, clears and credits chat through the /chat command. On enable it
 * loads the prefix through Configuration.load and registers itself as the chat listener. The lock
 * flag is shared state: onCommand flips it on the server thread, and onAsyncChat reads it from the
 * asynchronous chat thread to cancel messages from players without the bypass permission. Most
 * replies and banners read Configuration.pluginprefix, so Configuration.load must run before any
 * command is handled.
 */
package me.zenlezo.chatmgr;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
    /**
     * Set in onEnable and returned by both getInstance and getPlugin; it is null until the plugin
     * is enabled.
     */
    private static Main instance;

    

    @Override
	public void onEnable() {
		// Assigned first because the registerEvents call below passes instance as the owning
		// plugin.
		instance = this;
		this.getLogger().info("Plugin created by SampleAuthor");
		Configuration.load(this);
		saveDefaultConfig();
		Bukkit.getConsoleSender().sendMessage(ChatColor.BLUE + "ChatMGR>" + ChatColor.GREEN + " Has been activated!");
		Bukkit.getServer().getPluginManager().registerEvents(this, instance);
	}

    @Override
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage(ChatColor.BLUE + "ChatMGR>" + ChatColor.RED + " Has been deactivated!");
	}
	public static Main getInstance() {
		return instance;


	}
	/**
	 * Binds one executor to each listed name; every name must be a command declared for this
	 * plugin, since the lookup result is used without a null check.
	 */
	public void registerComand(CommandExecutor executor, String... command) {
		for (String alias : command) {
			getServer().getPluginCommand(alias).setExecutor(executor);
		}
	}

    public static Main getPlugin() {
        return instance;
    }
    
    /**
     * Volatile because the chat listener reads it off the server thread; it starts unlocked on
     * each enable, as it is kept only in memory.
     */
    private volatile boolean isChatLocked = false;
    @Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		// Senders that are not players get no reply, and returning true keeps the server from
		// printing usage text.
		if (!(sender instanceof Player)) {
			return true;
		}
		Player player = (Player) sender;
		
		// Compares the label as typed, so an alias other than "chat" falls through to return
		// false.
		if (commandLabel.equalsIgnoreCase("chat")) {
			// Either the chatmgr.chat permission or operator status passes; returning false after
			// the denial also makes the server print the command's usage.
			if (!player.hasPermission("chatmgr.chat") && !player.isOp()) {
				player.sendMessage(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "SampleServer" + ChatColor.GREEN + "" + ChatColor.BOLD + ">" +  ChatColor.RED +   "" + ChatColor.BOLD  + "> " +  ChatColor.RED +  "This is a staff-only command!");
				return false;
			}
			// Only args[0] is inspected, matched case-insensitively; any further arguments are
			// ignored.
			if (args.length == 0) {
				sender.sendMessage(Configuration.pluginprefix + " " + ChatColor.DARK_RED + "Incorrect usage!");
				sender.sendMessage(Configuration.pluginprefix + " " + ChatColor.DARK_RED + "Correct usage: /chat [toggle/clear/pclear,dev]");
				return true;
				
				
				
			} else if (args[0].equalsIgnoreCase("dev")) {
				sender.sendMessage(ChatColor.BLUE + "ChatManager" + ChatColor.GREEN + " is developed by ExampleDev_");
				sender.sendMessage(ChatColor.BLUE + "Dev's Twitter:" + ChatColor.GREEN + " https://twitter.com/ExampleDev");
				return true;
			} else if (args[0].equalsIgnoreCase("toggle")) {
				if (!sender.hasPermission("chatmgr.toggle")) {
                    sender.sendMessage(Configuration.pluginprefix +  "You do not have permission to use this command.");
					return true;
				}
				// Flips rather than sets, so two toggles in a row restore the previous state.
				isChatLocked = !isChatLocked;
				
				// Locking pushes 120 blank lines to every player before the banner, scrolling
				// older messages out of view; unlocking only broadcasts the banner.
				if (isChatLocked) {
					for (int i = 0; i < 120; i++) {
                        Bukkit.broadcastMessage("");
					}
						Bukkit.broadcastMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + "--------------------------------------------");
						Bukkit.broadcastMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + "                                            ");
						Bukkit.broadcastMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + sender.getName() + ChatColor.YELLOW + " has " + ChatColor.RED + ChatColor.BOLD + ChatColor.ITALIC + "LOCKED " + ChatColor.YELLOW + "the chat!");
						Bukkit.broadcastMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + "                                            ");
						Bukkit.broadcastMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + "--------------------------------------------");
						return true;
	
				} else {
                    
				Bukkit.broadcastMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + "--------------------------------------------");
				Bukkit.broadcastMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + "                                            ");
				Bukkit.broadcastMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + sender.getName() + ChatColor.YELLOW + " has " + ChatColor.GREEN + ChatColor.BOLD + ChatColor.ITALIC + "UNLOCKED " + ChatColor.YELLOW + "the chat!");
				Bukkit.broadcastMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + "                                            ");
				Bukkit.broadcastMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + "--------------------------------------------");
				return true;
				
			}
			} else if (args[0].equalsIgnoreCase("clear")) {
				// Checked against chatmgr.gclear; clearing leaves the lock state unchanged.
				if (!sender.hasPermission("chatmgr.gclear")) {
                    sender.sendMessage(Configuration.pluginprefix +  "You do not have permission to use this command.");
					return true;
				}
				for (int i = 0; i < 120; i++) {
                    Bukkit.broadcastMessage("");
				}
				Bukkit.broadcastMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + "--------------------------------------------");
				Bukkit.broadcastMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + "                                            ");
				Bukkit.broadcastMessage(Configuration.pluginprefix + " " + ChatColor.GOLD + sender.getName() + ChatColor.YELLOW + " has cleared the chat!");
				Bukkit.broadcastMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + "                                            ");
				Bukkit.broadcastMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + "--------------------------------------------");
				return true;
			} else if (args[0].equalsIgnoreCase("pclear")) {
				if (!sender.hasPermission("chatmgr.pclear")) {
                    sender.sendMessage(Configuration.pluginprefix + "You do not have permission to use this command.");
					return true;
				}
    
                // The same 120-line flood, sent only to the issuing player, so nobody else's chat
                // moves.
                for (int i = 0; i < 120; i++) {
                    sender.sendMessage("");
                }
                sender.sendMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + "--------------------------------------------");
                sender.sendMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + "                                            ");
                sender.sendMessage(Configuration.pluginprefix + " " + ChatColor.YELLOW + "You have cleared your chat!");
                sender.sendMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + "                                            ");
	
                sender.sendMessage(Configuration.pluginprefix + " " + ChatColor.GREEN + "--------------------------------------------");
                return true;
				
				
			}
			else {
				sender.sendMessage(Configuration.pluginprefix + "Oops! sub-command error! /chat [clear/pclear/toggle/dev]");
				
				return true;
				

			}
		}
			
			// Reached only for labels other than "chat"; false lets the server show the usage
			// text.
			return false;
	}
	@EventHandler
	
	public void onAsyncChat(AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();
		
		// While locked, a player without chatmgr.togglebypass gets a notice and the event is
		// cancelled, so the message reaches no one; this runs on the async chat thread.
		if (isChatLocked && !player.hasPermission("chatmgr.togglebypass")) {
			player.sendMessage(Configuration.pluginprefix + ChatColor.RED + "Only staff may talk while chat is locked!");
			event.setCancelled(true);
		}
		
	}
}
