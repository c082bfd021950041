package authenticate;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class files {
    public static File players() {
        File fi = new File(Main.plugin.getDataFolder(), "players.yml");
        return fi;
    }
    
    public static File settings() {
        File fi = new File(Main.plugin.getDataFolder(), "settings.yml");
        return fi;
    }
    
    public static File messages() {
        File fi = new File(Main.plugin.getDataFolder(), "messages.yml");
        return fi;
    }
    
    public static File playerinv(Player p) {
        File fi = new File(Main.plugin.getDataFolder() + File.separator + "inventory", p.getName() + ".yml");
        return fi; 
    }
    
    public static Location loc(Player p) {
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(files.settings());
        
        Location l = p.getLocation();
        l.setWorld(Bukkit.getWorld(cfg.getString("Spawn.WORLD")));
        l.setX(cfg.getDouble("Spawn.X"));
        l.setY(cfg.getDouble("Spawn.Y"));
        l.setZ(cfg.getDouble("Spawn.Z"));

        return l;
    }
    
    public static Location lastPosition(Player p) {
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        
        Location l = p.getLocation();
        l.setWorld(Bukkit.getWorld(pcfg.getString(p.getName() + ".lastPosition.WORLD")));
        l.setX(pcfg.getDouble(p.getName() + ".lastPosition.X"));
        l.setY(pcfg.getDouble(p.getName() + ".lastPosition.Y"));
        l.setZ(pcfg.getDouble(p.getName() + ".lastPosition.Z"));

        return l;
    }
}
