/*
 * Holds how many daily and weekly tasks to pick, five and two by default, plus category slot lists
 * for each period, empty by default.
 */
package com.example.dailybounty.config;

import java.util.ArrayList;
import java.util.List;

public final class SelectionSettings {
    public int dailyCount = 5;
    public int weeklyCount = 2;
    public List<CategorySlot> dailySlots = new ArrayList<>();
    public List<CategorySlot> weeklySlots = new ArrayList<>();
}
