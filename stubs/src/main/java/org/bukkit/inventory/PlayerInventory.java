// Stand-in of the Bukkit API, not the real one: only what the plug-in and the stand-in server call.
package org.bukkit.inventory;

import java.util.Arrays;

/** 36 slots (0 to 8 the hot bar), the four armour slots and the off hand; an empty one is null. */
public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];
    private ItemStack helmet;
    private ItemStack chestplate;
    private ItemStack leggings;
    private ItemStack boots;
    private ItemStack offHand;
    private int heldSlot;

    public ItemStack[] getContents() {
        return contents.clone();
    }

    /** Fills the slots from the array; slots past its end are emptied. */
    public void setContents(ItemStack[] items) {
        Arrays.fill(contents, null);
        System.arraycopy(items, 0, contents, 0, Math.min(items.length, contents.length));
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    /** Empties every slot, the armour and the off hand. */
    public void clear() {
        setContents(new ItemStack[0]);
        helmet = chestplate = leggings = boots = offHand = null;
    }

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack item) {
        helmet = item;
    }

    public ItemStack getChestplate() {
        return chestplate;
    }

    public void setChestplate(ItemStack item) {
        chestplate = item;
    }

    public ItemStack getLeggings() {
        return leggings;
    }

    public void setLeggings(ItemStack item) {
        leggings = item;
    }

    public ItemStack getBoots() {
        return boots;
    }

    public void setBoots(ItemStack item) {
        boots = item;
    }

    public ItemStack getItemInOffHand() {
        return offHand;
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = item;
    }

    public int getHeldItemSlot() {
        return heldSlot;
    }

    public void setHeldItemSlot(int slot) {
        heldSlot = slot;
    }
}
