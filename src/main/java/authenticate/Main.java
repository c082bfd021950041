/*
 * Entry point of the plugin. onEnable first stores the instance in the static plugin field, which
 * the files helpers use to find the data folder. It then binds four command executors and
 * registers five listeners. Last, it writes default players, messages and settings YAML files.
 * Each default file is written only when it does not exist yet, so later edits to these files
 * survive restarts.
 */
package authenticate;

import authenticate.commands.login;
import authenticate.commands.logout;
import authenticate.commands.register;
import authenticate.commands.spawn;
import authenticate.events.onChat;
import authenticate.events.onInteract;
import authenticate.events.onJoin;
import authenticate.events.onLeave;
import authenticate.events.onMove;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
    /**
     * Set in onEnable. Every path method in files dereferences it, so those methods cannot run
     * before the plugin is enabled.
     */
    public static Main plugin;

    @Override
    public void onEnable() {
        // Assigned before anything else, because the file setup below goes through files, which
        // reads this field.
        plugin = this;
        // Each command name must be declared in the plugin descriptor, or getCommand returns null
        // here.
        getCommand("login").setExecutor(new login());
        getCommand("register").setExecutor(new register());
        getCommand("spawn").setExecutor(new spawn());
        getCommand("logout").setExecutor(new logout());
        
        registerEvents(plugin, new onChat());
        registerEvents(plugin, new onMove());
        registerEvents(plugin, new onJoin());
        registerEvents(plugin, new onLeave());
        registerEvents(plugin, new onInteract());
        
        Bukkit.getConsoleSender().sendMessage(Prefix.p + "§2has been enabled!");
        
        File passwords = files.players();
        File messages = files.messages();
        File settings = files.settings();
        
        // Setting a key to null leaves the configuration empty, so this only writes an empty
        // players file for the commands to fill.
        if (!passwords.exists()) {
            try {
                FileConfiguration cfg = YamlConfiguration.loadConfiguration(passwords);
                cfg.set("test", null);
                cfg.save(passwords);
            } catch (IOException ex) {
                Bukkit.getConsoleSender().sendMessage(Prefix.p + "§4error: cant create config!");
            }
        }
         
        if (!messages.exists()) {
            try {
                FileConfiguration c = YamlConfiguration.loadConfiguration(messages);
                // The & codes in these lines are colour codes in the same alternate-character form
                // that the commands translate when they send messages.
                List<String> motd = new ArrayList<>();
                motd.add("You can have");
                motd.add("as many lines");
                motd.add("as you wish");
                motd.add("And you can use &ccolored &6texts");
                motd.add("&9&lEXAMPLE: &aWelcome to our &dmajestic &aserver, &c%player%!");
                c.set("motd", motd);
                
                // The login and register commands read these keys with getString. A key missing
                // from an edited file is printed as "null" after the prefix.
                c.set("login.success", "Successfuly logged in!");
                c.set("login.notlogged", "Please log-in.");
                c.set("login.nopassword", "Register.");
                c.set("login.invalidpassword", "Invalid password, try again.");
                c.set("login.alreadylogged", "Already logged in!");
                c.set("login.usage", "Please login using /login <password>");
                c.set("login.alertnotloggedin", "&cLogin please");
                
                c.set("register.alreadyregistered", "Already registered.");
                c.set("register.nopassword", "Password is too short, try again. (Min. 4 characters)");
                c.set("register.success", "Registered successfully!");
                c.set("register.notregistered", "Please register!");
                c.set("register.passwordsdoesnotmatch", "Passwords does not match each other.");
                c.set("register.usage", "Please register using /register <password> <password>!");

                c.save(messages);
            } catch (IOException ex) {
                Bukkit.getConsoleSender().sendMessage(Prefix.p + "§4error: cant create config!");
            }
        }
        
        if (!settings.exists()) {
            try {
                FileConfiguration cfg = YamlConfiguration.loadConfiguration(settings);
                
                // While needpermission is false, anyone may use the command. When it is true, only
                // operators or holders of the permission node below may use it.
                cfg.set("login.needpermission", false);
                cfg.set("login.permission", "authenticatorplus.login");
                
                cfg.set("register.needpermission", false);
                cfg.set("register.permission", "authenticatorplus.register");
                
                cfg.set("join-location", "spawn");
                
                // files.loc reads these coordinates as doubles. /spawn set later overwrites them
                // with whole block coordinates.
                cfg.set("Spawn.WORLD", "World");
                cfg.set("Spawn.X", 1.5);
                cfg.set("Spawn.Y", 72.3);
                cfg.set("Spawn.Z", 1.5);

                cfg.save(settings);
            } catch (IOException ex) {
                Bukkit.getConsoleSender().sendMessage(Prefix.p + "§4error: cant create config!");
            }
        }
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(Prefix.p + "§chas been disabled!");
    }
    
    /**
     * Registers each listener in the varargs list against the given plugin, in the order given.
     */
    public static void registerEvents(Plugin plugin, Listener... listeners) {
        for (Listener listener : listeners) {
            Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
        }
    }
}
