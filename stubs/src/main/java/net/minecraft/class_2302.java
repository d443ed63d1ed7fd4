// Stand-in for Minecraft 1.21.3's CropBlock (not the real game).
package net.minecraft;

public class class_2302 extends class_2248 {
    private final int maxAge;

    /**
     * The game hard-codes each crop's maximum age.
     */
    public class_2302(int maxAge) {
        this.maxAge = maxAge;
    }

    public int method_9827() {
        return maxAge;
    }

    public int method_9829(class_2680 state) {
        return state.age;
    }

    public class_2680 method_9828(int age) {
        return new class_2680(this, age);
    }

    public boolean method_9825(class_2680 state) {
        return method_9829(state) >= method_9827();
    }
}
