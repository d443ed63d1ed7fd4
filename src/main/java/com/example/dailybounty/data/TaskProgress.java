/*
 * Tracks one task's progress toward a required amount, along with completed, claimed and
 * last-notified-milestone state, and saves all of it to an NBT compound. The required amount is
 * not stored here; callers pass it to each add or reconcile call, so it can differ between calls.
 */
package com.example.dailybounty.data;

import net.minecraft.class_2487;

public final class TaskProgress {
    private final String taskId;
    private int progress;
    private boolean completed;
    private boolean claimed;
    private int lastNotifiedMilestone;

    public TaskProgress(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Used when loading; negative saved progress or milestone values are raised to 0.
     */
    private TaskProgress(String taskId, int progress, boolean completed, boolean claimed, int lastNotifiedMilestone) {
        this.taskId = taskId;
        this.progress = Math.max(0, progress);
        this.completed = completed;
        this.claimed = claimed;
        this.lastNotifiedMilestone = Math.max(0, lastNotifiedMilestone);
    }

    public String getTaskId() {
        return taskId;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public int getLastNotifiedMilestone() {
        return lastNotifiedMilestone;
    }

    /**
     * Returns true only on the call that completes the task. Any later call returns false, because
     * a completed or claimed task ignores further progress.
     */
    public boolean add(int delta, int requiredAmount) {
        if (delta <= 0 || this.completed || this.claimed) {
            return false;
        }

        // Summing in long avoids int overflow. For example, progress 7, delta 5 and required 10
        // give 12, which is stored as 10, and the task completes.
        long next = (long) this.progress + delta;
        this.progress = (int) Math.min(requiredAmount, next);
        if (this.progress >= requiredAmount) {
            this.completed = true;
            return true;
        }
        return false;
    }

    /**
     * Trims progress when the required amount shrinks: progress 8 with a new requirement of 5
     * becomes 5 and completes. It never clears completed.
     */
    public void reconcile(int requiredAmount) {
        this.progress = Math.min(this.progress, requiredAmount);
        if (this.progress >= requiredAmount) {
            this.completed = true;
        }
    }

    /**
     * Does not check completed; once claimed, add ignores all further progress.
     */
    public void markClaimed() {
        this.claimed = true;
    }

    public void setLastNotifiedMilestone(int milestone) {
        this.lastNotifiedMilestone = milestone;
    }

    class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10582("TaskId", this.taskId);
        nbt.method_10569("Progress", this.progress);
        nbt.method_10556("Completed", this.completed);
        nbt.method_10556("Claimed", this.claimed);
        nbt.method_10569("LastNotifiedMilestone", this.lastNotifiedMilestone);
        return nbt;
    }

    static TaskProgress fromNbt(class_2487 nbt) {
        return new TaskProgress(
                nbt.method_10558("TaskId"),
                nbt.method_10550("Progress"),
                nbt.method_10577("Completed"),
                nbt.method_10577("Claimed"),
                nbt.method_10550("LastNotifiedMilestone")
        );
    }
}
