/*
 * Handles /logout. It saves the player's inventory, clears the player's error flag in players.yml,
 * runs onLeave.logout and then kicks the player. If the inventory save fails, it skips the flag
 * update and the onLeave.logout call, and only kicks.
 */
package authenticate.commands;

import authenticate.InvManager;
import authenticate.Prefix;
import authenticate.events.onLeave;
import authenticate.files;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class logout implements CommandExecutor {
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        if (!(cs instanceof Player)) {
            cs.sendMessage(Prefix.p + "Sorry, only players can use spawn command!");
            return true;
        }
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        Player p = (Player)cs;
        if (label.equalsIgnoreCase("logout")) {
            if (!InvManager.saveINV(p)) {
                // error and logged-in stay set, so the next join saves the inventory again.
                p.kickPlayer(Prefix.p + "logged out.");
                return true;
            }
            try {
                // The error flag is cleared only after the inventory has been written
                // successfully.
                pcfg.set(p.getName() + ".error", false);
                pcfg.save(files.players());
            } catch (IOException ex) {
                Logger.getLogger(onLeave.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Runs after the flag is saved and before the kick, so the player is still online
            // while it runs.
            onLeave.logout(p);
            p.kickPlayer(Prefix.p + "logged out.");
        }
        return true;
    }
}
