/*
 * Runs each player's join: sends the motd, fills in default per-player keys, recovers an inventory
 * left by an unclean last session, then forces the player into a logged-out, empty-inventory state
 * before placing them. The "error" flag pairs with the quit handler: join sets it true and a clean
 * quit sets it false. A true value found at the next join therefore means the quit work did not
 * finish. Inventory clicks are also blocked until login.
 */
package authenticate.events;

import authenticate.InvManager;
import authenticate.Prefix;
import authenticate.files;

import java.io.IOException;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class onJoin implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST)
    public void activator(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(files.settings());
        FileConfiguration mcfg = YamlConfiguration.loadConfiguration(files.messages());
        // Each motd line has %player% replaced and & colour codes translated, e.g. "&aHi %player%"
        // for Steve becomes a green "Hi Steve".
        List<String> list = mcfg.getStringList("motd");
        for (String line : list) {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', line.replace("%player%", p.getName())));
        }

        // On a first join the flag is created as false, so the recovery block below is skipped for
        // new players.
        if (pcfg.get(p.getName() + ".error") == null) {
            try {
                pcfg.set(p.getName() + ".error", false);
                pcfg.save(files.players());
            } catch (IOException ex) {
            }
        }

        // "none" is what the join-location check below treats as having no saved position.
        if (pcfg.get(p.getName() + ".lastPosition") == null) {
            try {
                pcfg.set(p.getName() + ".lastPosition", "none");
                pcfg.save(files.players());
            } catch (IOException ex) {
            }
        }

        // A true error flag means the last session ended without the quit handler resetting it. If
        // the player was still logged in then, the inventory is saved before the clear below. If the
        // save fails, the player is kicked with both flags kept, so the next join tries it again.
        if (pcfg.getBoolean(p.getName() + ".error")) {
            if (pcfg.getBoolean(p.getName() + ".logged-in")) {
                try {
                    // Kicking here returns before the clear below, so the inventory that could not
                    // be saved is left in place.
                    if (!InvManager.saveINV(p)) {
                        p.kickPlayer(Prefix.p + "your inventory could not be saved, please join again.");
                        return;
                    }
                    pcfg.set(p.getName() + ".error", false);
                    pcfg.save(files.players());
                } catch (IOException ex) {

                }
            }
        }
        // Marks the session as open before the inventory is cleared. If the quit handler never
        // resets it, the next join runs the recovery above.
        try {
            pcfg.set(p.getName() + ".error", true);
            pcfg.save(files.players());
        } catch (IOException ex) {
        }
        // The clear and the logout make every join start unauthenticated with an empty inventory.
        // logout reads its own copy of the file, which is why the saves above come first.
        p.getInventory().clear();
        onLeave.logout(p);
        // Teleports to files.loc when join-location is unset or "spawn", or when the player has no
        // saved position.
        if (cfg.get("join-location") == null || cfg.getString("join-location").equalsIgnoreCase("spawn") || pcfg.get(p.getName() + ".lastPosition") == null || pcfg.getString(p.getName() + ".lastPosition").equalsIgnoreCase("none")) {
            Location loc = files.loc(p);
            p.teleport(loc);
            return;
        }
        // Any join-location value other than "spawn" or "lastposition" leaves the player where
        // they joined.
        if (cfg.getString("join-location").equalsIgnoreCase("lastposition")) {
            Location loc = files.lastPosition(p);
            p.teleport(loc);
            return;
        }
    }

    /**
     * Clicks by players who are logged out or unregistered (a missing flag reads as false) are
     * cancelled, and the inventory is closed.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        FileConfiguration mcfg = YamlConfiguration.loadConfiguration(files.messages());
        Player p = (Player) e.getWhoClicked();
        if (!pcfg.getBoolean(p.getName() + ".logged-in")) {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', mcfg.getString("login.alertnotloggedin")));
            e.setCancelled(true);
            p.closeInventory();
        }
    }
}
