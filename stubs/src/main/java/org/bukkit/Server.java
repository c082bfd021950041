// Stand-in of the Bukkit API, not the real one: only what the plug-in and the stand-in server call.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    CommandSender getConsoleSender();

    /** The loaded world of that name, in any case, or null. */
    World getWorld(String name);
}
