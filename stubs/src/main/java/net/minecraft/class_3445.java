// Stand-in for Minecraft 1.21.3's Stat (not the real game).
package net.minecraft;

// One statistic of a StatType: the type hands out one Stat per key, so a Stat is its own map key.
public class class_3445<T> {
    class_3445() {
    }
}
