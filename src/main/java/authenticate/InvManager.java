/*
 * Saves a player's inventory to a per-player YAML file and restores it from that file. saveINV
 * writes each main-inventory slot under its index, then the four armor pieces and the offhand, and
 * saves. loadINV reads the slot indices back, then the armor and offhand keys. Both methods find
 * the file through files.playerinv, so they share the same path for the same player name.
 */
package authenticate;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class InvManager {
    /**
     * Returns false when the inventory file could not be written.
     */
    public static boolean saveINV(Player p) {
        FileConfiguration picfg = YamlConfiguration.loadConfiguration(files.playerinv(p));
        try {
            ItemStack[] contents = p.getInventory().getContents();
            for (int i = 0; i < contents.length; i++) {
                // Setting a key to null removes it, so an item saved earlier in a now-empty slot
                // does not come back on the next load.
                if (contents[i] == null || contents[i].getType() == Material.AIR) {
                    picfg.set("inventory.items." + i, null);
                } else {
                    picfg.set("inventory.items." + i, contents[i]);
                }
            }
            picfg.set("inventory.armor.helmet", p.getInventory().getHelmet());
            picfg.set("inventory.armor.chestplate", p.getInventory().getChestplate());
            picfg.set("inventory.armor.leggings", p.getInventory().getLeggings());
            picfg.set("inventory.armor.boots", p.getInventory().getBoots());
            picfg.set("inventory.offhand", p.getInventory().getItemInOffHand());
            
            picfg.save(files.playerinv(p));
            return true;
        } catch (IOException ex) {
            Logger.getLogger(InvManager.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }
    
    public static void loadINV(Player p) {
        FileConfiguration picfg = YamlConfiguration.loadConfiguration(files.playerinv(p));
        // Only indices 0 to 35 are read back. Any higher index written by saveINV is ignored here,
        // and armor and offhand come from their own keys below.
        ItemStack[] contents = new ItemStack[36];
        for (int i = 0; i < contents.length; i++) {
            // A missing key returns the default, contents[i], which is still null, so that slot
            // stays empty.
            ItemStack x = picfg.getItemStack("inventory.items." + i,contents[i]);
            if (x != null)
                contents[i] = x;
        }
        p.getInventory().setContents(contents);// items
        // getItemStack returns null for a missing key, which clears that armor slot instead of
        // keeping what the player wore.
        p.getInventory().setHelmet(picfg.getItemStack("inventory.armor.helmet"));//helmet
        p.getInventory().setChestplate(picfg.getItemStack("inventory.armor.chestplate"));// chestplate
        p.getInventory().setLeggings(picfg.getItemStack("inventory.armor.leggings"));// leggings
        p.getInventory().setBoots(picfg.getItemStack("inventory.armor.boots"));// boots 
        p.getInventory().setItemInOffHand(picfg.getItemStack("inventory.offhand"));// offhand
    }
}
