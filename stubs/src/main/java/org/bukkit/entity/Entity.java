// Stand-in of the Bukkit API, not the real one: only what the plug-in and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
    EntityType getType();

    /** A copy of where the entity stands. */
    Location getLocation();

    boolean teleport(Location location);
}
