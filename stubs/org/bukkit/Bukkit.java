// Stand-in for the Bukkit API (see README).
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }

    public static void broadcastMessage(String message) {
        // Unlike Bukkit, there is no broadcast-permission check here, so every player receives the
        // message.
        server.players.values().forEach(player -> player.sendMessage(message));
        server.console.sendMessage(message);
    }
}
