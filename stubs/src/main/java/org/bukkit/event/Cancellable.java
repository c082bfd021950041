// Stand-in of the Bukkit API, not the real one: only what the plug-in and the stand-in server call.
package org.bukkit.event;

/** An event whose action the server leaves undone once a handler cancels it. */
public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
