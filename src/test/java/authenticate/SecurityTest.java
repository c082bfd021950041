/*
 * Drives the packaged plug-in end to end. Each test starts a CraftServer in its own temporary
 * folder, feeds it console lines as players or the console, and checks what the server printed and
 * what the plug-in wrote under plugins/Security. All output lands in one byte buffer that
 * printed() drains, so run() returns only the text its own lines caused. A test restarts the
 * server by running stop and calling startServer() again on the same folder, which keeps the
 * plug-in's files. Files are read back fresh through yml() and changed through edit() to set up
 * states before the plug-in reads them.
 */
package authenticate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test runs the packaged plug-in in the stand-in server, in a new server folder, through console lines. */
class SecurityTest {
    /**
     * Counted in output to check how many blocked actions warned the player, and looked for to
     * check that none did.
     */
    private static final String ALERT = "Login please";
    /**
     * JUnit gives each test a new empty directory, so no test sees another's players, settings or
     * inventory files.
     */
    @TempDir
    File folder;
    /**
     * Shared by every server a test starts, so output from before a restart stays here until
     * printed() drains it.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private CraftServer server;

    @BeforeEach
    void startServer() throws IOException {
        File plugins = new File(folder, "plugins");
        // mkdir succeeds only on the first start in a folder, so a restart reuses the copied jar;
        // copying again would throw because Files.copy does not replace an existing target.
        if (plugins.mkdir()) {
            // The plugin.jar system property must name the built jar; without it Paths.get
            // receives null and the test fails before the server exists.
            Files.copy(Paths.get(System.getProperty("plugin.jar")), plugins.toPath().resolve("security.jar"));
        }
        // Autoflush makes each printed line reach the buffer at once, so printed() never misses
        // text.
        server = new CraftServer(folder, new PrintStream(output, true, "UTF-8"));
        server.start();
    }

    /** What the server printed since the last call. */
    private String printed() {
        String text = new String(output.toByteArray(), StandardCharsets.UTF_8);
        // Emptying the buffer after reading makes the next call return only newer output.
        output.reset();
        return text;
    }

    private String run(String... lines) {
        // Throws away earlier output so the result holds only what these lines caused.
        printed();
        for (String line : lines) {
            server.run(line);
        }
        return printed();
    }

    private File file(String name) {
        return new File(folder, "plugins/Security/" + name);
    }

    private YamlConfiguration yml(String name) {
        return YamlConfiguration.loadConfiguration(file(name));
    }

    /**
     * A load, set and save round trip, so the file's other keys are written back unchanged.
     */
    private void edit(String name, String path, Object value) throws IOException {
        YamlConfiguration config = yml(name);
        config.set(path, value);
        config.save(file(name));
    }

    private static int count(String text, String part) {
        // Pattern.quote makes characters such as [ and § literal, and the -1 limit keeps trailing
        // empty pieces so a match at the very end counts: count("a,b,", ",") splits into a, b and
        // an empty piece, 3 - 1 = 2.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void enableWritesDefaultFilesAndStopDisables() {
        // Nothing has drained the buffer yet, so this sees everything since start, including the
        // enable message.
        assertTrue(printed().contains("has been enabled!"));
        assertTrue(file("players.yml").isFile());
        assertEquals(5, yml("messages.yml").getStringList("motd").size());
        assertEquals("Please log-in.", yml("messages.yml").getString("login.notlogged"));
        assertEquals("World", yml("settings.yml").getString("Spawn.WORLD"));
        assertTrue(run("stop").contains("has been disabled!"));
    }

    @Test
    void editedFilesAreKeptAcrossEnable() throws IOException {
        edit("settings.yml", "join-location", "lastposition");
        edit("messages.yml", "login.success", "Welcome back!");
        // stop disables the plug-in and startServer builds a new server on the same folder, so the
        // asserts show that enabling again leaves edited files alone.
        server.run("stop");
        startServer();
        assertEquals("lastposition", yml("settings.yml").getString("join-location"));
        assertEquals("Welcome back!", yml("messages.yml").getString("login.success"));
    }

    @Test
    void joinSendsMotdClearsInventoryLogsOutAndSendsToSpawn() {
        String first = run("alice join");
        assertTrue(first.contains("[alice] §9§lEXAMPLE: §aWelcome to our §dmajestic §aserver, §calice!"));
        // A first join records the text none rather than a position section.
        assertEquals("none", yml("players.yml").getString("alice.lastPosition"));
        run("alice /register pass pass", "alice give diamond 1", "alice move 3 70 3", "alice quit");
        // The player was registered and holding a diamond before quitting, yet the inventory line
        // lists no numbered slot before helmet=null, and the position 1.5 72.3 1.5 is not the 0.5
        // 64 0.5 where CraftServer creates players.
        String again = run("alice join", "alice inv", "alice where");
        assertTrue(again.contains("alice's inventory: helmet=null"));
        assertTrue(again.contains("alice is at world 1.5 72.3 1.5"));
        assertTrue(yml("players.yml").getBoolean("alice.error"));
        assertFalse(yml("players.yml").getBoolean("alice.logged-in"));
    }

    @Test
    void registerStoresPasswordLogsInAndLoadsSavedInventory() throws IOException {
        // Written before alice ever joins, so the bread can reach her only by the plug-in reading
        // this file when she registers.
        edit("inventory/alice.yml", "inventory.items.4", new ItemStack(Material.BREAD, 2));
        String out = run("alice join", "alice /register pass pass", "alice inv");
        assertTrue(out.contains("Registered successfully!"));
        assertTrue(out.contains("4=BREAD x 2"));
        // The stored password must differ from what was typed.
        assertNotEquals("pass", yml("players.yml").getString("alice.password"));
        assertTrue(yml("players.yml").getBoolean("alice.logged-in"));
    }

    @Test
    void registerRefusals() throws IOException {
        assertTrue(run("console /register pass pass").contains("only players can register"));
        // Refused in turn: two different passwords, one too short, one refused as too strong, and
        // a missing second password, which draws the usage text.
        String out = run("alice join", "alice /register pass other", "alice /register abc abc",
                "alice /register mySaiTama1 mySaiTama1", "alice /register pass");
        assertTrue(out.contains("Passwords does not match"));
        assertTrue(out.contains("too short"));
        assertTrue(out.contains("Password is too strong."));
        assertTrue(out.contains("Please register using"));
        // Changed while the server runs; the test expects the plug-in to see it without a restart.
        edit("settings.yml", "register.needpermission", true);
        assertTrue(run("alice /register pass pass").contains("You don't have permissions!"));
        // A refused register must leave no password behind.
        assertNull(yml("players.yml").getString("alice.password"));
        assertTrue(run("alice op", "alice /register pass pass").contains("Registered successfully!"));
        assertTrue(run("alice /register pass pass").contains("Already registered."));
    }

    @Test
    void inventoryArmourAndOffHandSurviveLogoutAndLogin() {
        // Fills slot 7, the boots and the off hand, logs out, which kicks, then joins again.
        run("alice join", "alice /register pass pass", "alice give diamond 3 7", "alice give iron_boots 1 boots",
                "alice give shield 1 offhand", "alice /logout", "alice join");
        String out = run("alice /login pass", "alice inv");
        assertTrue(out.contains("Successfuly logged in!"));
        assertTrue(out.contains("7=DIAMOND x 3, helmet=null, chestplate=null, leggings=null, boots=IRON_BOOTS x 1, "
                + "offhand=SHIELD x 1"));
    }

    @Test
    void loginRefusals() throws IOException {
        assertTrue(run("alice join", "alice /login pass").contains("Please register!"));
        run("alice /register pass pass");
        assertTrue(run("alice /login pass").contains("Already logged in!"));
        // Quitting and joining again ends the session, so a password is needed once more.
        run("alice quit", "alice join");
        assertTrue(run("alice /login").contains("Please login using"));
        assertTrue(run("alice /login wrong").contains("Invalid password"));
        edit("settings.yml", "login.needpermission", true);
        assertTrue(run("alice /login pass").contains("You don't have permissions!"));
        assertFalse(yml("players.yml").getBoolean("alice.logged-in"));
        assertTrue(run("alice op", "alice /login pass").contains("Successfuly logged in!"));
        // A plain-text password put straight into the file must still log in, and after that login
        // the stored value must no longer be the plain text.
        edit("players.yml", "alice.password", "old");
        assertTrue(run("alice quit", "alice join", "alice /login old").contains("Successfuly logged in!"));
        assertNotEquals("old", yml("players.yml").getString("alice.password"));
    }

    @Test
    void logoutKicksAndEndsTheSession() {
        assertTrue(run("console /logout").contains("Sorry, only players"));
        String out = run("alice join", "alice /register pass pass", "alice /logout", "alice where");
        // The kick message keeps its colour codes, and the kick ends the session, so where reports
        // alice as not online.
        assertTrue(out.contains("alice was kicked: §7[§aAuthenticator§6+§7]§f logged out."));
        assertTrue(out.contains("alice is not online"));
        assertFalse(yml("players.yml").getBoolean("alice.logged-in"));
        assertFalse(yml("players.yml").getBoolean("alice.error"));
    }

    @Test
    void spawnTeleportsAndOnlyOperatorsSetIt() {
        assertTrue(run("console /spawn").contains("Sorry, only players"));
        run("alice join", "alice /register pass pass", "alice move 5.5 70 -2.5");
        assertTrue(run("alice /spawn set").contains("You don't have permissions!"));
        // The spawn is stored as block coordinates: 5.5 floors to 5 and -2.5 floors to -3, which
        // is why Z reads -3 below and /spawn lands at 5.0 70.0 -3.0.
        assertTrue(run("alice op", "alice /spawn set").contains("Spawn has been set to X:5 Y:70 Z:-3"));
        // An unknown subcommand draws a hint at the right one.
        assertTrue(run("alice /spawn here").contains("please use /spawn set"));
        assertEquals(-3, yml("settings.yml").getDouble("Spawn.Z"));
        assertTrue(run("alice move 9 9 9", "alice /spawn", "alice where").contains("at world 5.0 70.0 -3.0"));
    }

    @Test
    void quitSavesInventoryAndLastPosition() {
        // give without a slot fills the first empty one, slot 0, and the move to 7.5 is saved as X
        // 7.
        run("alice join", "alice /register pass pass", "alice give stone 5", "alice move 7.5 65 8", "alice quit");
        YamlConfiguration players = yml("players.yml");
        assertEquals("world", players.getString("alice.lastPosition.WORLD"));
        assertEquals(7, players.getDouble("alice.lastPosition.X"));
        assertEquals(65, players.getDouble("alice.lastPosition.Y"));
        assertFalse(players.getBoolean("alice.error"));
        assertFalse(players.getBoolean("alice.logged-in"));
        assertEquals(Material.STONE, yml("inventory/alice.yml").getItemStack("inventory.items.0").getType());
    }

    @Test
    void lastPositionJoinLocationAfterRestart() throws IOException {
        edit("settings.yml", "join-location", "lastposition");
        // stop quits every online player, so alice's position is saved as if she had quit.
        run("alice join", "alice /register pass pass", "alice move 7 70 7", "stop");
        startServer();
        assertTrue(run("alice join", "alice where").contains("at world 7.0 70.0 7.0"));
        // After the restart alice is logged out again, so her move is cancelled and she stays put.
        assertTrue(run("alice move 1 2 3", "alice where").contains("at world 7.0 70.0 7.0"));
    }

    @Test
    void sessionEndedWithoutQuitSavesInventoryOnJoin() throws IOException {
        run("alice join", "alice /register pass pass", "alice give diamond 2", "alice quit");
        // The file quit wrote is deleted and both flags are set as if the last session never quit,
        // so the diamonds checked at the end have to come from a save made at a later join.
        assertTrue(file("inventory/alice.yml").delete());
        edit("players.yml", "alice.error", true);
        edit("players.yml", "alice.logged-in", true);
        // A directory in place of the inventory file makes writing it fail; the test expects that
        // join to end in a kick.
        assertTrue(file("inventory/alice.yml").mkdir());
        assertTrue(run("alice join").contains("alice was kicked"));
        assertTrue(file("inventory/alice.yml").delete());
        assertTrue(run("alice join", "alice /login pass", "alice inv").contains("0=DIAMOND x 2"));
    }

    @Test
    void moveLockHoldsLoggedOutPlayerAtSpawn() {
        // A logged-out move is refused and alice stays at the join position; once registered the
        // same move goes through.
        assertTrue(run("alice join", "alice move 10 70 10", "alice where").contains("at world 1.5 72.3 1.5"));
        run("alice /register pass pass");
        assertTrue(run("alice move 10 70 10", "alice where").contains("at world 10.0 70.0 10.0"));
    }

    @Test
    void chatAndCommandLockLetsOnlyLoginAndRegisterThrough() {
        // /reg and /l are expected to work as aliases, and to pass the lock while the player is
        // logged out.
        assertTrue(run("alice join", "alice /reg pass pass").contains("Registered successfully!"));
        String locked = run("alice quit", "alice join", "alice say hi", "alice /spawn", "alice /l pass");
        assertTrue(locked.contains("alice say: cancelled"));
        assertTrue(locked.contains("alice /spawn: cancelled"));
        // One warning each for the cancelled chat line and the cancelled /spawn; the /l login line
        // draws none.
        assertEquals(2, count(locked, ALERT));
        assertTrue(locked.contains("Successfuly logged in!"));
        assertTrue(run("alice say hi").contains("<alice> hi"));
    }

    @Test
    void worldLockCancelsLoggedOutActions() {
        run("bob join", "bob /register pass pass", "alice join");
        // Seven actions while alice is logged out; bob is registered so that only alice is locked.
        String locked = run("alice interact", "alice drop", "alice held 0", "alice held 2", "bob hit alice",
                "alice break", "alice place");
        // Six are cancelled, each warning alice, even the hit that bob makes on her; the one left
        // is a held change that goes through.
        assertEquals(6, count(locked, ": cancelled"));
        assertEquals(6, count(locked, "[alice] §cLogin please"));
        assertTrue(locked.contains("alice held: went through"));
        run("alice /register pass pass");
        String free = run("alice interact", "alice drop", "alice held 2", "bob hit alice", "alice break",
                "alice place", "alice click");
        // Once registered, all seven actions go through and no warning is sent.
        assertEquals(7, count(free, "went through"));
        assertFalse(free.contains(ALERT));
    }

    @Test
    void inventoryLockClosesTheInventory() {
        String out = run("alice join", "alice click");
        assertTrue(out.contains("alice's inventory is closed"));
        // The click is cancelled and the open inventory is closed as well.
        assertTrue(out.contains("alice click: cancelled"));
        assertTrue(out.contains("[alice] §cLogin please"));
    }
}
