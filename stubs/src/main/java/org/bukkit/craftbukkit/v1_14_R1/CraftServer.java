// Stand-in of the CraftBukkit server, not the real one: it loads the plug-ins in plugins/ and takes
// one player action a console line, so that each job can be run by hand. No game runs here.
package org.bukkit.craftbukkit.v1_14_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_14_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server {
    private static final String USAGE = "Type NAME join|quit|say TEXT|move X Y Z|interact|drop|break|place|click"
            + "|held SLOT|hit OTHER|give MATERIAL AMOUNT [SLOT|helmet|chestplate|leggings|boots|offhand]"
            + "|op|inv|where|/COMMAND ARGS, console /COMMAND ARGS, or stop";
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final World world = new World("world");
    private final Map<String, CraftPlayer> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            // Grants every permission; Bukkit's console is an operator, so a permission whose
            // default is false is still refused there.
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }
    };

    /** A server in the folder that holds plugins/, printing to out. */
    public CraftServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        // Replaces any earlier server in Bukkit's static slot, which lets a test restart in one
        // JVM; Bukkit itself throws when the server is set a second time.
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws IOException {
        CraftServer server = new CraftServer(new File("."),
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (server.run(line == null ? "stop" : line));
    }

    /** Loads and enables each jar in plugins/ by its plugin.yml. */
    public void start() {
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                load(jar);
            } catch (Exception | LinkageError e) {
                print("Could not load " + jar + ": " + e);
            }
        }
        print("Done. " + USAGE);
    }

    @SuppressWarnings("unchecked")
    private void load(File jar) throws Exception {
        Map<String, Object> description;
        try (JarFile file = new JarFile(jar)) {
            description = new Yaml().load(file.getInputStream(file.getEntry("plugin.yml")));
        }
        Map<String, PluginCommand> own = new HashMap<>();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> entry : declared == null
                ? Collections.<String, Map<String, Object>>emptyMap().entrySet() : declared.entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey());
            own.put(entry.getKey(), command);
            commands.put(entry.getKey().toLowerCase(), command);
            Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
            for (Object alias : aliases instanceof List ? (List<?>) aliases
                    : aliases == null ? Collections.emptyList() : Collections.singletonList(aliases)) {
                commands.put(alias.toString().toLowerCase(), command);
            }
        }
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        JavaPlugin plugin = loader.loadClass((String) description.get("main")).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.init(new File(new File(folder, "plugins"), (String) description.get("name")), own);
        print("Enabling " + description.get("name") + " v" + description.get("version"));
        // Enables each jar right after loading it, in folder-listing order and without onLoad;
        // CraftBukkit orders plug-ins by their declared dependencies and calls onLoad before
        // enabling.
        plugin.onEnable();
        plugins.add(plugin);
    }

    /** Carries out one console line; false once the server has stopped. */
    public boolean run(String line) {
        String[] parts = line.trim().split("\\s+", 2);
        if (parts[0].equals("stop")) {
            stop();
            return false;
        }
        if (parts.length < 2 || parts[0].equals("console") && !parts[1].startsWith("/")) {
            print(USAGE);
            return true;
        }
        try {
            if (parts[0].equals("console")) {
                dispatch(console, parts[1]);
                return true;
            }
            CraftPlayer player = players.computeIfAbsent(parts[0],
                    name -> new CraftPlayer(this, name, new Location(world, 0.5, 64, 0.5)));
            if (parts[1].equals("join")) {
                player.join();
            } else if (!player.isOnline()) {
                print(parts[0] + " is not online");
            } else {
                act(player, parts[1]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace(out);
        }
        return true;
    }

    private void act(CraftPlayer player, String action) {
        String[] words = action.split("\\s+");
        PlayerInventory inventory = player.getInventory();
        switch (words[0]) {
            case "quit":
                player.quit();
                break;
            case "say":
                // Fires the chat event on the calling thread and waits for it; CraftBukkit fires
                // AsyncPlayerChatEvent off the main thread for player chat.
                if (call(player, "say", new AsyncPlayerChatEvent(player))) {
                    print("<" + player.getName() + "> " + action.substring(3).trim());
                }
                break;
            case "move":
                Location destination = new Location(player.getLocation().getWorld(), Double.parseDouble(words[1]),
                        Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                report(player, "move", player.move(destination));
                break;
            case "interact":
                call(player, "interact", new PlayerInteractEvent(player));
                break;
            case "drop":
                call(player, "drop", new PlayerDropItemEvent(player));
                break;
            case "break":
                call(player, "break", new BlockBreakEvent(player));
                break;
            case "place":
                call(player, "place", new BlockPlaceEvent(player));
                break;
            case "click":
                call(player, "click", new InventoryClickEvent(player));
                break;
            case "held":
                int slot = Integer.parseInt(words[1]);
                if (call(player, "held", new PlayerItemHeldEvent(player, inventory.getHeldItemSlot(), slot))) {
                    inventory.setHeldItemSlot(slot);
                }
                break;
            case "hit":
                CraftPlayer other = players.get(words[1]);
                if (other == null || !other.isOnline()) {
                    print(words[1] + " is not online");
                } else {
                    call(player, "hit " + words[1], new EntityDamageByEntityEvent(other));
                }
                break;
            case "give":
                give(inventory, new ItemStack(Material.valueOf(words[1].toUpperCase()), Integer.parseInt(words[2])),
                        words.length > 3 ? words[3] : String.valueOf(Arrays.asList(inventory.getContents()).indexOf(null)));
                print("Gave " + words[2] + " " + words[1] + " to " + player.getName());
                break;
            case "op":
                player.setOp(true);
                print("Made " + player.getName() + " a server operator");
                break;
            case "inv":
                StringBuilder text = new StringBuilder(player.getName() + "'s inventory:");
                ItemStack[] contents = inventory.getContents();
                for (int i = 0; i < contents.length; i++) {
                    if (contents[i] != null) {
                        text.append(' ').append(i).append('=').append(contents[i]).append(',');
                    }
                }
                print(text + " helmet=" + inventory.getHelmet() + ", chestplate=" + inventory.getChestplate()
                        + ", leggings=" + inventory.getLeggings() + ", boots=" + inventory.getBoots()
                        + ", offhand=" + inventory.getItemInOffHand());
                break;
            case "where":
                print(player.getName() + " is at " + player.getLocation());
                break;
            default:
                if (action.startsWith("/")) {
                    dispatch(player, action);
                } else {
                    print(USAGE);
                }
        }
    }

    private static void give(PlayerInventory inventory, ItemStack item, String slot) {
        switch (slot) {
            case "helmet":
                inventory.setHelmet(item);
                break;
            case "chestplate":
                inventory.setChestplate(item);
                break;
            case "leggings":
                inventory.setLeggings(item);
                break;
            case "boots":
                inventory.setBoots(item);
                break;
            case "offhand":
                inventory.setItemInOffHand(item);
                break;
            default:
                inventory.setItem(Integer.parseInt(slot), item);
        }
    }

    /** A player's command line goes through PlayerCommandPreprocessEvent first, then to its executor. */
    private void dispatch(CommandSender sender, String line) {
        if (sender instanceof Player && !call((Player) sender, line, new PlayerCommandPreprocessEvent((Player) sender, line))) {
            return;
        }
        String[] words = line.substring(1).split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private boolean call(Player player, String action, Event event) {
        pluginManager.callEvent(event);
        return report(player, action, event);
    }

    /** Says whether the action went through or was cancelled. */
    private boolean report(Player player, String action, Event event) {
        print(player.getName() + " " + action + ": " + (event.isCancelled() ? "cancelled" : "went through"));
        return !event.isCancelled();
    }

    /** Ends every session as a quit does, then disables the plug-ins. */
    public void stop() {
        for (CraftPlayer player : players.values()) {
            player.quit();
        }
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
        print("Server stopped");
    }

    public void print(String line) {
        out.println(line);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equalsIgnoreCase(name) ? world : null;
    }
}
