/*
 * Cancels world actions by any player whose "<name>.logged-in" value is not true, and sends the
 * not-logged-in message without a prefix. The blocked actions are interacting, dropping items,
 * changing the held slot, taking damage from an entity, and breaking or placing blocks. Every
 * handler shares one method name; Bukkit tells them apart by the event type in the parameter.
 * Unlike the chat checks, getBoolean reports false for a missing key, so unregistered players are
 * blocked here in the same way as logged-out ones. The players and messages files are reloaded
 * from disk for each event.
 */
package authenticate.events;

import authenticate.files;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;

public class onInteract implements Listener{
    
    @EventHandler
    public void activator(PlayerInteractEvent e){
        Player p = e.getPlayer();
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        FileConfiguration mcfg = YamlConfiguration.loadConfiguration(files.messages());
        // getBoolean gives false both for a stored false and for an absent entry, so this one test
        // covers logged-out and unregistered players.
        if(pcfg.getBoolean(p.getName() + ".logged-in") == false){
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', mcfg.getString("login.alertnotloggedin")));
            e.setCancelled(true);
            return;
        }
    }
    
    @EventHandler
    public void activator(PlayerDropItemEvent e){
        Player p = e.getPlayer();
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        FileConfiguration mcfg = YamlConfiguration.loadConfiguration(files.messages());
        if(pcfg.getBoolean(p.getName() + ".logged-in") == false){
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', mcfg.getString("login.alertnotloggedin")));
            e.setCancelled(true);
            return;
        }
    }
    
    @EventHandler
    public void activator(PlayerItemHeldEvent e){
        Player p = e.getPlayer();
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        FileConfiguration mcfg = YamlConfiguration.loadConfiguration(files.messages());
        if(pcfg.getBoolean(p.getName() + ".logged-in") == false){
            // A held-item event whose previous and new slots are equal is let through with no
            // message; only a real slot change is cancelled.
            if(e.getPreviousSlot() != e.getNewSlot()){
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', mcfg.getString("login.alertnotloggedin")));
                e.setCancelled(true);
                return;
            }
        }
    }
    
    @EventHandler
    public void activator(EntityDamageByEntityEvent e){
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        FileConfiguration mcfg = YamlConfiguration.loadConfiguration(files.messages());
        // Only the entity being damaged is checked, so this stops harm to an unauthenticated
        // player; the damager is not looked at.
        if(e.getEntity().getType() == EntityType.PLAYER){
            // The PLAYER type check above makes this cast hold.
            Player p = (Player) e.getEntity();
            if(!pcfg.getBoolean(p.getName() + ".logged-in")){
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', mcfg.getString("login.alertnotloggedin")));
                e.setCancelled(true);
                return;
            }
        }
    }
    
    /**
     * Stops unauthenticated players from breaking blocks, with the same flag test as the other
     * handlers.
     */
    @EventHandler
    public void activator(BlockBreakEvent e){
        Player p = e.getPlayer();
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        FileConfiguration mcfg = YamlConfiguration.loadConfiguration(files.messages());
        if(pcfg.getBoolean(p.getName() + ".logged-in") == false){
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', mcfg.getString("login.alertnotloggedin")));
            e.setCancelled(true);
            return;
        }
    }
    
    /**
     * Stops unauthenticated players from placing blocks, with the same flag test as the other
     * handlers.
     */
    @EventHandler
    public void activator(BlockPlaceEvent e){
        Player p = e.getPlayer();
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        FileConfiguration mcfg = YamlConfiguration.loadConfiguration(files.messages());
        if(pcfg.getBoolean(p.getName() + ".logged-in") == false){
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', mcfg.getString("login.alertnotloggedin")));
            e.setCancelled(true);
            return;
        }
    }
}
