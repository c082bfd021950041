// Stand-in of CraftBukkit's player, not the real one: a player of the stand-in server, kept while it runs.
package org.bukkit.craftbukkit.v1_14_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayer implements Player {
    private final CraftServer server;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private boolean op;
    private boolean online;

    public CraftPlayer(CraftServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        // The message goes to the server's output with the name in front, not to a client as in
        // CraftBukkit.
        server.print("[" + name + "] " + message);
    }

    /** No plug-in declares its permissions here, so only operators have them. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean teleport(Location destination) {
        // Unlike CraftBukkit, no PlayerTeleportEvent is fired and the result is always true.
        location = destination.clone();
        return true;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public void closeInventory() {
        server.print(name + "'s inventory is closed");
    }

    @Override
    public void kickPlayer(String message) {
        // No PlayerKickEvent is fired here, unlike CraftBukkit, so no handler can stop the kick.
        server.print(name + " was kicked: " + message);
        quit();
    }

    public boolean isOnline() {
        return online;
    }

    public void join() {
        if (online) {
            server.print(name + " is already online");
            return;
        }
        online = true;
        server.print(name + " joined the game");
        server.getPluginManager().callEvent(new PlayerJoinEvent(this));
    }

    /** Ends the session of an online player. */
    public void quit() {
        if (online) {
            server.getPluginManager().callEvent(new PlayerQuitEvent(this));
            online = false;
            server.print(name + " left the game");
        }
    }

    /** The player ends at the destination unless the event is cancelled or a handler teleports them. */
    public PlayerMoveEvent move(Location destination) {
        Location from = location;
        PlayerMoveEvent event = new PlayerMoveEvent(this);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && location == from) {
            location = destination;
        }
        return event;
    }
}
