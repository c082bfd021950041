/*
 * Blocks commands and chat from players who are not logged in, while letting the login and
 * register commands through. Each handler reloads the players and messages YAML files from disk on
 * every event and reads "<name>.logged-in". A false value means registered but not logged in, and
 * a missing entry means unregistered. Either way the event is cancelled and the matching prefixed
 * message is sent. Logged-in players pass untouched.
 */
package authenticate.events;

import authenticate.Prefix;
import authenticate.files;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class onChat implements Listener{
    @EventHandler
    public void onCMD(PlayerCommandPreprocessEvent e){
        Player p = e.getPlayer();
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        FileConfiguration mcfg = YamlConfiguration.loadConfiguration(files.messages());
        // Takes the first word after the slash, e.g. "/Login secret" gives "Login". A bare "/"
        // gives an empty string, which then falls through to the login checks.
        String command = e.getMessage().substring(1).split(" ")[0];
        // These four names, matched case-insensitively, are exempt so an unauthenticated player
        // can still authenticate; any other command goes on to the checks below.
        if(command.equalsIgnoreCase("login") || command.equalsIgnoreCase("register") || command.equalsIgnoreCase("l") || command.equalsIgnoreCase("reg")){
            return;
        }
        // A missing entry means the player has not registered; the check after this one stops them.
        if(pcfg.get(p.getName() + ".logged-in") != null && !pcfg.getBoolean(p.getName() + ".logged-in")){
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix.p + mcfg.getString("login.alertnotloggedin")));
            e.setCancelled(true);
            return;
        }
        if(pcfg.get(p.getName() + ".logged-in") == null){
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix.p + mcfg.getString("register.notregistered")));
            return;
        }
    }
    @EventHandler
    public void onChat(AsyncPlayerChatEvent e){
        Player p = e.getPlayer();
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        FileConfiguration mcfg = YamlConfiguration.loadConfiguration(files.messages());
        // Same two checks as the command handler, but with no exemptions. Bukkit may fire this
        // event off the main thread, so the file reads happen there too.
        if(pcfg.get(p.getName() + ".logged-in") != null && !pcfg.getBoolean(p.getName() + ".logged-in")){
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix.p + mcfg.getString("login.alertnotloggedin")));
            e.setCancelled(true);
            return;
        }
        if(pcfg.get(p.getName() + ".logged-in") == null){
            e.setCancelled(true);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix.p + mcfg.getString("register.notregistered")));
            return;
        }
    }
}
