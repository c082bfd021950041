/*
 * Builds the data-folder paths of the plugin's YAML files and rebuilds Locations from coordinates
 * stored in them. Every method depends on Main.plugin, which is set in onEnable. loc reads the
 * spawn from settings.yml, and lastPosition reads a player's entry in players.yml.
 */
package authenticate;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class files {
    public static File players() {
        return new File(Main.plugin.getDataFolder(), "players.yml");
    }
    
    public static File settings() {
        return new File(Main.plugin.getDataFolder(), "settings.yml");
    }
    
    public static File messages() {
        return new File(Main.plugin.getDataFolder(), "messages.yml");
    }
    
    public static File playerinv(Player p) {
        // Inventory files are keyed by player name, for example inventory/Steve.yml. A player
        // whose name changes gets a new, empty file.
        return new File(Main.plugin.getDataFolder() + File.separator + "inventory", p.getName() + ".yml");
    }
    
    public static Location loc(Player p) {
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(files.settings());
        
        // Starts from the player's current location, so yaw and pitch are kept and only the world
        // and coordinates are replaced.
        Location l = p.getLocation();
        // Bukkit.getWorld returns null when no loaded world has the stored name.
        l.setWorld(Bukkit.getWorld(cfg.getString("Spawn.WORLD")));
        l.setX(cfg.getDouble("Spawn.X"));
        l.setY(cfg.getDouble("Spawn.Y"));
        l.setZ(cfg.getDouble("Spawn.Z"));

        return l;
    }
    
    public static Location lastPosition(Player p) {
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        
        Location l = p.getLocation();
        // Same pattern as loc, reading the player's lastPosition keys. A missing coordinate reads
        // as 0.0 through getDouble.
        l.setWorld(Bukkit.getWorld(pcfg.getString(p.getName() + ".lastPosition.WORLD")));
        l.setX(pcfg.getDouble(p.getName() + ".lastPosition.X"));
        l.setY(pcfg.getDouble(p.getName() + ".lastPosition.Y"));
        l.setZ(pcfg.getDouble(p.getName() + ".lastPosition.Z"));

        return l;
    }
}
