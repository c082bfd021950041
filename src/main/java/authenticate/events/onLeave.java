/*
 * Handles a player quitting. A logged-in player's inventory is saved first. Then the block
 * position is recorded, the error flag is cleared to mark a clean quit, and the player is logged
 * out. The static logout is shared with the join handler.
 */
package authenticate.events;

import authenticate.InvManager;
import authenticate.files;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class onLeave implements Listener{
    @EventHandler(priority = EventPriority.HIGHEST)
    public void activator(PlayerQuitEvent e){
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        Player p = e.getPlayer();
        // Only a logged-in player's inventory is saved. An unauthenticated player's inventory was
        // cleared on join. A failed save keeps error and logged-in set, so the next join saves it.
        if(pcfg.getBoolean(p.getName() + ".logged-in")){
            // Returning here skips the position write, the error reset and the logout.
            if(!InvManager.saveINV(p)) return;
        }
        try {
            // Block coordinates are floored integers, e.g. x 10.7 is stored as 10 and x -0.3 as
            // -1.
            pcfg.set(p.getName() + ".lastPosition.WORLD", p.getLocation().getWorld().getName());
            pcfg.set(p.getName() + ".lastPosition.X", p.getLocation().getBlockX());
            pcfg.set(p.getName() + ".lastPosition.Y", p.getLocation().getBlockY());
            pcfg.set(p.getName() + ".lastPosition.Z", p.getLocation().getBlockZ());
            pcfg.set(p.getName() + ".error", false);
            pcfg.save(files.players());
        } catch (IOException ex) {
            Logger.getLogger(onLeave.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Runs after pcfg is saved, since logout reloads the file from disk.
        logout(p);
    }

    /**
     * Writes only when the flag is currently true. A missing entry therefore stays missing, and an
     * unregistered player is still seen as unregistered by the null checks elsewhere.
     */
    public static void logout(Player p){
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        if(pcfg.getBoolean(p.getName() + ".logged-in")){
            try {
                pcfg.set(p.getName() + ".logged-in", false);
                pcfg.save(files.players());
            } catch (IOException ex) {
                Logger.getLogger(onLeave.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
