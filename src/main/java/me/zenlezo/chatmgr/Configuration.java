/*
 * Reads the configured chat prefix into a shared static field, turning ampersand colour codes into
 * section-sign codes.
 */
package me.zenlezo.chatmgr;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class Configuration {
    public static String pluginprefix;
	
	
    public static void load(Plugin plugin) {
        plugin.reloadConfig();
        FileConfiguration config = plugin.getConfig();
        pluginprefix = config.getString("prefix").replace("&", "\u00a7");
	}
}
