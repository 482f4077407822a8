// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class ItemStack {
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item.asItem(); this.count = count; }

    public Item getItem() { return item; }
    public int getCount() { return count; }
    /**
     * Clamps the count at zero, while Minecraft's shrink can leave it negative.
     */
    public void m_41774_(int amount) { count = Math.max(0, count - amount); }
    @Override public String toString() { return count + " " + item; }
}
