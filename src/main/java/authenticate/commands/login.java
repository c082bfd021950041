/*
 * Handles /login and its alias l. It requires the player to be registered and not already logged
 * in. It checks the permission settings, verifies the given password against players.yml through
 * PasswordHash, and marks the player logged in. After saving, it restores the saved inventory
 * through InvManager.loadINV. All three YAML files are read again on every call, so edits to them
 * apply without a restart.
 */
package authenticate.commands;

import authenticate.InvManager;
import authenticate.PasswordHash;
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

public class login implements CommandExecutor {
        public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        if (!(cs instanceof Player)) {
            cs.sendMessage(Prefix.p + "Sorry, only players can login!");
            return true;
        }
        FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(files.settings());
        FileConfiguration mcfg = YamlConfiguration.loadConfiguration(files.messages());
        
        // Creates the data folder when players.yml is missing, so that the save below has a
        // directory to write into.
        if (!files.players().exists()) files.players().getParentFile().mkdirs();
        
        if (label.equalsIgnoreCase("login") || label.equalsIgnoreCase("l")) {
            // A missing logged-in key counts as not registered, because register always writes
            // this key together with the password.
            if (pcfg.get(cs.getName() + ".logged-in") == null) {
                cs.sendMessage(ChatColor.translateAlternateColorCodes('&', (Prefix.p + mcfg.getString("register.notregistered"))));
                return true;
            }
            if (pcfg.getBoolean(cs.getName() + ".logged-in")) {
                cs.sendMessage(ChatColor.translateAlternateColorCodes('&', (Prefix.p + mcfg.getString("login.alreadylogged"))));
                return true;
            }
            if (args.length == 1) {
                // Allowed when needpermission is false, when the sender is an operator, or when
                // needpermission is true and the sender holds the configured node. For example,
                // with needpermission true and no node, only operators pass.
                if ((cfg.getBoolean("login.needpermission") && cs.hasPermission(cfg.getString("login.permission"))) || cs.isOp() || !cfg.getBoolean("login.needpermission")) {
                    // The whole password must be a single argument. A password with a space
                    // arrives as two arguments and gets the usage message.
                    if (PasswordHash.matches(args[0], pcfg.getString(cs.getName() + ".password"))) {
                        try {
                            // The flag and any rehash are set in memory first, so both go to disk
                            // in the single save below.
                            pcfg.set(cs.getName() + ".logged-in", true);
                            // A password stored in plain text before hashing is replaced by its hash.
                            if (!PasswordHash.isHash(pcfg.getString(cs.getName() + ".password"))) pcfg.set(cs.getName() + ".password", PasswordHash.hash(args[0]));
                            pcfg.save(files.players());
                            cs.sendMessage(ChatColor.translateAlternateColorCodes('&', (Prefix.p + mcfg.getString("login.success"))));
                            Player p = (Player)cs;
                            // The inventory is restored only after the save succeeds. If the save
                            // throws, the player gets neither the success message nor the
                            // inventory.
                            InvManager.loadINV(p);
                        } catch (IOException ex) {
                            Logger.getLogger(login.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } else {
                        cs.sendMessage(ChatColor.translateAlternateColorCodes('&', (Prefix.p + mcfg.getString("login.invalidpassword"))));
                    }
                } else {
                    cs.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix.p + "§fYou don't have permissions!"));
                }
            } else {
                cs.sendMessage(ChatColor.translateAlternateColorCodes('&', (Prefix.p + mcfg.getString("login.usage"))));
            }
        }
        
        return true;
    }
}
