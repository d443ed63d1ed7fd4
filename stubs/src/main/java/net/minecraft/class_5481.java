// Stand-in for Minecraft 1.21.3's OrderedText (not the real game): one wrapped line; toString() gives its text.
package net.minecraft;

public interface class_5481 {
}
