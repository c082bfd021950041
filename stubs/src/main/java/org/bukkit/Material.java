// Stand-in of the Bukkit API, not the real one: only what the plug-in and the stand-in server call.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, BREAD, DIAMOND, DIAMOND_SWORD, SHIELD, IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS
}
