// Stand-in for Minecraft 1.21.3's NbtInt (not the real game).
package net.minecraft;

public record class_2497(int value) implements class_2520 {
    @Override
    public byte method_10711() {
        return 3;
    }
}
