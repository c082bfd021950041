/*
 * Handles /register and its alias reg for a player who has no stored password. The player must
 * pass two matching arguments of at least four characters, plus the permission check. The
 * password's hash is then stored and the player is marked logged in in a single save of
 * players.yml, and the saved inventory is restored. A player who registers is logged in straight
 * away and does not need /login.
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

public class register implements CommandExecutor {
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        if (label.equalsIgnoreCase("register") || label.equalsIgnoreCase("reg")) {
            if (!(cs instanceof Player)) {
                cs.sendMessage(Prefix.p + "Sorry, only players can register!");
                return true;
            }
            Player p = (Player)cs;
            FileConfiguration pcfg = YamlConfiguration.loadConfiguration(files.players());
            FileConfiguration cfg = YamlConfiguration.loadConfiguration(files.settings());
            FileConfiguration mcfg = YamlConfiguration.loadConfiguration(files.messages());
            // Whether a player is registered depends only on the password key, so a player entry
            // without one can still register.
            if (pcfg.getString(p.getName() + ".password") == null) {
                if (args.length == 2) {
                    // Same permission rule as login: open to everyone unless needpermission is
                    // true, in which case the node or operator status is required.
                    if ((cfg.getBoolean("register.needpermission") && p.hasPermission(cfg.getString("register.permission"))) || p.isOp() || !cfg.getBoolean("register.needpermission")) {
                        // The match is checked before the length. For example, "ab" and "abc" get
                        // the mismatch message, not the too-short one.
                        if (args[0].equals(args[1]) != true) {
                            cs.sendMessage(ChatColor.translateAlternateColorCodes('&', (Prefix.p + mcfg.getString("register.passwordsdoesnotmatch"))));
                            return true;
                        }
                        // The length is counted in characters. "abcd" passes and "abc" gets the
                        // nopassword message.
                        if (args[0].length() >= 4) {
                            // Upper-casing both sides rejects the word in any letter case, for
                            // example "mySaitama1".
                            if (args[0].toUpperCase().contains("SAITAMA")) {
                                cs.sendMessage(ChatColor.translateAlternateColorCodes('&', (Prefix.p + "&cSorry! &6Password is too strong.")));
                                return true;
                            }
                            try {
                                // The password is stored hashed from the start, so login's
                                // plain-text rehash path never applies to accounts created here.
                                pcfg.set(p.getName() + ".password", PasswordHash.hash(args[0]));
                                pcfg.set(p.getName() + ".logged-in", true);
                                pcfg.save(files.players());
                                cs.sendMessage(ChatColor.translateAlternateColorCodes('&', (Prefix.p + mcfg.getString("register.success"))));
                                // The inventory is restored only after the save succeeds, just as
                                // in login.
                                InvManager.loadINV(p);
                            } catch (IOException ex) {
                                Logger.getLogger(register.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        } else {
                            cs.sendMessage(ChatColor.translateAlternateColorCodes('&', (Prefix.p + mcfg.getString("register.nopassword"))));
                        }
                    } else {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix.p + "§fYou don't have permissions!"));
                    }
                } else {
                    cs.sendMessage(ChatColor.translateAlternateColorCodes('&', (Prefix.p + mcfg.getString("register.usage"))));
                }
            } else {
                cs.sendMessage(ChatColor.translateAlternateColorCodes('&', (Prefix.p + mcfg.getString("register.alreadyregistered"))));
            }
        }
        return true;
    }
}
