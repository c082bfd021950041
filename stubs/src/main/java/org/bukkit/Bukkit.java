// Stand-in of the Bukkit API, not the real one: only what the plug-in and the stand-in server call.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /** Set by the server that starts; a new server in the same JVM takes the place of the last. */
    public static void setServer(Server newServer) {
        server = newServer;
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }
}
