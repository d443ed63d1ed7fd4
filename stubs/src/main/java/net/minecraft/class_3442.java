// Stand-in for Minecraft 1.21.3's ServerStatHandler (not the real game).
package net.minecraft;

public class class_3442 extends class_3469 {
}
