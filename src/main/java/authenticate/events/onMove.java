/*
 * Pins players who are logged out or unregistered in place. Every move event teleports them back
 * to the join location, chosen by the same rules the join handler uses. Three YAML files are
 * reloaded from disk for each move event.
 */
package authenticate.events;

import authenticate.files;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class onMove implements Listener{
    @EventHandler
    public void onMove(PlayerMoveEvent e){
        Player p = e.getPlayer();
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(files.settings());
        FileConfiguration mcfg = YamlConfiguration.loadConfiguration(files.messages());
        if(!pcfg.getBoolean(p.getName() + ".logged-in")){
            // The same spawn condition as on join, so the player is held at files.loc.
            if(cfg.get("join-location") == null || cfg.getString("join-location").equalsIgnoreCase("spawn") || pcfg.get(p.getName() + ".lastPosition") == null || pcfg.getString(p.getName() + ".lastPosition").equalsIgnoreCase("none")){
                Location loc = files.loc(p);
                p.teleport(loc);
                return;
            }
            // Any other join-location value triggers no teleport, so movement is not held back in
            // that case.
            if(cfg.getString("join-location").equalsIgnoreCase("lastposition")){
                Location loc = files.lastPosition(p);
                p.teleport(loc);
                return;
            }
        }
    }
}
