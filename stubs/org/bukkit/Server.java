// Stand-in for the Minecraft server (see README): runs the plug-in and the lines of ../shared/JOBS.md.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.function.Consumer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Concrete class that owns the plug-in and plays input lines, whereas Bukkit's Server is an
 * interface implemented by the server itself.
 */
public class Server {
    final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
    final Sender console = new Sender("console");
    private final Consumer<String> out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final JavaPlugin plugin;

    @SuppressWarnings("unchecked")
    public Server(File folder, Consumer<String> out) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init((String) description.get("name"), new File(folder, "plugins/" + description.get("name")));
        ((Map<String, Map<String, String>>) description.get("commands"))
                .forEach((name, keys) -> commands.put(name, new Command(keys.get("usage"), plugin)));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out::println);
        Scanner in = new Scanner(System.in);
        while (server.line(in.hasNextLine() ? in.nextLine() : "stop")) {
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Plays one console line; false on stop. */
    public boolean line(String line) {
        String[] words = line.split(" ");
        if (line.equals("stop")) {
            plugin.onDisable();
            return false;
        } else if (words[0].equals("op")) {
            player(words[1]).op = true;
        } else if (words[0].equals("perm")) {
            player(words[1]).nodes.add(words[2]);
        } else if (!words[0].endsWith(":")) {
            dispatch(console, line);
        } else {
            OnlinePlayer player = player(words[0].replace(":", ""));
            String text = line.substring(words[0].length() + 1);
            if (text.startsWith("/")) {
                dispatch(player, text.substring(1));
            } else {
                // The event is fired on the calling thread here, while Bukkit fires this event off
                // the main thread, and it carries no message text.
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    Bukkit.broadcastMessage("<" + player.getName() + "> " + text);
                }
            }
        }
        return true;
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // A name not declared in plugin.yml has no entry, so the lookup gives null, whereas Bukkit
        // answers with an unknown-command message.
        commands.get(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private OnlinePlayer player(String name) {
        return players.computeIfAbsent(name, OnlinePlayer::new);
    }

    class Sender implements CommandSender {
        private final String name;
        boolean op;
        final Set<String> nodes = new HashSet<>();

        Sender(String name) {
            this.name = name;
        }

        public void sendMessage(String message) {
            out.accept("[" + name + "] " + message);
        }

        public boolean hasPermission(String node) {
            return op || nodes.contains(node);
        }

        public String getName() {
            return name;
        }

        public boolean isOp() {
            return op;
        }
    }

    class OnlinePlayer extends Sender implements Player {
        OnlinePlayer(String name) {
            super(name);
        }
    }
}
