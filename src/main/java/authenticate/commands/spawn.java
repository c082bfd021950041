/*
 * Handles /spawn. With no arguments it teleports the player to the spawn stored in settings.yml,
 * built by files.loc. With "set", an admin or operator writes their current world and block
 * coordinates as the new spawn. Any other argument shows a hint. Any argument at all requires
 * admin rights, even a wrong one.
 */
package authenticate.commands;

import authenticate.Prefix;
import authenticate.files;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class spawn implements CommandExecutor {
     public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        if (!(cs instanceof Player)) {
            cs.sendMessage(Prefix.p + "Sorry, only players can use spawn command!");
            return true;
        }
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(files.settings());
        Player p = (Player)cs;
        if (label.equalsIgnoreCase("spawn")) {
            // Any argument, even an unknown one, needs authenticatorplus.admin or operator status.
            // Without it, the player gets the permission message instead of the hint.
            if (args.length > 0) {
                if (cs.hasPermission("authenticatorplus.admin") || cs.isOp()) {
                    if (args[0].equalsIgnoreCase("set")) {
                        try {
                            cfg.set("Spawn.WORLD", p.getLocation().getWorld().getName());
                            // Block coordinates are whole numbers rounded down. For example, X
                            // 12.7 becomes 12 and X -0.3 becomes -1. A teleport then lands on the
                            // block corner, not its centre as with the default 1.5.
                            cfg.set("Spawn.X", p.getLocation().getBlockX());
                            cfg.set("Spawn.Y", p.getLocation().getBlockY());
                            cfg.set("Spawn.Z", p.getLocation().getBlockZ());
                            
                            cfg.save(files.settings());
                            
                            p.sendMessage(Prefix.p + "Spawn has been set to X:" + p.getLocation().getBlockX() + " Y:" + p.getLocation().getBlockY() + " Z:" + p.getLocation().getBlockZ());
                        } catch (IOException ex) {
                            Logger.getLogger(spawn.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } else {
                        p.sendMessage(Prefix.p + "To set spawn to your location please use /spawn set");
                    }
                } else {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix.p + "§fYou don't have permissions!"));
                }
            } else {
                // Teleports to the stored spawn. The player keeps the facing they have now,
                // because files.loc starts from the player's own location.
                p.teleport(files.loc(p));
            }
        }
        return true;
    }
}
