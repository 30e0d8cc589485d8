// Stand-in for the Bukkit API (see README).
package org.bukkit;

/**
 * Only nine of Bukkit's colour codes exist here.
 */
public enum ChatColor {
    DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), BLUE('9'), GREEN('a'), RED('c'), YELLOW('e'), BOLD('l'), ITALIC('o');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
