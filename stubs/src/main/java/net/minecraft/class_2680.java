// Stand-in for Minecraft 1.21.3's BlockState (a block with its age property) (not the real game).
package net.minecraft;

public class class_2680 {
    private final class_2248 block;
    final int age;

    class_2680(class_2248 block, int age) {
        this.block = block;
        this.age = age;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }
}
