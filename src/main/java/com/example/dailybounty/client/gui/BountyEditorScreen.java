/*
 * Client-side editor screen for the daily and weekly task pools and the root and profile reward
 * pools. The constructor and updateData copy a BountyEditorSnapshot into mutable draft lists, and
 * every later edit changes only those lists; sendSave ships copies of them to the server. Each
 * render pass clears clickAreas, then draws the page named by `page`, and each drawn button
 * registers a ClickArea. method_25402 then runs the first area under the cursor, so a click acts
 * on the layout of the most recent frame. Form fields are built lazily (ensureEditFields,
 * ensureRewardPoolFields) and are laid out again from the scroll offsets before they are drawn or
 * hit-tested.
 */
package com.example.dailybounty.client.gui;

import com.example.dailybounty.editor.BountyEditorSnapshot;
import com.example.dailybounty.network.BountyEditorNetworking;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1074;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7923;

/**
 * Holds all editor pages in one screen, switching between them by changing `page` instead of
 * opening new screens, so draft lists and scroll offsets survive page changes.
 */
public final class BountyEditorScreen extends class_437 {
    /**
     * panelWidth and panelHeight clamp the panel between these MIN and MAX sizes. The MIN values
     * yield when the window, less two MARGINs, is smaller than them.
     */
    private static final int MAX_PANEL_WIDTH = 470;
    private static final int MAX_PANEL_HEIGHT = 300;
    private static final int MIN_PANEL_WIDTH = 220;
    private static final int MIN_PANEL_HEIGHT = 170;
    private static final int MARGIN = 12;
    private static final int TOP_BAR_HEIGHT = 36;
    private static final int BOTTOM_BAR_HEIGHT = 46;
    private static final int CONTENT_GAP = 8;
    private static final int BUTTON_GAP = 8;
    private static final int BUTTON_HEIGHT = 18;
    /**
     * Colour constants passed to every drawing and button call. CARD is the background behind rows
     * and idle buttons; the others tint text and button underlines.
     */
    private static final int TEXT = 0xFFE9D8B3;
    private static final int MUTED = 0xFFB8A27A;
    private static final int GOLD = 0xFFFFD36A;
    private static final int GREEN = 0xFF65D889;
    private static final int RED = 0xFFFF6B5D;
    private static final int TEAL = 0xFF54D6B1;
    private static final int CARD = 0x88432B18;
    /**
     * Per-list row heights. Each list's content height is its row count times its row height, and
     * its largest scroll offset is that height minus the viewport height, floored at 0.
     */
    private static final int ROW_HEIGHT = 38;
    private static final int SCROLL_STEP = 28;
    private static final int FIELD_HEIGHT = 18;
    /**
     * Vertical gap reserved above each field for its label. Labels are drawn at the field's y
     * minus this value, and layoutField adds it when placing a field.
     */
    private static final int FIELD_INPUT_OFFSET = 11;
    private static final int FORM_BOTTOM_PADDING = 40;
    private static final int SELECT_BUTTON_WIDTH = 46;
    private static final int SELECT_BUTTON_GAP = 4;
    private static final int SELECTOR_ROW_HEIGHT = 30;
    private static final int REWARD_POOL_ROW_HEIGHT = 40;
    private static final int POOL_ROW_HEIGHT = 48;
    private static final int REWARD_ROW_HEIGHT = 28;
    private static final int ITEM_ROW_HEIGHT = 24;
    private static final int TARGET_ROW_HEIGHT = 30;
    /**
     * Crop ids that the CROP target mode offers by default and accepts as valid targets in
     * targetExistsForMode. Set.of has no fixed iteration order, so targetOptions sorts the
     * resulting options by id.
     */
    private static final Set<String> STABLE_CROP_TARGETS = Set.of(
            "minecraft:wheat",
            "minecraft:carrots",
            "minecraft:potatoes",
            "minecraft:beetroots",
            "minecraft:pumpkin",
            "minecraft:melon",
            "minecraft:sugar_cane",
            "minecraft:bamboo"
    );

    /**
     * Latest snapshot, kept for its read-only data: config path, warnings, editable flag, reward
     * profile and the id choice lists. The task and pool lists are copied out of it.
     */
    private BountyEditorSnapshot snapshot;
    private String statusMessage;
    /**
     * Page whose draw method runs and whose input branches apply. selectedIndex is an index into
     * tasksFor(period), and -1 means no existing task is selected.
     */
    private Page page = Page.HOME;
    private Period period = Period.DAILY;
    private int selectedIndex = -1;
    /**
     * True while the form builds a new task. saveEditToDraft then appends instead of replacing,
     * and setupEditFields leaves the id field active only in this case.
     */
    private boolean creatingTask;
    /**
     * Separate list offsets for daily and weekly, so switching periods returns each list to its
     * own scroll position.
     */
    private int dailyScrollOffset;
    private int weeklyScrollOffset;
    private int formScrollOffset;
    /**
     * Height of the task form's content. updateEditFieldLayout recomputes it whenever the form
     * exists. The initial 1 keeps maxScroll at 0 before the first layout.
     */
    private int formContentHeight = 1;
    private int selectorScrollOffset;
    private int rewardPoolScrollOffset;
    private int rewardEditScrollOffset;
    /**
     * Shared by the item selector and the target selector; both pages reset it to 0 when they
     * open.
     */
    private int itemSelectorScrollOffset;
    /**
     * Delete target captured when the confirm page opens: the entry for display, plus its index
     * and period for removal in confirmDelete.
     */
    private BountyEditorSnapshot.TaskEntry pendingDelete;
    private int pendingDeleteIndex = -1;
    private Period pendingDeletePeriod = Period.DAILY;
    private Period pendingClearPeriod = Period.DAILY;
    private int pendingClearCount;
    /**
     * Field that receives typed characters and key presses. setFocusedField and clearFocus keep it
     * consistent with the widgets' own focus flags.
     */
    private class_342 focusedField;

    /**
     * Mutable drafts copied from the snapshot. Deletes, clears and draft saves change only these
     * lists until sendSave sends copies of them.
     */
    private final List<BountyEditorSnapshot.TaskEntry> dailyTasks = new ArrayList<>();
    private final List<BountyEditorSnapshot.TaskEntry> weeklyTasks = new ArrayList<>();
    private final List<BountyEditorSnapshot.RewardPoolEntry> rootRewardPools = new ArrayList<>();
    private final List<BountyEditorSnapshot.RewardPoolEntry> profileRewardPools = new ArrayList<>();
    private final List<BountyEditorSnapshot.RewardEntry> editingRewards = new ArrayList<>();
    /**
     * Rebuilt on every render by button and addClickArea. Mouse clicks and hover tooltips consult
     * it, so it always reflects the last drawn frame.
     */
    private final List<ClickArea> clickAreas = new ArrayList<>();
    /**
     * Task-form fields in creation order. This order drives label drawing, hit testing and Tab
     * cycling.
     */
    private final List<EditField> editFields = new ArrayList<>();

    /**
     * Task form fields. setupEditFields sets all of them together and clearEditFields nulls them
     * together, so code that finds editFields non-empty relies on every one being set.
     */
    private class_342 idField;
    private class_342 titleField;
    private class_342 descriptionField;
    private class_342 typeField;
    private class_342 categoryField;
    private class_342 targetField;
    private class_342 amountField;
    private class_342 rewardPoolField;
    private class_342 reputationField;

    /**
     * Reward pool form fields. They are created in setupRewardPoolFields and kept out of
     * editFields, so they are not part of Tab cycling. The two search fields are created lazily by
     * their selector pages.
     */
    private class_342 poolIdField;
    private class_342 rewardItemField;
    private class_342 rewardAmountField;
    private class_342 xpAmountField;
    private class_342 itemSearchField;
    private class_342 targetSearchField;
    /**
     * Index of the pool being edited within rewardPoolsForSource(editingRewardPoolSource). It is
     * -1 while creating a pool or when nothing is being edited.
     */
    private int editingRewardPoolIndex = -1;
    private int pendingDeleteRewardPoolIndex = -1;
    private PoolSource editingRewardPoolSource = PoolSource.ROOT;
    private PoolSource newRewardPoolSource = PoolSource.ROOT;
    private PoolSource pendingDeleteRewardPoolSource = PoolSource.ROOT;
    private BulkDeleteAction pendingBulkDeleteAction = BulkDeleteAction.DELETE_UNUSED;
    /**
     * Index in editingRewards of the xp reward loaded by editXpReward. When it is non-negative,
     * addXpReward replaces that entry instead of appending a new one.
     */
    private int editingXpRewardIndex = -1;
    private boolean creatingRewardPool;
    private TargetSelectorMode targetSelectorMode = TargetSelectorMode.ENTITY;
    /**
     * When true, the CROP target selector lists every block choice with a warning, instead of only
     * STABLE_CROP_TARGETS.
     */
    private boolean cropSelectorAllBlocks;

    /**
     * Builds the title from a translation key, then loads the snapshot through the same path that
     * updateData uses.
     */
    public BountyEditorScreen(BountyEditorSnapshot snapshot, String message) {
        super(class_2561.method_43471("screen.daily_bounty.editor.title"));
        replaceSnapshot(snapshot, message);
    }

    /**
     * Takes a fresh snapshot from the server. Form and selector pages fall back to HOME and drop
     * their fields, because their indexes and field contents referred to the lists that were just
     * replaced.
     */
    public void updateData(BountyEditorSnapshot snapshot, String message) {
        replaceSnapshot(snapshot, message);
        if (this.page == Page.EDIT || isSelectorPage(this.page) || this.page == Page.REWARD_POOL_EDIT
                || this.page == Page.ITEM_SELECT || this.page == Page.TARGET_SELECT) {
            this.page = Page.HOME;
            this.clearEditFields();
            this.clearRewardPoolEdit();
        }
    }

    /**
     * Copies the snapshot's lists into the draft lists, so the snapshot's own lists are never
     * mutated. A null message becomes "", so statusMessage is never null. Only the daily and
     * weekly offsets are clamped here; the other pages clamp their own offsets when drawn.
     */
    private void replaceSnapshot(BountyEditorSnapshot snapshot, String message) {
        this.snapshot = snapshot;
        this.statusMessage = message == null ? "" : message;
        this.dailyTasks.clear();
        this.dailyTasks.addAll(snapshot.dailyTasks());
        this.weeklyTasks.clear();
        this.weeklyTasks.addAll(snapshot.weeklyTasks());
        this.rootRewardPools.clear();
        this.rootRewardPools.addAll(snapshot.rootRewardPoolEntries());
        this.profileRewardPools.clear();
        this.profileRewardPools.addAll(snapshot.profileRewardPoolEntries());
        this.clampScrollOffsets();
    }

    /**
     * Rebuilds the form for the current page when its fields are missing, then re-lays out both
     * forms. Layout positions come from the panel size, which depends on field_22789 and
     * field_22790, so they are recomputed here.
     */
    @Override
    protected void method_25426() {
        if (this.page == Page.EDIT && this.editFields.isEmpty()) {
            this.setupEditFields(this.currentEditTask());
        }
        if (this.page == Page.REWARD_POOL_EDIT && this.poolIdField == null) {
            this.setupRewardPoolFields(this.currentEditableRewardPool());
        }
        this.updateEditFieldLayout();
        this.updateRewardPoolFieldLayout();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Order matters here. clickAreas is cleared before any button is drawn, because button appends
     * to it every frame; without the clear, stale areas from earlier frames would keep taking
     * clicks. drawHover runs last so its tooltip is painted over the page content.
     */
    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xA0000000);
        this.clickAreas.clear();

        int left = this.panelLeft();
        int top = this.panelTop();
        int panelW = this.panelWidth();
        int panelH = this.panelHeight();
        guiGraphics.method_25294(left, top, left + panelW, top + panelH, 0xF01E1008);
        guiGraphics.method_25294(left + 1, top + 1, left + panelW - 1, top + panelH - 1, 0xAA2B170D);

        this.drawTopBar(guiGraphics, left, top, panelW);
        switch (this.page) {
            case HOME -> this.drawHome(guiGraphics);
            case LIST -> this.drawList(guiGraphics);
            case EDIT -> this.drawEdit(guiGraphics, mouseX, mouseY, partialTick);
            case DELETE -> this.drawDeleteConfirm(guiGraphics);
            case CLEAR_POOL -> this.drawClearPoolConfirm(guiGraphics);
            case TYPE_SELECT -> this.drawTypeSelector(guiGraphics);
            case CATEGORY_SELECT -> this.drawCategorySelector(guiGraphics);
            case REWARD_POOL_SELECT -> this.drawRewardPoolSelector(guiGraphics);
            case REWARD_POOL_MANAGE -> this.drawRewardPoolManage(guiGraphics);
            case REWARD_POOL_EDIT -> this.drawRewardPoolEdit(guiGraphics, mouseX, mouseY, partialTick);
            case REWARD_POOL_DELETE -> this.drawRewardPoolDeleteConfirm(guiGraphics);
            case REWARD_POOL_BULK_DELETE -> this.drawBulkDeleteConfirm(guiGraphics);
            case ITEM_SELECT -> this.drawItemSelector(guiGraphics, mouseX, mouseY, partialTick);
            case TARGET_SELECT -> this.drawTargetSelector(guiGraphics, mouseX, mouseY, partialTick);
        }
        this.drawHover(guiGraphics, mouseX, mouseY);
    }

    /**
     * The title width is panelW - 84, which stops the title short of the 42-wide close button at
     * panelW - 58. The close action calls method_1507(null) on field_22787 only when field_22787
     * is not null.
     */
    private void drawTopBar(class_332 guiGraphics, int left, int top, int panelW) {
        this.drawClippedText(guiGraphics, this.tr("screen.daily_bounty.editor.title"),
                left + 14, top + 10, panelW - 84, GOLD);
        this.button(guiGraphics, left + panelW - 58, top + 8, 42, 17,
                this.tr("screen.daily_bounty.editor.close"), RED, () -> {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(null);
                    }
                });
        guiGraphics.method_25294(left + 8, top + TOP_BAR_HEIGHT - 2, left + panelW - 8, top + TOP_BAR_HEIGHT - 1, 0x66FFD36A);
    }

    /**
     * Summary page. Rows sit at fixed offsets below contentTop: path at +13, version and mode at
     * +32, profile at +45, counts at +58, and a message box at +78. The counts line turns GOLD
     * when there is at least one warning.
     */
    private void drawHome(class_332 guiGraphics) {
        int x = this.contentLeft();
        int y = this.contentTop();
        int w = this.contentWidth();

        this.drawText(guiGraphics, this.tr("screen.daily_bounty.editor.config_file"), x, y, GOLD);
        this.drawClippedText(guiGraphics, this.snapshot.configPath(), x, y + 13, w, MUTED);
        this.drawClippedText(guiGraphics,
                this.tr("screen.daily_bounty.editor.schema_version") + "：" + this.snapshot.schemaVersion()
                        + "    " + this.tr("screen.daily_bounty.editor.mode") + "：" + this.snapshot.mode(),
                x, y + 32, w, TEXT);
        this.drawClippedText(guiGraphics,
                this.tr("screen.daily_bounty.editor.reward_profile") + "：" + this.snapshot.rewardProfile(),
                x, y + 45, w, TEXT);
        this.drawClippedText(guiGraphics,
                this.tr("screen.daily_bounty.editor.daily_pool") + "：" + this.dailyTasks.size()
                        + "    " + this.tr("screen.daily_bounty.editor.weekly_pool") + "：" + this.weeklyTasks.size()
                        + "    " + this.tr("screen.daily_bounty.editor.warnings") + "：" + this.snapshot.warnings().size(),
                x, y + 58, w, this.snapshot.warnings().isEmpty() ? GREEN : GOLD);

        int boxY = y + 78;
        // A non-editable snapshot gets a red box with a two-line message. Otherwise only the first
        // warning is shown, clipped to one line.
        if (!this.snapshot.editable()) {
            guiGraphics.method_25294(x, boxY, x + w, boxY + 36, 0x884A1F18);
            this.drawWrapped(guiGraphics, this.tr("screen.daily_bounty.editor.schema_v3_required"),
                    x + 8, boxY + 8, w - 16, RED, 2);
        } else if (!this.snapshot.warnings().isEmpty()) {
            guiGraphics.method_25294(x, boxY, x + w, boxY + 36, CARD);
            this.drawClippedText(guiGraphics, this.snapshot.warnings().get(0),
                    x + 8, boxY + 13, w - 16, GOLD);
        }

        // A status message is wrapped to at most two lines. It is drawn in RED when it starts with
        // the literal prefix tested here, and in GREEN otherwise.
        if (!this.statusMessage.isBlank()) {
            this.drawWrapped(guiGraphics, this.statusMessage, x, y + 122, w, this.statusMessage.startsWith("保存失败") ? RED : GREEN, 2);
        }

        // Five buttons share one row. bw = max(34, (w - 20) / 5), and the last button takes
        // whatever is left. With w = 442: bw = 84, and the refresh button is 442 - 4 × 89 = 86
        // wide.
        int rowY = this.bottomButtonY();
        int gap = 5;
        int bw = Math.max(34, (w - gap * 4) / 5);
        this.button(guiGraphics, x, rowY, bw, BUTTON_HEIGHT,
                this.tr("screen.daily_bounty.editor.edit_daily"), GOLD, () -> this.openList(Period.DAILY));
        this.button(guiGraphics, x + bw + gap, rowY, bw, BUTTON_HEIGHT,
                this.tr("screen.daily_bounty.editor.edit_weekly"), TEAL, () -> this.openList(Period.WEEKLY));
        this.button(guiGraphics, x + (bw + gap) * 2, rowY, bw, BUTTON_HEIGHT,
                this.tr("screen.daily_bounty.editor.reward_pool_manage"), GOLD, this::openRewardPoolManage);
        this.button(guiGraphics, x + (bw + gap) * 3, rowY, bw, BUTTON_HEIGHT,
                this.tr("screen.daily_bounty.editor.save_config"), GREEN, this::sendSave);
        this.button(guiGraphics, x + (bw + gap) * 4, rowY, Math.max(30, w - (bw + gap) * 4), BUTTON_HEIGHT,
                this.tr("screen.daily_bounty.editor.refresh"), TEXT, this::sendRefresh);
    }

    /**
     * Task list for the current period, with New, Clear and Back buttons right-aligned on the
     * header row. When the content width is below 188, the buttons switch to short labels and
     * 42-pixel widths.
     */
    private void drawList(class_332 guiGraphics) {
        List<BountyEditorSnapshot.TaskEntry> pool = this.tasksFor(this.period);
        int x = this.contentLeft();
        int y = this.contentTop();
        int w = this.contentWidth();
        int backW = 42;
        boolean compactButtons = w < 188;
        int clearW = compactButtons ? 42 : 72;
        int newW = compactButtons ? 42 : 62;
        int buttonGap = 6;
        int totalButtons = newW + clearW + backW + buttonGap * 2;
        int newX;
        int clearX;
        int backX;
        int titleW;
        // When the three buttons plus gaps do not fit, they are laid out left to right in equal
        // thirds and the title is hidden. Example with w = 442 (normal case): total is 62 + 72 +
        // 42 + 12 = 188. Back goes at x+400, Clear at x+322, New at x+254, and the title gets 248
        // pixels.
        if (totalButtons > w) {
            int bw = Math.max(24, (w - buttonGap * 2) / 3);
            newW = bw;
            clearW = bw;
            backW = Math.max(24, w - bw * 2 - buttonGap * 2);
            newX = x;
            clearX = newX + newW + buttonGap;
            backX = clearX + clearW + buttonGap;
            titleW = 0;
        } else {
            backX = x + w - backW;
            clearX = backX - buttonGap - clearW;
            newX = clearX - buttonGap - newW;
            titleW = Math.max(20, newX - x - buttonGap);
        }
        if (titleW > 0) {
            this.drawClippedText(guiGraphics, this.periodName(this.period), x, y, titleW, GOLD);
        }
        this.button(guiGraphics, newX, y - 3, newW, 17,
                this.tr(compactButtons ? "screen.daily_bounty.editor.new" : "screen.daily_bounty.editor.new_task"),
                GREEN, this::openNewTask);
        this.button(guiGraphics, clearX, y - 3, clearW, 17,
                this.tr(compactButtons ? "screen.daily_bounty.editor.clear" : "screen.daily_bounty.editor.clear_pool"),
                RED, this::openClearPoolConfirm);
        this.button(guiGraphics, backX, y - 3, backW, 17, this.tr("screen.daily_bounty.editor.back"), TEXT, () -> this.page = Page.HOME);

        // The list starts 22 pixels below contentTop, matching listViewportTop, which the scroll
        // handler uses for its hit test.
        int listTop = y + 22;
        int listViewportHeight = this.viewportHeightFrom(listTop);
        // The stored offset is clamped on every frame, because deleting or clearing tasks can
        // shrink the list below the current offset.
        int maxScroll = Math.max(0, pool.size() * ROW_HEIGHT - listViewportHeight);
        this.setScroll(this.period, Math.max(0, Math.min(this.getScroll(this.period), maxScroll)));
        int offset = this.getScroll(this.period);
        int listWidth = w - (maxScroll > 0 ? this.scrollbarReserve() : 0);
        // The region opened with method_44379 is closed in the finally block by method_44380, so
        // an exception while drawing rows cannot leave it open for later drawing.
        guiGraphics.method_44379(x, listTop, x + listWidth, listTop + listViewportHeight);
        try {
            // Rows entirely above the viewport are skipped. The loop stops at the first row
            // starting below it, because rows are ordered by y.
            for (int i = 0; i < pool.size(); i++) {
                int rowY = listTop + i * ROW_HEIGHT - offset;
                if (rowY + ROW_HEIGHT < listTop) {
                    continue;
                }
                if (rowY > listTop + listViewportHeight) {
                    break;
                }
                this.drawTaskRow(guiGraphics, pool.get(i), i, x, rowY, listWidth - 4);
            }
        } finally {
            guiGraphics.method_44380();
        }
        if (maxScroll > 0) {
            this.drawScrollbar(guiGraphics, x + w - 3, listTop, listViewportHeight, offset, maxScroll, pool.size() * ROW_HEIGHT);
        }

        if (pool.isEmpty() && listViewportHeight > 0) {
            this.drawWrapped(guiGraphics, this.tr("screen.daily_bounty.editor.empty_pool"),
                    x, listTop + 8, w, MUTED, 2);
        }
    }

    /**
     * One task card. Text is clipped to leave buttonArea = min(92, w / 3) on the right, while the
     * Edit and Delete buttons sit at fixed offsets w-84 and w-42. The row index is captured in the
     * button lambdas, so it must match the position in tasksFor(period).
     */
    private void drawTaskRow(class_332 guiGraphics, BountyEditorSnapshot.TaskEntry task, int index, int x, int y, int w) {
        guiGraphics.method_25294(x, y, x + w, y + ROW_HEIGHT - 3, CARD);
        int buttonArea = Math.min(92, w / 3);
        this.drawClippedText(guiGraphics, task.id() + "  " + task.title(),
                x + 6, y + 5, w - buttonArea - 10, TEXT);
        this.drawClippedText(guiGraphics, this.displayTaskType(task.type())
                        + " / " + this.displayCategory(task.category())
                        + " / " + task.target(),
                x + 6, y + 18, w - buttonArea - 10, MUTED);
        this.drawRightText(guiGraphics, "x" + task.amount(), x + w - buttonArea - 8, y + 5, GOLD);
        this.button(guiGraphics, x + w - 84, y + 8, 38, 17, this.tr("screen.daily_bounty.editor.edit"), GREEN, () -> this.openEditTask(index, false));
        this.button(guiGraphics, x + w - 42, y + 8, 38, 17, this.tr("screen.daily_bounty.editor.delete"), RED, () -> this.openDelete(index));
    }

    /**
     * Task form page. updateEditFieldLayout runs before the clamp so that formContentHeight
     * matches the current width. It runs again after the clamp so the fields are positioned with
     * the clamped offset; skipping the second call would draw one frame at the old offset.
     */
    private void drawEdit(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.ensureEditFields();
        this.updateEditFieldLayout();

        int x = this.contentLeft();
        int y = this.contentTop();
        int w = this.contentWidth();
        int viewportTop = this.editViewportTop();
        int viewportBottom = this.editViewportBottom();
        int viewportHeight = Math.max(1, viewportBottom - viewportTop);
        int maxScroll = Math.max(0, this.formContentHeight - viewportHeight);
        this.formScrollOffset = Math.max(0, Math.min(this.formScrollOffset, maxScroll));
        this.updateEditFieldLayout();

        this.drawText(guiGraphics, this.creatingTask
                ? this.tr("screen.daily_bounty.editor.new_task")
                : this.tr("screen.daily_bounty.editor.edit_task"), x, y, GOLD);
        // Direct rewards are not editable here. The line only shows whether they exist;
        // saveEditToDraft carries them over unchanged from the original task.
        this.drawClippedText(guiGraphics,
                this.tr("screen.daily_bounty.editor.direct_rewards") + "：" + (this.currentDirectRewards().isEmpty()
                        ? this.tr("screen.daily_bounty.editor.none")
                        : this.tr("screen.daily_bounty.editor.read_only_keep")),
                x + 100, y, w - 100, this.currentDirectRewards().isEmpty() ? MUTED : GOLD);
        this.drawClippedText(guiGraphics, this.targetHint(), x, y + 12, w,
                this.targetWarning().isBlank() ? MUTED : GOLD);
        if (!this.targetWarning().isBlank()) {
            this.drawClippedText(guiGraphics, this.targetWarning(), x, y + 24, w, RED);
        }
        // rewardPoolExists treats a blank name as existing, so an empty reward pool field produces
        // no warning.
        if (this.rewardPoolField != null && !this.rewardPoolExists(this.rewardPoolField.method_1882())) {
            this.drawClippedText(guiGraphics, this.tr("screen.daily_bounty.editor.reward_pool_missing"), x + 100, y + 24, w - 100, RED);
        }

        // Labels, fields and selector buttons are all drawn inside the edit viewport region.
        // Fields scrolled fully outside it are not drawn at all.
        guiGraphics.method_44379(x, viewportTop, x + w, viewportBottom);
        try {
            this.drawEditFieldLabels(guiGraphics);
            for (EditField editField : this.editFields) {
                class_342 field = editField.field();
                if (this.isFieldVisible(field, viewportTop, viewportBottom)) {
                    field.method_25394(guiGraphics, mouseX, mouseY, partialTick);
                }
            }
            this.drawEditSelectorButtons(guiGraphics, viewportTop, viewportBottom);
        } finally {
            guiGraphics.method_44380();
        }
        if (maxScroll > 0) {
            this.drawScrollbar(guiGraphics, x + w - 3, viewportTop, viewportHeight, this.formScrollOffset, maxScroll, this.formContentHeight);
        }
        this.drawEditBottomBar(guiGraphics);
    }

    /**
     * New tasks get Save and Cancel. Existing tasks also get Delete, which opens the confirm page
     * for selectedIndex. Cancel drops the form fields, so reopening the form rebuilds them from
     * the list.
     */
    private void drawEditBottomBar(class_332 guiGraphics) {
        ButtonSpec save = new ButtonSpec(this.tr("screen.daily_bounty.editor.save_temporary"), 112, GREEN, this::saveEditToDraft);
        ButtonSpec cancel = new ButtonSpec(this.tr("screen.daily_bounty.editor.cancel"), 58, TEXT, () -> {
            this.clearEditFields();
            this.page = Page.LIST;
        });
        if (this.creatingTask) {
            this.drawBottomButtonRow(guiGraphics, save, cancel);
        } else {
            this.drawBottomButtonRow(guiGraphics,
                    save,
                    cancel,
                    new ButtonSpec(this.tr("screen.daily_bounty.editor.delete_task"), 70, RED, () -> this.openDelete(this.selectedIndex)));
        }
    }

    /**
     * Each label sits FIELD_INPUT_OFFSET above its field. A label is skipped when its 9-pixel band
     * lies entirely outside the viewport.
     */
    private void drawEditFieldLabels(class_332 guiGraphics) {
        int viewportTop = this.editViewportTop();
        int viewportBottom = this.editViewportBottom();
        for (EditField editField : this.editFields) {
            int labelY = editField.field().method_46427() - FIELD_INPUT_OFFSET;
            if (labelY + 9 < viewportTop || labelY >= viewportBottom) {
                continue;
            }
            this.drawText(guiGraphics, editField.label(), editField.field().method_46426(), labelY, MUTED);
        }
    }

    private void drawEditSelectorButtons(class_332 guiGraphics, int viewportTop, int viewportBottom) {
        this.drawSelectorButtonForField(guiGraphics, this.typeField, viewportTop, viewportBottom,
                this.tr("screen.daily_bounty.editor.choose_type"), this::openTypeSelector);
        this.drawSelectorButtonForField(guiGraphics, this.categoryField, viewportTop, viewportBottom,
                this.tr("screen.daily_bounty.editor.choose_category"), this::openCategorySelector);
        this.drawSelectorButtonForField(guiGraphics, this.targetField, viewportTop, viewportBottom,
                this.tr("screen.daily_bounty.editor.choose_target"), this::openTargetSelector);
        this.drawSelectorButtonForField(guiGraphics, this.rewardPoolField, viewportTop, viewportBottom,
                this.tr("screen.daily_bounty.editor.choose_reward_pool"), this::openRewardPoolSelector);
    }

    /**
     * Places the selector button just right of its field. The button is omitted when the field is
     * hidden, or when the button would cross into the scrollbar reserve. selectableFieldWidth
     * normally leaves room for it.
     */
    private void drawSelectorButtonForField(class_332 guiGraphics, class_342 field, int viewportTop, int viewportBottom, String label, Runnable action) {
        if (field == null || !this.isFieldVisible(field, viewportTop, viewportBottom)) {
            return;
        }
        int x = field.method_46426() + field.method_25368() + SELECT_BUTTON_GAP;
        int y = field.method_46427();
        int maxRight = this.contentLeft() + this.contentWidth() - this.scrollbarReserve();
        if (x + SELECT_BUTTON_WIDTH > maxRight) {
            return;
        }
        this.button(guiGraphics, x, y, SELECT_BUTTON_WIDTH, FIELD_HEIGHT, label, TEAL, action);
    }

    /**
     * Confirm page for deleting a task. The details come from pendingDelete, captured in
     * openDelete, and are drawn only when that is not null.
     */
    private void drawDeleteConfirm(class_332 guiGraphics) {
        int x = this.contentLeft();
        int y = this.contentTop();
        int w = this.contentWidth();
        this.drawText(guiGraphics, this.tr("screen.daily_bounty.editor.confirm_delete_title"), x, y, RED);
        if (this.pendingDelete != null) {
            this.drawText(guiGraphics, this.tr("screen.daily_bounty.editor.task_id") + "：" + this.pendingDelete.id(), x, y + 28, TEXT);
            this.drawClippedText(guiGraphics, this.tr("screen.daily_bounty.editor.task_title") + "：" + this.pendingDelete.title(), x, y + 43, w, MUTED);
            this.drawWrapped(guiGraphics, this.tr("screen.daily_bounty.editor.delete_hint"), x, y + 66, w, GOLD, 2);
        }
        this.drawBottomButtonRow(guiGraphics,
                new ButtonSpec(this.tr("screen.daily_bounty.editor.confirm_delete"), 82, RED, this::confirmDelete),
                new ButtonSpec(this.tr("screen.daily_bounty.editor.cancel"), 58, TEXT, () -> this.page = Page.LIST));
    }

    private void drawClearPoolConfirm(class_332 guiGraphics) {
        int x = this.contentLeft();
        int y = this.contentTop();
        int w = this.contentWidth();
        this.drawText(guiGraphics, this.tr("screen.daily_bounty.editor.confirm_clear_title"), x, y, RED);
        this.drawText(guiGraphics, this.tr("screen.daily_bounty.editor.clear_target") + "：" + this.periodName(this.pendingClearPeriod), x, y + 28, TEXT);
        this.drawText(guiGraphics, this.tr("screen.daily_bounty.editor.clear_count") + "：" + this.pendingClearCount, x, y + 43, GOLD);
        this.drawWrapped(guiGraphics, this.tr("screen.daily_bounty.editor.clear_hint"), x, y + 66, w, GOLD, 3);
        this.drawBottomButtonRow(guiGraphics,
                new ButtonSpec(this.tr("screen.daily_bounty.editor.confirm_clear"), 82, RED, this::confirmClearPool),
                new ButtonSpec(this.tr("screen.daily_bounty.editor.cancel"), 58, TEXT, () -> this.page = Page.LIST));
    }

    /**
     * The selector pages share drawSelectorPage and differ only in their options, their current
     * field value and their row height. ensureEditFields comes first, because the current value is
     * read from the form fields.
     */
    private void drawTypeSelector(class_332 guiGraphics) {
        this.ensureEditFields();
        this.drawSelectorPage(guiGraphics, this.tr("screen.daily_bounty.editor.choose_type"),
                this.typeOptions(), this.typeField == null ? "" : this.typeField.method_1882(), SELECTOR_ROW_HEIGHT);
    }

    private void drawCategorySelector(class_332 guiGraphics) {
        this.ensureEditFields();
        this.drawSelectorPage(guiGraphics, this.tr("screen.daily_bounty.editor.choose_category"),
                this.categoryOptions(), this.categoryField == null ? "" : this.categoryField.method_1882(), SELECTOR_ROW_HEIGHT);
    }

    private void drawRewardPoolSelector(class_332 guiGraphics) {
        this.ensureEditFields();
        this.drawSelectorPage(guiGraphics, this.tr("screen.daily_bounty.editor.choose_reward_pool"),
                this.rewardPoolOptions(), this.rewardPoolField == null ? "" : this.rewardPoolField.method_1882(), REWARD_POOL_ROW_HEIGHT);
    }

    /**
     * Scrollable list of options with a Select button per row. typeOptions and categoryOptions are
     * fixed non-empty lists, so the empty-list message can only appear for the reward pool
     * selector, which is why it uses the no-pools text.
     */
    private void drawSelectorPage(class_332 guiGraphics, String title, List<SelectorOption> options, String currentValue, int rowHeight) {
        int x = this.contentLeft();
        int y = this.contentTop();
        int w = this.contentWidth();
        this.drawClippedText(guiGraphics, title, x, y, Math.max(30, w - 88), GOLD);
        this.button(guiGraphics, x + w - 76, y - 3, 76, 17,
                this.tr("screen.daily_bounty.editor.back_to_edit"), TEXT, this::returnToEditPage);
        this.drawClippedText(guiGraphics,
                this.tr("screen.daily_bounty.editor.current_value") + "："
                        + (currentValue == null ? "" : currentValue),
                x, y + 13, w, MUTED);

        int listTop = this.selectorViewportTop();
        int visibleHeight = Math.max(0, this.selectorViewportBottom() - listTop);
        int totalHeight = options.size() * rowHeight;
        int maxScroll = Math.max(0, totalHeight - visibleHeight);
        this.selectorScrollOffset = Math.max(0, Math.min(this.selectorScrollOffset, maxScroll));
        int listWidth = w - (maxScroll > 0 ? this.scrollbarReserve() : 0);
        guiGraphics.method_44379(x, listTop, x + listWidth, listTop + visibleHeight);
        try {
            if (options.isEmpty()) {
                this.drawWrapped(guiGraphics, this.tr("screen.daily_bounty.editor.no_reward_pools"),
                        x, listTop + 8, listWidth, MUTED, 2);
            }
            for (int i = 0; i < options.size(); i++) {
                int rowY = listTop + i * rowHeight - this.selectorScrollOffset;
                if (rowY + rowHeight < listTop) {
                    continue;
                }
                if (rowY > listTop + visibleHeight) {
                    break;
                }
                this.drawSelectorRow(guiGraphics, options.get(i), x, rowY, listWidth - 4, rowHeight);
            }
        } finally {
            guiGraphics.method_44380();
        }
        if (maxScroll > 0) {
            this.drawScrollbar(guiGraphics, x + w - 3, listTop, visibleHeight, this.selectorScrollOffset, maxScroll, totalHeight);
        }
    }

    /**
     * Button width is min(50, max(34, w / 4)); for w = 431 that gives 50. The summary line is
     * drawn only when the option has a non-blank summary, which only reward pool options provide.
     */
    private void drawSelectorRow(class_332 guiGraphics, SelectorOption option, int x, int y, int w, int rowHeight) {
        guiGraphics.method_25294(x, y, x + w, y + rowHeight - 3, CARD);
        int buttonWidth = Math.min(50, Math.max(34, w / 4));
        int textWidth = Math.max(20, w - buttonWidth - 14);
        this.drawClippedText(guiGraphics, option.display() + "  " + option.value(),
                x + 6, y + 5, textWidth, TEXT);
        if (!option.summary().isBlank()) {
            this.drawClippedText(guiGraphics, option.summary(), x + 6, y + 18, textWidth, MUTED);
        }
        this.button(guiGraphics, x + w - buttonWidth - 4, y + 7, buttonWidth, 17,
                this.tr("screen.daily_bounty.editor.select"), GREEN, () -> this.selectOption(option.value()));
    }

    /**
     * Reward pool management page, with two header buttons, a row of three bulk-delete buttons at
     * y+19, and the pool list from y+42. bulkW = max(42, (w - 12) / 3), and the third button takes
     * the remainder. With w = 442: two buttons of 143, then 442 - 298 = 144.
     */
    private void drawRewardPoolManage(class_332 guiGraphics) {
        int x = this.contentLeft();
        int y = this.contentTop();
        int w = this.contentWidth();
        this.drawClippedText(guiGraphics, this.tr("screen.daily_bounty.editor.reward_pool_manage"),
                x, y, Math.max(30, w - 150), GOLD);
        this.button(guiGraphics, x + w - 142, y - 3, 72, 17,
                this.tr("screen.daily_bounty.editor.new_reward_pool"), GREEN, this::openNewRewardPool);
        this.button(guiGraphics, x + w - 64, y - 3, 64, 17,
                this.tr("screen.daily_bounty.editor.back"), TEXT, () -> this.page = Page.HOME);

        int bulkY = y + 19;
        int bulkW = Math.max(42, (w - 12) / 3);
        this.button(guiGraphics, x, bulkY, bulkW, 17,
                this.tr("screen.daily_bounty.editor.delete_unused_pools"), RED,
                () -> this.openBulkDelete(BulkDeleteAction.DELETE_UNUSED));
        this.button(guiGraphics, x + bulkW + 6, bulkY, bulkW, 17,
                this.tr("screen.daily_bounty.editor.clear_root_pools"), RED,
                () -> this.openBulkDelete(BulkDeleteAction.CLEAR_ROOT));
        this.button(guiGraphics, x + (bulkW + 6) * 2, bulkY, Math.max(38, w - (bulkW + 6) * 2), 17,
                this.tr("screen.daily_bounty.editor.clear_profile_pools"), RED,
                () -> this.openBulkDelete(BulkDeleteAction.CLEAR_PROFILE));

        // managedRewardPools is sorted for display. Each entry keeps its index in its own source
        // list, so edit and delete reach the right entry regardless of its sorted position.
        List<ManagedRewardPool> pools = this.managedRewardPools();
        int listTop = y + 42;
        int viewportHeight = this.viewportHeightFrom(listTop);
        int contentHeight = pools.size() * POOL_ROW_HEIGHT;
        int maxScroll = Math.max(0, contentHeight - viewportHeight);
        this.rewardPoolScrollOffset = Math.max(0, Math.min(this.rewardPoolScrollOffset, maxScroll));
        int listWidth = w - (maxScroll > 0 ? this.scrollbarReserve() : 0);
        guiGraphics.method_44379(x, listTop, x + listWidth, listTop + viewportHeight);
        try {
            if (pools.isEmpty()) {
                this.drawWrapped(guiGraphics, this.tr("screen.daily_bounty.editor.no_reward_pools"),
                        x, listTop + 8, listWidth, MUTED, 2);
            }
            for (int i = 0; i < pools.size(); i++) {
                int rowY = listTop + i * POOL_ROW_HEIGHT - this.rewardPoolScrollOffset;
                if (rowY + POOL_ROW_HEIGHT < listTop) {
                    continue;
                }
                if (rowY > listTop + viewportHeight) {
                    break;
                }
                this.drawRewardPoolRow(guiGraphics, pools.get(i), x, rowY, listWidth - 4);
            }
        } finally {
            guiGraphics.method_44380();
        }
        if (maxScroll > 0) {
            this.drawScrollbar(guiGraphics, x + w - 3, listTop, viewportHeight, this.rewardPoolScrollOffset, maxScroll, contentHeight);
        }
    }

    /**
     * Pool card with three lines: name, source and override state, and reward summary. Profile
     * pools are tinted GOLD and root pools GREEN.
     */
    private void drawRewardPoolRow(class_332 guiGraphics, ManagedRewardPool pool, int x, int y, int w) {
        guiGraphics.method_25294(x, y, x + w, y + POOL_ROW_HEIGHT - 3, CARD);
        int buttonArea = 90;
        this.drawClippedText(guiGraphics, pool.entry().name(), x + 6, y + 5, w - buttonArea - 12, TEXT);
        this.drawClippedText(guiGraphics, this.sourceLabel(pool), x + 6, y + 18, w - buttonArea - 12,
                pool.source() == PoolSource.PROFILE ? GOLD : GREEN);
        this.drawClippedText(guiGraphics, this.rewardSummary(pool.entry().rewards()), x + 6, y + 31, w - buttonArea - 12, MUTED);
        this.button(guiGraphics, x + w - 84, y + 14, 38, 17,
                this.tr("screen.daily_bounty.editor.edit"), GREEN, () -> this.openEditRewardPool(pool));
        this.button(guiGraphics, x + w - 42, y + 14, 38, 17,
                this.tr("screen.daily_bounty.editor.delete"), RED, () -> this.openDeleteRewardPool(pool));
    }

    /**
     * Reward pool form. Controls are positioned at logical offsets and placed on screen at
     * viewportTop + logicalY - rewardEditScrollOffset. The offset is clamped before
     * updateRewardPoolFieldLayout so the fields use the clamped value.
     */
    private void drawRewardPoolEdit(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.ensureRewardPoolFields();
        int x = this.contentLeft();
        int y = this.contentTop();
        int w = this.contentWidth();
        int viewportTop = this.rewardEditViewportTop();
        int viewportBottom = this.contentBottom();
        int viewportHeight = Math.max(1, viewportBottom - viewportTop);
        int contentHeight = this.rewardPoolEditContentHeight();
        int maxScroll = Math.max(0, contentHeight - viewportHeight);
        this.rewardEditScrollOffset = Math.max(0, Math.min(this.rewardEditScrollOffset, maxScroll));
        this.updateRewardPoolFieldLayout();

        this.drawClippedText(guiGraphics,
                this.creatingRewardPool ? this.tr("screen.daily_bounty.editor.new_reward_pool")
                        : this.tr("screen.daily_bounty.editor.edit_reward_pool"),
                x, y, w, GOLD);
        this.drawClippedText(guiGraphics,
                this.rewardPoolEditStatusText(),
                x + Math.min(110, w / 2), y, Math.max(40, w - Math.min(110, w / 2)), MUTED);

        // Screen y of the first reward row, from the same logical layout used by
        // rewardPoolEditContentHeight.
        int listTop = viewportTop + this.rewardListLogicalTop() - this.rewardEditScrollOffset;
        int rowW = w - (maxScroll > 0 ? this.scrollbarReserve() : 0);
        guiGraphics.method_44379(x, viewportTop, x + rowW, viewportBottom);
        try {
            this.drawRewardPoolEditControls(guiGraphics, mouseX, mouseY, partialTick, viewportTop, viewportBottom);
            // The empty-rewards note is drawn only if its band is inside the viewport. The reward
            // rows below are culled the same way as in the other lists.
            if (this.editingRewards.isEmpty() && this.isRectVisible(listTop + 8, 20, viewportTop, viewportBottom)) {
                this.drawWrapped(guiGraphics, this.tr("screen.daily_bounty.editor.empty_rewards"),
                        x, listTop + 8, rowW, MUTED, 2);
            }
            for (int i = 0; i < this.editingRewards.size(); i++) {
                int rowY = listTop + i * REWARD_ROW_HEIGHT;
                if (rowY + REWARD_ROW_HEIGHT < viewportTop) {
                    continue;
                }
                if (rowY > viewportBottom) {
                    break;
                }
                this.drawRewardEditRow(guiGraphics, this.editingRewards.get(i), i, x, rowY, rowW - 4);
            }
        } finally {
            guiGraphics.method_44380();
        }
        if (maxScroll > 0) {
            this.drawScrollbar(guiGraphics, x + w - 3, viewportTop, viewportHeight, this.rewardEditScrollOffset, maxScroll, contentHeight);
        }

        this.drawBottomButtonRow(guiGraphics,
                new ButtonSpec(this.tr("screen.daily_bounty.editor.save_temporary"), 112, GREEN, this::saveRewardPoolDraft),
                new ButtonSpec(this.tr("screen.daily_bounty.editor.cancel"), 58, TEXT, () -> {
                    this.clearRewardPoolEdit();
                    this.page = Page.REWARD_POOL_MANAGE;
                }));
    }

    /**
     * Draws each field with its label when the label-plus-field band is visible. For a new pool, a
     * ROOT/PROFILE toggle row sits FIELD_HEIGHT + 5 below the id field, which is the same
     * sourceOffset that pushes the item row down in the layout methods.
     */
    private void drawRewardPoolEditControls(class_332 guiGraphics, int mouseX, int mouseY, float partialTick, int viewportTop, int viewportBottom) {
        int x = this.contentLeft();
        int w = this.contentWidth() - this.scrollbarReserve();

        if (this.isRectVisible(this.poolIdField.method_46427() - FIELD_INPUT_OFFSET, FIELD_HEIGHT + FIELD_INPUT_OFFSET, viewportTop, viewportBottom)) {
            this.drawText(guiGraphics, this.tr("screen.daily_bounty.editor.reward_pool_id"),
                    this.poolIdField.method_46426(), this.poolIdField.method_46427() - FIELD_INPUT_OFFSET, MUTED);
            this.poolIdField.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        }

        if (this.creatingRewardPool) {
            int sourceRowY = this.poolIdField.method_46427() + FIELD_HEIGHT + 5;
            if (this.isRectVisible(sourceRowY, FIELD_HEIGHT, viewportTop, viewportBottom)) {
                int sourceButtonW = Math.max(1, (w - BUTTON_GAP) / 2);
                this.button(guiGraphics, x, sourceRowY, sourceButtonW, FIELD_HEIGHT,
                        this.tr("screen.daily_bounty.editor.new_to_root"),
                        this.newRewardPoolSource == PoolSource.ROOT ? GREEN : TEXT, () -> this.newRewardPoolSource = PoolSource.ROOT);
                this.button(guiGraphics, x + sourceButtonW + BUTTON_GAP, sourceRowY, Math.max(1, w - sourceButtonW - BUTTON_GAP), FIELD_HEIGHT,
                        this.tr("screen.daily_bounty.editor.new_to_profile"),
                        this.newRewardPoolSource == PoolSource.PROFILE ? GREEN : TEXT, () -> this.newRewardPoolSource = PoolSource.PROFILE);
            }
        }

        if (this.isRectVisible(this.rewardItemField.method_46427() - FIELD_INPUT_OFFSET, FIELD_HEIGHT + FIELD_INPUT_OFFSET, viewportTop, viewportBottom)) {
            this.drawText(guiGraphics, this.tr("screen.daily_bounty.editor.reward_item_id"),
                    this.rewardItemField.method_46426(), this.rewardItemField.method_46427() - FIELD_INPUT_OFFSET, MUTED);
            this.rewardItemField.method_25394(guiGraphics, mouseX, mouseY, partialTick);
            this.button(guiGraphics, this.rewardItemField.method_46426() + this.rewardItemField.method_25368() + SELECT_BUTTON_GAP, this.rewardItemField.method_46427(),
                    SELECT_BUTTON_WIDTH, FIELD_HEIGHT,
                    this.tr("screen.daily_bounty.editor.choose_item"), TEAL, this::openItemSelector);
        }

        if (this.isRectVisible(this.rewardAmountField.method_46427() - FIELD_INPUT_OFFSET, FIELD_HEIGHT + FIELD_INPUT_OFFSET, viewportTop, viewportBottom)) {
            this.drawText(guiGraphics, this.tr("screen.daily_bounty.editor.reward_amount"),
                    this.rewardAmountField.method_46426(), this.rewardAmountField.method_46427() - FIELD_INPUT_OFFSET, MUTED);
            this.rewardAmountField.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        }

        if (this.isRectVisible(this.xpAmountField.method_46427() - FIELD_INPUT_OFFSET, FIELD_HEIGHT + FIELD_INPUT_OFFSET, viewportTop, viewportBottom)) {
            this.drawText(guiGraphics, this.tr("screen.daily_bounty.editor.xp_amount"),
                    this.xpAmountField.method_46426(), this.xpAmountField.method_46427() - FIELD_INPUT_OFFSET, MUTED);
            this.xpAmountField.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        }

        int rowY = viewportTop + this.rewardActionLogicalY() - this.rewardEditScrollOffset;
        if (this.isRectVisible(rowY, BUTTON_HEIGHT, viewportTop, viewportBottom)) {
            this.drawRewardActionButtons(guiGraphics, x, rowY, w);
        }
    }

    /**
     * Six buttons in one row: bw = max(1, (w - 40) / 6), and the last takes the remainder. With w
     * = 435: bw = 65 and the last is 435 - 5 × 73 = 70. Each preset button passes its number to
     * method_1852 on xpAmountField, the same call that seeds that field with "50".
     */
    private void drawRewardActionButtons(class_332 guiGraphics, int x, int y, int w) {
        int gap = BUTTON_GAP;
        int bw = Math.max(1, (w - gap * 5) / 6);
        int cursorX = x;
        this.button(guiGraphics, cursorX, y, bw, BUTTON_HEIGHT,
                this.tr("screen.daily_bounty.editor.add_item_reward"), GREEN, this::addItemReward);
        cursorX += bw + gap;
        this.button(guiGraphics, cursorX, y, bw, BUTTON_HEIGHT,
                this.editingXpRewardIndex >= 0
                        ? this.tr("screen.daily_bounty.editor.update_xp_reward")
                        : this.tr("screen.daily_bounty.editor.add_xp_reward"), GOLD, this::addXpReward);
        cursorX += bw + gap;
        this.button(guiGraphics, cursorX, y, bw, BUTTON_HEIGHT, "+10", TEXT, () -> this.xpAmountField.method_1852("10"));
        cursorX += bw + gap;
        this.button(guiGraphics, cursorX, y, bw, BUTTON_HEIGHT, "+50", TEXT, () -> this.xpAmountField.method_1852("50"));
        cursorX += bw + gap;
        this.button(guiGraphics, cursorX, y, bw, BUTTON_HEIGHT, "+100", TEXT, () -> this.xpAmountField.method_1852("100"));
        cursorX += bw + gap;
        this.button(guiGraphics, cursorX, y, Math.max(1, w - (cursorX - x)), BUTTON_HEIGHT, "+500", TEXT, () -> this.xpAmountField.method_1852("500"));
    }

    /**
     * Only rows whose type equals "xp" (case-insensitive) get an Edit button. Every row can be
     * deleted by its index in editingRewards.
     */
    private void drawRewardEditRow(class_332 guiGraphics, BountyEditorSnapshot.RewardEntry reward, int index, int x, int y, int w) {
        guiGraphics.method_25294(x, y, x + w, y + REWARD_ROW_HEIGHT - 3, CARD);
        this.drawClippedText(guiGraphics, this.rewardText(reward), x + 6, y + 8, w - 92, TEXT);
        if ("xp".equalsIgnoreCase(reward.type())) {
            this.button(guiGraphics, x + w - 84, y + 5, 38, 17, this.tr("screen.daily_bounty.editor.edit"), GOLD, () -> this.editXpReward(index));
        }
        this.button(guiGraphics, x + w - 42, y + 5, 38, 17, this.tr("screen.daily_bounty.editor.delete"), RED, () -> this.removeEditingReward(index));
    }

    /**
     * The index is checked against the current source list before the entry is read. If it is out
     * of range, only the title and buttons are drawn.
     */
    private void drawRewardPoolDeleteConfirm(class_332 guiGraphics) {
        int x = this.contentLeft();
        int y = this.contentTop();
        int w = this.contentWidth();
        this.drawText(guiGraphics, this.tr("screen.daily_bounty.editor.confirm_delete_pool_title"), x, y, RED);
        List<BountyEditorSnapshot.RewardPoolEntry> pool = this.rewardPoolsForSource(this.pendingDeleteRewardPoolSource);
        if (this.pendingDeleteRewardPoolIndex >= 0 && this.pendingDeleteRewardPoolIndex < pool.size()) {
            BountyEditorSnapshot.RewardPoolEntry entry = pool.get(this.pendingDeleteRewardPoolIndex);
            this.drawText(guiGraphics, this.tr("screen.daily_bounty.editor.reward_pool_id") + "：" + entry.name(), x, y + 28, TEXT);
            this.drawText(guiGraphics,
                    this.tr("screen.daily_bounty.editor.reward_pool_source")
                            + "：" + this.sourceName(this.pendingDeleteRewardPoolSource),
                    x, y + 43, MUTED);
            this.drawWrapped(guiGraphics,
                    this.tr("screen.daily_bounty.editor.delete_pool_hint")
                            + " "
                            + this.referenceWarning(entry.name(), this.pendingDeleteRewardPoolSource),
                    x, y + 62, w, GOLD, 3);
        }
        this.drawBottomButtonRow(guiGraphics,
                new ButtonSpec(this.tr("screen.daily_bounty.editor.confirm_delete"), 82, RED, this::confirmDeleteRewardPool),
                new ButtonSpec(this.tr("screen.daily_bounty.editor.cancel"), 58, TEXT, () -> this.page = Page.REWARD_POOL_MANAGE));
    }

    /**
     * Counts and preview come from bulkDeleteSummary, computed fresh each frame from the current
     * drafts. The referenced count is drawn in RED when any targeted pool is still used by a task.
     */
    private void drawBulkDeleteConfirm(class_332 guiGraphics) {
        int x = this.contentLeft();
        int y = this.contentTop();
        int w = this.contentWidth();
        this.drawText(guiGraphics, this.tr("screen.daily_bounty.editor.confirm_bulk_pool_title"), x, y, RED);
        BulkDeleteSummary summary = this.bulkDeleteSummary(this.pendingBulkDeleteAction);
        this.drawWrapped(guiGraphics, summary.title(), x, y + 24, w, GOLD, 2);
        this.drawText(guiGraphics, this.tr("screen.daily_bounty.editor.bulk_delete_total") + "：" + summary.total(), x, y + 50, TEXT);
        this.drawText(guiGraphics,
                this.tr("screen.daily_bounty.editor.bulk_delete_referenced") + "：" + summary.referenced(),
                x, y + 65, summary.referenced() > 0 ? RED : MUTED);
        this.drawWrapped(guiGraphics,
                this.tr("screen.daily_bounty.editor.bulk_delete_preview") + "：" + summary.preview(),
                x, y + 82, w, MUTED, 3);
        this.drawBottomButtonRow(guiGraphics,
                new ButtonSpec(this.tr("screen.daily_bounty.editor.confirm_delete"), 82, RED, this::confirmBulkDelete),
                new ButtonSpec(this.tr("screen.daily_bounty.editor.cancel"), 58, TEXT, () -> this.page = Page.REWARD_POOL_MANAGE));
    }

    /**
     * Item picker for the reward form. The search field sits at contentTop+24 and the list starts
     * FIELD_HEIGHT + 8 below it, which is contentTop+50, the same top that itemSelectorViewportTop
     * gives the scroll hit test.
     */
    private void drawItemSelector(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.ensureRewardPoolFields();
        this.ensureItemSearchField();
        int x = this.contentLeft();
        int y = this.contentTop();
        int w = this.contentWidth();
        this.drawClippedText(guiGraphics, this.tr("screen.daily_bounty.editor.choose_item"), x, y, Math.max(30, w - 80), GOLD);
        this.button(guiGraphics, x + w - 76, y - 3, 76, 17,
                this.tr("screen.daily_bounty.editor.back_to_edit"), TEXT, this::returnToRewardPoolEdit);

        this.drawText(guiGraphics, this.tr("screen.daily_bounty.editor.search"),
                this.itemSearchField.method_46426(), this.itemSearchField.method_46427() - FIELD_INPUT_OFFSET, MUTED);
        this.itemSearchField.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        // Options are filtered again from snapshot.itemChoices on every frame, so typing in the
        // search field takes effect without any extra refresh call.
        List<ItemOption> options = this.itemOptions();
        int listTop = this.itemSearchField.method_46427() + FIELD_HEIGHT + 8;
        int viewportHeight = this.viewportHeightFrom(listTop);
        int contentHeight = options.size() * ITEM_ROW_HEIGHT;
        int maxScroll = Math.max(0, contentHeight - viewportHeight);
        this.itemSelectorScrollOffset = Math.max(0, Math.min(this.itemSelectorScrollOffset, maxScroll));
        int listWidth = w - (maxScroll > 0 ? this.scrollbarReserve() : 0);
        guiGraphics.method_44379(x, listTop, x + listWidth, listTop + viewportHeight);
        try {
            for (int i = 0; i < options.size(); i++) {
                int rowY = listTop + i * ITEM_ROW_HEIGHT - this.itemSelectorScrollOffset;
                if (rowY + ITEM_ROW_HEIGHT < listTop) {
                    continue;
                }
                if (rowY > listTop + viewportHeight) {
                    break;
                }
                this.drawItemRow(guiGraphics, options.get(i), x, rowY, listWidth - 4);
            }
        } finally {
            guiGraphics.method_44380();
        }
        if (maxScroll > 0) {
            this.drawScrollbar(guiGraphics, x + w - 3, listTop, viewportHeight, this.itemSelectorScrollOffset, maxScroll, contentHeight);
        }
    }

    private void drawItemRow(class_332 guiGraphics, ItemOption option, int x, int y, int w) {
        guiGraphics.method_25294(x, y, x + w, y + ITEM_ROW_HEIGHT - 3, CARD);
        int buttonWidth = 42;
        this.drawClippedText(guiGraphics, option.displayName() + "  " + option.id(),
                x + 6, y + 7, w - buttonWidth - 12, TEXT);
        this.button(guiGraphics, x + w - buttonWidth - 4, y + 4, buttonWidth, 17,
                this.tr("screen.daily_bounty.editor.select"), GREEN, () -> this.selectItem(option.id()));
    }

    /**
     * Target picker whose source list depends on targetSelectorMode. CROP, FISHING and TRADE draw
     * an extra header row at y+26, and ensureTargetSearchField moves the search field from +36 to
     * +50 to make room for it.
     */
    private void drawTargetSelector(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.ensureEditFields();
        this.ensureTargetSearchField();
        int x = this.contentLeft();
        int y = this.contentTop();
        int w = this.contentWidth();
        this.drawClippedText(guiGraphics, this.targetSelectorTitle(), x, y, Math.max(30, w - 80), GOLD);
        this.button(guiGraphics, x + w - 76, y - 3, 76, 17,
                this.tr("screen.daily_bounty.editor.back_to_edit"), TEXT, this::returnToEditPage);
        this.drawClippedText(guiGraphics,
                this.tr("screen.daily_bounty.editor.current_target")
                        + "：" + (this.targetField == null ? "" : this.targetField.method_1882()),
                x, y + 13, w, MUTED);

        int cursorY = y + 26;
        if (this.targetSelectorMode == TargetSelectorMode.CROP) {
            int half = Math.max(50, (w - 6) / 2);
            // Both crop toggles reset the shared scroll offset, because switching between the
            // stable list and all blocks changes the list length.
            this.button(guiGraphics, x, cursorY, half, 17,
                    this.tr("screen.daily_bounty.editor.stable_crops"),
                    this.cropSelectorAllBlocks ? TEXT : GREEN, () -> {
                        this.cropSelectorAllBlocks = false;
                        this.itemSelectorScrollOffset = 0;
                    });
            this.button(guiGraphics, x + half + 6, cursorY, Math.max(50, w - half - 6), 17,
                    this.tr("screen.daily_bounty.editor.all_blocks"),
                    this.cropSelectorAllBlocks ? GOLD : TEXT, () -> {
                        this.cropSelectorAllBlocks = true;
                        this.itemSelectorScrollOffset = 0;
                    });
        } else if (this.targetSelectorMode == TargetSelectorMode.FISHING) {
            this.drawClippedText(guiGraphics, this.tr("screen.daily_bounty.editor.fishing_target_note"), x, cursorY, w, GOLD);
        } else if (this.targetSelectorMode == TargetSelectorMode.TRADE) {
            this.drawClippedText(guiGraphics, this.tr("screen.daily_bounty.editor.trade_target_note"), x, cursorY, w, GOLD);
        }

        this.drawText(guiGraphics, this.tr("screen.daily_bounty.editor.search_target"),
                this.targetSearchField.method_46426(), this.targetSearchField.method_46427() - FIELD_INPUT_OFFSET, MUTED);
        this.targetSearchField.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        List<TargetOption> options = this.targetOptions();
        int listTop = this.targetSearchField.method_46427() + FIELD_HEIGHT + 8;
        int viewportHeight = this.viewportHeightFrom(listTop);
        int contentHeight = options.size() * TARGET_ROW_HEIGHT;
        int maxScroll = Math.max(0, contentHeight - viewportHeight);
        this.itemSelectorScrollOffset = Math.max(0, Math.min(this.itemSelectorScrollOffset, maxScroll));
        int listWidth = w - (maxScroll > 0 ? this.scrollbarReserve() : 0);
        guiGraphics.method_44379(x, listTop, x + listWidth, listTop + viewportHeight);
        try {
            if (options.isEmpty()) {
                this.drawWrapped(guiGraphics, this.tr("screen.daily_bounty.editor.no_target_choices"),
                        x, listTop + 8, listWidth, MUTED, 2);
            }
            for (int i = 0; i < options.size(); i++) {
                int rowY = listTop + i * TARGET_ROW_HEIGHT - this.itemSelectorScrollOffset;
                if (rowY + TARGET_ROW_HEIGHT < listTop) {
                    continue;
                }
                if (rowY > listTop + viewportHeight) {
                    break;
                }
                this.drawTargetRow(guiGraphics, options.get(i), x, rowY, listWidth - 4);
            }
        } finally {
            guiGraphics.method_44380();
        }
        if (maxScroll > 0) {
            this.drawScrollbar(guiGraphics, x + w - 3, listTop, viewportHeight, this.itemSelectorScrollOffset, maxScroll, contentHeight);
        }
    }

    /**
     * The text part of the row and the Select button share one action. The text part is registered
     * through addClickArea, so clicking anywhere on the row selects it and hovering shows the
     * click-to-select hint.
     */
    private void drawTargetRow(class_332 guiGraphics, TargetOption option, int x, int y, int w) {
        guiGraphics.method_25294(x, y, x + w, y + TARGET_ROW_HEIGHT - 3, CARD);
        int buttonWidth = 48;
        int textWidth = Math.max(20, w - buttonWidth - 14);
        this.drawClippedText(guiGraphics, option.displayName() + "  " + option.id(),
                x + 6, y + 5, textWidth, TEXT);
        this.drawClippedText(guiGraphics,
                this.tr("screen.daily_bounty.editor.source") + "：" + option.namespace()
                        + option.warning(), x + 6, y + 18, textWidth,
                option.warning().isBlank() ? MUTED : GOLD);
        Runnable action = () -> this.selectTarget(option.id());
        this.addClickArea(guiGraphics, x, y, Math.max(1, w - buttonWidth - 4), TARGET_ROW_HEIGHT - 3,
                this.tr("screen.daily_bounty.editor.click_select"), action);
        this.button(guiGraphics, x + w - buttonWidth - 4, y + 6, buttonWidth, 17,
                this.tr("screen.daily_bounty.editor.select"), GREEN, action);
    }

    /**
     * Returns true for every click, so the screen consumes all of them. Click areas are tested
     * first (left button only), and the first match in drawing order wins. Then the visible fields
     * of the active page are tested. A click that hits nothing clears focus.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            for (ClickArea area : this.clickAreas) {
                if (area.contains(mouseX, mouseY)) {
                    this.clearFocus();
                    area.action().run();
                    return true;
                }
            }
        }

        // Fields are re-laid out before hit testing, so their positions match the current scroll
        // offset rather than the last draw.
        if (this.page == Page.EDIT && this.isMouseInEditViewport(mouseX, mouseY)) {
            this.updateEditFieldLayout();
            for (EditField editField : this.editFields) {
                class_342 field = editField.field();
                if (this.isFieldVisible(field, this.editViewportTop(), this.editViewportBottom())
                        && field.method_25402(mouseX, mouseY, button)) {
                    this.setFocusedField(field);
                    return true;
                }
            }
        }
        // Each reward field is hit-tested only when it is visible in the reward viewport. This
        // stops fields scrolled under the header or the bottom bar from taking clicks.
        if (this.page == Page.REWARD_POOL_EDIT && this.isMouseInRewardEditViewport(mouseX, mouseY)) {
            this.updateRewardPoolFieldLayout();
            int rewardViewportTop = this.rewardEditViewportTop();
            int rewardViewportBottom = this.contentBottom();
            if (this.poolIdField != null && this.isFieldVisible(this.poolIdField, rewardViewportTop, rewardViewportBottom) && this.poolIdField.method_25402(mouseX, mouseY, button)) {
                this.setFocusedField(this.poolIdField);
                return true;
            }
            if (this.rewardItemField != null && this.isFieldVisible(this.rewardItemField, rewardViewportTop, rewardViewportBottom) && this.rewardItemField.method_25402(mouseX, mouseY, button)) {
                this.setFocusedField(this.rewardItemField);
                return true;
            }
            if (this.rewardAmountField != null && this.isFieldVisible(this.rewardAmountField, rewardViewportTop, rewardViewportBottom) && this.rewardAmountField.method_25402(mouseX, mouseY, button)) {
                this.setFocusedField(this.rewardAmountField);
                return true;
            }
            if (this.xpAmountField != null && this.isFieldVisible(this.xpAmountField, rewardViewportTop, rewardViewportBottom) && this.xpAmountField.method_25402(mouseX, mouseY, button)) {
                this.setFocusedField(this.xpAmountField);
                return true;
            }
        }

        if (this.page == Page.ITEM_SELECT && this.itemSearchField != null
                && this.itemSearchField.method_25402(mouseX, mouseY, button)) {
            this.setFocusedField(this.itemSearchField);
            return true;
        }

        if (this.page == Page.TARGET_SELECT && this.targetSearchField != null
                && this.targetSearchField.method_25402(mouseX, mouseY, button)) {
            this.setFocusedField(this.targetSearchField);
            return true;
        }

        this.clearFocus();
        return true;
    }

    /**
     * Each page scrolls only when the cursor is inside its own viewport. The new offset is clamped
     * to [0, maxScroll]. The return value reports whether the list can scroll at all, not whether
     * the offset changed.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (this.page == Page.LIST && this.isMouseInListViewport(mouseX, mouseY)) {
            List<BountyEditorSnapshot.TaskEntry> pool = this.tasksFor(this.period);
            int viewport = this.viewportHeightFrom(this.listViewportTop());
            int maxScroll = Math.max(0, pool.size() * ROW_HEIGHT - viewport);
            int delta = this.scrollDelta(scrollY);
            this.setScroll(this.period, Math.max(0, Math.min(maxScroll, this.getScroll(this.period) + delta)));
            return maxScroll > 0;
        }
        if (this.page == Page.EDIT && this.isMouseInEditViewport(mouseX, mouseY)) {
            int viewport = Math.max(1, this.editViewportBottom() - this.editViewportTop());
            int maxScroll = Math.max(0, this.formContentHeight - viewport);
            this.formScrollOffset = Math.max(0, Math.min(maxScroll, this.formScrollOffset + this.scrollDelta(scrollY)));
            this.updateEditFieldLayout();
            return maxScroll > 0;
        }
        if (this.isSelectorPage(this.page) && this.isMouseInSelectorViewport(mouseX, mouseY)) {
            int maxScroll = this.maxSelectorScroll();
            this.selectorScrollOffset = Math.max(0, Math.min(maxScroll, this.selectorScrollOffset + this.scrollDelta(scrollY)));
            return maxScroll > 0;
        }
        if (this.page == Page.REWARD_POOL_MANAGE && this.isMouseInRewardPoolViewport(mouseX, mouseY)) {
            int maxScroll = this.maxRewardPoolScroll();
            this.rewardPoolScrollOffset = Math.max(0, Math.min(maxScroll, this.rewardPoolScrollOffset + this.scrollDelta(scrollY)));
            return maxScroll > 0;
        }
        if (this.page == Page.REWARD_POOL_EDIT && this.isMouseInRewardEditViewport(mouseX, mouseY)) {
            int maxScroll = this.maxRewardEditScroll();
            this.rewardEditScrollOffset = Math.max(0, Math.min(maxScroll, this.rewardEditScrollOffset + this.scrollDelta(scrollY)));
            return maxScroll > 0;
        }
        if (this.page == Page.ITEM_SELECT && this.isMouseInItemSelectorViewport(mouseX, mouseY)) {
            int maxScroll = this.maxItemSelectorScroll();
            this.itemSelectorScrollOffset = Math.max(0, Math.min(maxScroll, this.itemSelectorScrollOffset + this.scrollDelta(scrollY)));
            return maxScroll > 0;
        }
        // The target selector reuses the item selector's viewport test, with its top at
        // contentTop+50, although its list starts lower when the mode adds a header row.
        if (this.page == Page.TARGET_SELECT && this.isMouseInItemSelectorViewport(mouseX, mouseY)) {
            int maxScroll = this.maxTargetSelectorScroll();
            this.itemSelectorScrollOffset = Math.max(0, Math.min(maxScroll, this.itemSelectorScrollOffset + this.scrollDelta(scrollY)));
            return maxScroll > 0;
        }
        return false;
    }

    /**
     * Typed characters go only to the focused field. When nothing is focused, they are not
     * handled.
     */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (this.focusedField != null && this.focusedField.method_25400(chr, modifiers)) {
            return true;
        }
        return false;
    }

    /**
     * The focused field sees the key first, so any key it consumes never reaches the Tab or Escape
     * handling below.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (this.focusedField != null && this.focusedField.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        // 258 = Tab
        if (keyCode == 258 && this.page == Page.EDIT) {
            this.focusNextField();
            return true;
        }
        // 256 = Escape
        if (keyCode == 256) {
            if (this.page == Page.HOME && this.field_22787 != null) {
                this.field_22787.method_1507(null);
            } else if (isSelectorPage(this.page)) {
                this.returnToEditPage();
            } else if (this.page == Page.ITEM_SELECT) {
                this.returnToRewardPoolEdit();
            } else if (this.page == Page.TARGET_SELECT) {
                this.returnToEditPage();
            } else if (this.page == Page.REWARD_POOL_EDIT) {
                this.clearRewardPoolEdit();
                this.page = Page.REWARD_POOL_MANAGE;
            } else if (this.page == Page.REWARD_POOL_DELETE) {
                this.page = Page.REWARD_POOL_MANAGE;
            } else if (this.page == Page.REWARD_POOL_BULK_DELETE) {
                this.page = Page.REWARD_POOL_MANAGE;
            } else {
                this.clearFocus();
                this.clearEditFields();
                // The remaining pages go to LIST from the task form and its confirm pages, and to
                // HOME from anywhere else (LIST and REWARD_POOL_MANAGE). HOME also lands here when
                // field_22787 is null, and stays HOME.
                this.page = this.page == Page.EDIT || this.page == Page.DELETE || this.page == Page.CLEAR_POOL ? Page.LIST : Page.HOME;
            }
            return true;
        }
        return false;
    }

    /**
     * Opening a list drops both forms, so the next form open starts from fresh fields.
     */
    private void openList(Period target) {
        this.period = target;
        this.page = Page.LIST;
        this.clearEditFields();
        this.clearRewardPoolEdit();
    }

    /**
     * creatingTask is set before setupEditFields, because that call reads it to decide whether the
     * id field is active.
     */
    private void openNewTask() {
        this.selectedIndex = -1;
        this.creatingTask = true;
        this.formScrollOffset = 0;
        this.page = Page.EDIT;
        this.setupEditFields(this.defaultTask());
    }

    /**
     * Every caller in this screen passes creating = false. The form is filled from
     * currentEditTask, which reads the selectedIndex set on the line above.
     */
    private void openEditTask(int index, boolean creating) {
        this.selectedIndex = index;
        this.creatingTask = creating;
        this.formScrollOffset = 0;
        this.page = Page.EDIT;
        this.setupEditFields(this.currentEditTask());
    }

    /**
     * Indexes outside the current list are ignored, which leaves the page unchanged.
     */
    private void openDelete(int index) {
        List<BountyEditorSnapshot.TaskEntry> pool = this.tasksFor(this.period);
        if (index < 0 || index >= pool.size()) {
            return;
        }
        this.pendingDelete = pool.get(index);
        this.pendingDeleteIndex = index;
        this.pendingDeletePeriod = this.period;
        this.clearFocus();
        this.page = Page.DELETE;
    }

    /**
     * The count is captured when the page opens, so the confirm page shows the size at that
     * moment.
     */
    private void openClearPoolConfirm() {
        this.pendingClearPeriod = this.period;
        this.pendingClearCount = this.tasksFor(this.period).size();
        this.clearFocus();
        this.page = Page.CLEAR_POOL;
    }

    private void openRewardPoolManage() {
        this.clearEditFields();
        this.clearRewardPoolEdit();
        this.rewardPoolScrollOffset = 0;
        this.page = Page.REWARD_POOL_MANAGE;
    }

    /**
     * creatingRewardPool is set before setupRewardPoolFields, which reads it to make the id field
     * active. The seeded id comes from uniqueRewardPoolId, so it collides with no existing pool
     * name.
     */
    private void openNewRewardPool() {
        this.creatingRewardPool = true;
        this.editingRewardPoolIndex = -1;
        this.editingRewardPoolSource = PoolSource.ROOT;
        this.newRewardPoolSource = PoolSource.ROOT;
        this.editingXpRewardIndex = -1;
        this.editingRewards.clear();
        this.rewardEditScrollOffset = 0;
        this.page = Page.REWARD_POOL_EDIT;
        this.setupRewardPoolFields(new BountyEditorSnapshot.RewardPoolEntry(this.uniqueRewardPoolId(), List.of(), "root", true));
    }

    /**
     * pool.index() points into the pool's own source list. Editing starts only if that index is
     * still valid for the list.
     */
    private void openEditRewardPool(ManagedRewardPool pool) {
        List<BountyEditorSnapshot.RewardPoolEntry> targetPools = this.rewardPoolsForSource(pool.source());
        int index = pool.index();
        if (index >= 0 && index < targetPools.size()) {
            this.creatingRewardPool = false;
            this.editingRewardPoolIndex = index;
            this.editingRewardPoolSource = pool.source();
            this.rewardEditScrollOffset = 0;
            this.page = Page.REWARD_POOL_EDIT;
            this.setupRewardPoolFields(targetPools.get(index));
        }
    }

    private void openDeleteRewardPool(ManagedRewardPool pool) {
        List<BountyEditorSnapshot.RewardPoolEntry> targetPools = this.rewardPoolsForSource(pool.source());
        int index = pool.index();
        if (index >= 0 && index < targetPools.size()) {
            this.pendingDeleteRewardPoolIndex = index;
            this.pendingDeleteRewardPoolSource = pool.source();
            this.clearFocus();
            this.page = Page.REWARD_POOL_DELETE;
        }
    }

    private void openBulkDelete(BulkDeleteAction action) {
        this.pendingBulkDeleteAction = action;
        this.clearFocus();
        this.page = Page.REWARD_POOL_BULK_DELETE;
    }

    /**
     * The three selector openers differ only in the target page. They reset the shared selector
     * offset so each list opens at its top.
     */
    private void openTypeSelector() {
        this.ensureEditFields();
        this.clearFocus();
        this.selectorScrollOffset = 0;
        this.page = Page.TYPE_SELECT;
    }

    private void openCategorySelector() {
        this.ensureEditFields();
        this.clearFocus();
        this.selectorScrollOffset = 0;
        this.page = Page.CATEGORY_SELECT;
    }

    private void openRewardPoolSelector() {
        this.ensureEditFields();
        this.clearFocus();
        this.selectorScrollOffset = 0;
        this.page = Page.REWARD_POOL_SELECT;
    }

    /**
     * The mode comes from the type field. An unrecognised type sets an error status and returns
     * without changing the page. The mode is set before ensureTargetSearchField, because that
     * method picks the field's y offset from the mode.
     */
    private void openTargetSelector() {
        this.ensureEditFields();
        TargetSelectorMode mode = this.targetSelectorModeForType();
        if (mode == null) {
            this.statusMessage = this.tr("screen.daily_bounty.editor.unknown_target_type");
            return;
        }
        this.targetSelectorMode = mode;
        this.cropSelectorAllBlocks = false;
        this.clearFocus();
        this.itemSelectorScrollOffset = 0;
        this.page = Page.TARGET_SELECT;
        this.ensureTargetSearchField();
        this.setFocusedField(this.targetSearchField);
    }

    /**
     * Returns from any selector to the task form. The form keeps its current field contents
     * because clearEditFields is not called on this path.
     */
    private void returnToEditPage() {
        this.ensureEditFields();
        this.clearFocus();
        this.selectorScrollOffset = 0;
        this.page = Page.EDIT;
        this.updateEditFieldLayout();
    }

    private void returnToRewardPoolEdit() {
        this.ensureRewardPoolFields();
        this.clearFocus();
        this.itemSelectorScrollOffset = 0;
        this.page = Page.REWARD_POOL_EDIT;
        this.updateRewardPoolFieldLayout();
    }

    /**
     * Writes the chosen value into the field that matches the current page, then returns to the
     * form.
     */
    private void selectOption(String value) {
        this.ensureEditFields();
        if (this.page == Page.TYPE_SELECT && this.typeField != null) {
            this.typeField.method_1852(value);
        } else if (this.page == Page.CATEGORY_SELECT && this.categoryField != null) {
            this.categoryField.method_1852(value);
        } else if (this.page == Page.REWARD_POOL_SELECT && this.rewardPoolField != null) {
            this.rewardPoolField.method_1852(value);
        }
        this.returnToEditPage();
    }

    /**
     * Removes the entry by the captured index and period, then shows that period's list. Scroll
     * offsets are clamped because the list just got shorter.
     */
    private void confirmDelete() {
        List<BountyEditorSnapshot.TaskEntry> pool = this.tasksFor(this.pendingDeletePeriod);
        if (this.pendingDeleteIndex >= 0 && this.pendingDeleteIndex < pool.size()) {
            pool.remove(this.pendingDeleteIndex);
        }
        this.pendingDelete = null;
        this.pendingDeleteIndex = -1;
        this.period = this.pendingDeletePeriod;
        this.page = Page.LIST;
        this.clampScrollOffsets();
    }

    /**
     * Empties only the draft list. The status message tells the user that the file is written only
     * when the home page save button is used, and names that button through the same translation
     * key.
     */
    private void confirmClearPool() {
        this.tasksFor(this.pendingClearPeriod).clear();
        this.period = this.pendingClearPeriod;
        this.page = Page.LIST;
        this.selectedIndex = -1;
        this.pendingClearCount = 0;
        this.statusMessage = this.periodName(this.period) + "已清空临时任务列表，点击首页“"
                + this.tr("screen.daily_bounty.editor.save_config") + "”后写入文件。";
        this.clampScrollOffsets();
    }

    /**
     * The index is checked against the current source list before removal, so a stale index
     * removes nothing.
     */
    private void confirmDeleteRewardPool() {
        List<BountyEditorSnapshot.RewardPoolEntry> targetPools = this.rewardPoolsForSource(this.pendingDeleteRewardPoolSource);
        if (this.pendingDeleteRewardPoolIndex >= 0 && this.pendingDeleteRewardPoolIndex < targetPools.size()) {
            targetPools.remove(this.pendingDeleteRewardPoolIndex);
        }
        this.pendingDeleteRewardPoolIndex = -1;
        this.page = Page.REWARD_POOL_MANAGE;
        this.clampRewardPoolScroll();
    }

    /**
     * The reference set is computed once before anything is removed. DELETE_UNUSED keeps a pool in
     * either list only if some task without direct rewards names it.
     */
    private void confirmBulkDelete() {
        Set<String> referenced = this.referencedRewardPools();
        switch (this.pendingBulkDeleteAction) {
            case DELETE_UNUSED -> {
                this.rootRewardPools.removeIf(entry -> !referenced.contains(entry.name()));
                this.profileRewardPools.removeIf(entry -> !referenced.contains(entry.name()));
            }
            case CLEAR_ROOT -> this.rootRewardPools.clear();
            case CLEAR_PROFILE -> this.profileRewardPools.clear();
        }
        this.page = Page.REWARD_POOL_MANAGE;
        this.clampRewardPoolScroll();
    }

    /**
     * Validates first and stops with a status message on any error. The entry is built from the
     * trimmed field values, keeping the original task's direct rewards when editing. A new task is
     * appended; an edited task replaces its row only if selectedIndex is still in range.
     */
    private void saveEditToDraft() {
        String error = this.validateFields();
        if (!error.isBlank()) {
            this.statusMessage = this.tr("screen.daily_bounty.editor.draft_save_failed") + "：" + error;
            return;
        }
        BountyEditorSnapshot.TaskEntry original = this.creatingTask || this.selectedIndex < 0 || this.selectedIndex >= this.tasksFor(this.period).size()
                ? null
                : this.tasksFor(this.period).get(this.selectedIndex);
        BountyEditorSnapshot.TaskEntry entry = new BountyEditorSnapshot.TaskEntry(
                this.idField.method_1882().trim(),
                this.titleField.method_1882().trim(),
                this.descriptionField.method_1882().trim(),
                this.typeField.method_1882().trim(),
                this.categoryField.method_1882().trim(),
                this.targetField.method_1882().trim(),
                this.parsePositiveInt(this.amountField.method_1882(), 1),
                this.rewardPoolField.method_1882().trim(),
                this.reputationField.method_1882().trim(),
                original == null ? List.of() : original.directRewards()
        );

        List<BountyEditorSnapshot.TaskEntry> pool = this.tasksFor(this.period);
        if (this.creatingTask) {
            pool.add(entry);
        } else if (this.selectedIndex >= 0 && this.selectedIndex < pool.size()) {
            pool.set(this.selectedIndex, entry);
        }

        this.statusMessage = this.tr("screen.daily_bounty.editor.draft_saved");
        this.clearEditFields();
        this.page = Page.LIST;
    }

    /**
     * Returns "" when the form is valid, otherwise the first error found. The id pattern is
     * matched against the untrimmed value, so surrounding spaces fail it. For example,
     * "daily_task_1" passes and "Daily" fails. An id equal to another task in the same period is
     * rejected; the edited row itself is skipped.
     */
    private String validateFields() {
        this.ensureEditFields();
        if (!this.idField.method_1882().matches("[a-z0-9_\\-.]+")) {
            return "任务ID 只能包含小写字母、数字、_、-、.";
        }
        if (this.titleField.method_1882().isBlank() || this.descriptionField.method_1882().isBlank() || this.targetField.method_1882().isBlank()) {
            return "任务标题 / 任务说明 / 目标ID 不能为空";
        }
        if (this.parsePositiveInt(this.amountField.method_1882(), -1) <= 0) {
            return "目标数量必须大于 0";
        }
        // A blank reputation is allowed. A non-blank one must parse as an integer ≥ 0.
        if (!this.reputationField.method_1882().isBlank() && this.parseNonNegativeInt(this.reputationField.method_1882(), -1) < 0) {
            return "声望必须为空或非负整数";
        }
        for (int i = 0; i < this.tasksFor(this.period).size(); i++) {
            if (!this.creatingTask && i == this.selectedIndex) {
                continue;
            }
            if (this.tasksFor(this.period).get(i).id().equals(this.idField.method_1882().trim())) {
                return "任务ID 已存在：" + this.idField.method_1882().trim();
            }
        }
        return "";
    }

    /**
     * Saving needs an editable snapshot. The payload carries List.copyOf snapshots of the four
     * draft lists plus the profile name. If canSend reports false, nothing is sent and no message
     * is set.
     */
    private void sendSave() {
        if (!this.snapshot.editable()) {
            this.statusMessage = this.tr("screen.daily_bounty.editor.cannot_save_schema");
            return;
        }
        if (ClientPlayNetworking.canSend(BountyEditorNetworking.SavePayload.ID)) {
            ClientPlayNetworking.send(new BountyEditorNetworking.SavePayload(
                    List.copyOf(this.dailyTasks),
                    List.copyOf(this.weeklyTasks),
                    List.copyOf(this.rootRewardPools),
                    List.copyOf(this.profileRewardPools),
                    this.snapshot.rewardProfile()));
        }
    }

    private void sendRefresh() {
        if (ClientPlayNetworking.canSend(BountyEditorNetworking.RefreshPayload.ID)) {
            ClientPlayNetworking.send(new BountyEditorNetworking.RefreshPayload());
        }
    }

    /**
     * Order matters here: clearRewardPoolFieldWidgets empties editingRewards and drops
     * itemSearchField, so the rewards are copied in after it. A null rewards list becomes empty.
     * The pool id field is active only when creating a new pool.
     */
    private void setupRewardPoolFields(BountyEditorSnapshot.RewardPoolEntry entry) {
        this.clearRewardPoolFieldWidgets();

        this.poolIdField = this.createStandaloneField(this.tr("screen.daily_bounty.editor.reward_pool_id"), entry.name(), this.creatingRewardPool);
        this.editingRewards.clear();
        this.editingRewards.addAll(entry.rewards() == null ? List.of() : entry.rewards());

        this.rewardItemField = this.createStandaloneField(this.tr("screen.daily_bounty.editor.reward_item_id"), "minecraft:diamond", true);
        this.rewardAmountField = this.createStandaloneField(this.tr("screen.daily_bounty.editor.reward_amount"), "1", true);
        this.xpAmountField = this.createStandaloneField(this.tr("screen.daily_bounty.editor.xp_amount"), "50", true);

        this.updateRewardPoolFieldLayout();
    }

    /**
     * Drops the pool form's widgets and reward list. It leaves the editing index, source and
     * creating flag intact, unlike clearRewardPoolEdit, which also resets those.
     */
    private void clearRewardPoolFieldWidgets() {
        if (this.poolIdField != null) {
            this.poolIdField.method_25365(false);
        }
        if (this.rewardItemField != null) {
            this.rewardItemField.method_25365(false);
        }
        if (this.rewardAmountField != null) {
            this.rewardAmountField.method_25365(false);
        }
        if (this.xpAmountField != null) {
            this.xpAmountField.method_25365(false);
        }
        if (this.itemSearchField != null) {
            this.itemSearchField.method_25365(false);
        }
        if (this.focusedField == this.poolIdField
                || this.focusedField == this.rewardItemField
                || this.focusedField == this.rewardAmountField
                || this.focusedField == this.xpAmountField
                || this.focusedField == this.itemSearchField) {
            this.focusedField = null;
        }
        this.poolIdField = null;
        this.rewardItemField = null;
        this.rewardAmountField = null;
        this.xpAmountField = null;
        this.itemSearchField = null;
        this.editingRewards.clear();
        this.editingXpRewardIndex = -1;
    }

    /**
     * Builds a field that is not registered in editFields. Its position is set later by the pool
     * layout or search-field helpers. The initial x, y and width of 0, 0, 80 are placeholders.
     */
    private class_342 createStandaloneField(String label, String value, boolean active) {
        class_342 field = new class_342(this.field_22793, 0, 0, 80, FIELD_HEIGHT, class_2561.method_43470(label));
        field.method_1852(value == null ? "" : value);
        field.method_1888(active);
        field.method_1880(4096);
        return field;
    }

    /**
     * The guard checks only poolIdField, relying on setupRewardPoolFields creating all four fields
     * together. Item and amount share a row, with the amount field starting after the item field
     * plus one selector-button width and a gap. With w = 435: the item field is 309 wide and the
     * amount field is max(50, 72) = 72. The xp field sits FIELD_HEIGHT + 15 below the item field.
     */
    private void updateRewardPoolFieldLayout() {
        if (this.poolIdField == null) {
            return;
        }
        int x = this.contentLeft();
        int top = this.rewardEditViewportTop();
        int w = this.contentWidth() - this.scrollbarReserve();
        int sourceOffset = this.creatingRewardPool ? FIELD_HEIGHT + 5 : 0;
        this.poolIdField.method_46421(x);
        this.poolIdField.method_46419(top + this.rewardPoolIdLogicalY() - this.rewardEditScrollOffset);
        this.poolIdField.method_25358(w);
        int itemW = Math.max(40, w - SELECT_BUTTON_WIDTH - SELECT_BUTTON_GAP - 76);
        this.rewardItemField.method_46421(x);
        this.rewardItemField.method_46419(top + this.rewardItemLogicalY(sourceOffset) - this.rewardEditScrollOffset);
        this.rewardItemField.method_25358(itemW);
        this.rewardAmountField.method_46421(x + itemW + SELECT_BUTTON_WIDTH + BUTTON_GAP);
        this.rewardAmountField.method_46419(top + this.rewardItemLogicalY(sourceOffset) - this.rewardEditScrollOffset);
        this.rewardAmountField.method_25358(Math.max(50, w - itemW - SELECT_BUTTON_WIDTH - BUTTON_GAP));
        this.xpAmountField.method_46421(x);
        this.xpAmountField.method_46419(this.rewardItemField.method_46427() + FIELD_HEIGHT + 15);
        this.xpAmountField.method_25358(Math.min(90, w));
    }

    private int rewardPoolIdLogicalY() {
        return FIELD_INPUT_OFFSET;
    }

    private int rewardItemLogicalY(int sourceOffset) {
        return 44 + sourceOffset;
    }

    /**
     * Action row at item row + 33 + FIELD_HEIGHT + 6, which is 57 below the item row. When editing
     * an existing pool that puts it at 101, and the reward list starts at 125.
     */
    private int rewardActionLogicalY() {
        int sourceOffset = this.creatingRewardPool ? FIELD_HEIGHT + 5 : 0;
        return this.rewardItemLogicalY(sourceOffset) + 33 + FIELD_HEIGHT + 6;
    }

    private int rewardListLogicalTop() {
        return this.rewardActionLogicalY() + 24;
    }

    /**
     * At least one row of height is reserved, so the empty-rewards note still has space. With no
     * rewards and no source row, the height is 125 + 28 + 16 = 169.
     */
    private int rewardPoolEditContentHeight() {
        int rows = Math.max(1, this.editingRewards.size());
        return this.rewardListLogicalTop() + rows * REWARD_ROW_HEIGHT + 16;
    }

    private void ensureRewardPoolFields() {
        if (this.poolIdField == null) {
            this.setupRewardPoolFields(this.currentEditableRewardPool());
        }
    }

    /**
     * Returns the pool being edited when its index is still valid. Otherwise it returns a fresh
     * entry with a unique id and the key of newRewardPoolSource, marked true in the same way as
     * other new entries.
     */
    private BountyEditorSnapshot.RewardPoolEntry currentEditableRewardPool() {
        if (!this.creatingRewardPool && this.editingRewardPoolIndex >= 0 && this.editingRewardPoolIndex < this.rewardPoolsForSource(this.editingRewardPoolSource).size()) {
            return this.rewardPoolsForSource(this.editingRewardPoolSource).get(this.editingRewardPoolIndex);
        }
        return new BountyEditorSnapshot.RewardPoolEntry(this.uniqueRewardPoolId(), List.of(), this.newRewardPoolSource.key(), true);
    }

    /**
     * An existing field is repositioned on every call, so it follows panel size changes. Otherwise
     * the field is created with an empty query.
     */
    private void ensureItemSearchField() {
        if (this.itemSearchField != null) {
            this.itemSearchField.method_46421(this.contentLeft());
            this.itemSearchField.method_46419(this.contentTop() + 24);
            this.itemSearchField.method_25358(this.contentWidth() - this.scrollbarReserve());
            return;
        }
        this.itemSearchField = this.createStandaloneField(this.tr("screen.daily_bounty.editor.search"), "", true);
        this.itemSearchField.method_46421(this.contentLeft());
        this.itemSearchField.method_46419(this.contentTop() + 24);
        this.itemSearchField.method_25358(this.contentWidth() - this.scrollbarReserve());
    }

    /**
     * The search field moves down from +36 to +50 in modes that draw an extra header row, so the
     * field does not overlap that row.
     */
    private void ensureTargetSearchField() {
        int offset = this.targetSelectorMode == TargetSelectorMode.CROP
                || this.targetSelectorMode == TargetSelectorMode.FISHING
                || this.targetSelectorMode == TargetSelectorMode.TRADE ? 50 : 36;
        if (this.targetSearchField != null) {
            this.targetSearchField.method_46421(this.contentLeft());
            this.targetSearchField.method_46419(this.contentTop() + offset);
            this.targetSearchField.method_25358(this.contentWidth() - this.scrollbarReserve());
            return;
        }
        this.targetSearchField = this.createStandaloneField(
                this.tr("screen.daily_bounty.editor.search_target"), "", true);
        this.targetSearchField.method_46421(this.contentLeft());
        this.targetSearchField.method_46419(this.contentTop() + offset);
        this.targetSearchField.method_25358(this.contentWidth() - this.scrollbarReserve());
    }

    /**
     * The trimmed id is parsed with class_2960.method_12829 and accepted only if non-null and
     * known to class_7923.field_41178. Items are stored with count = amount and a 0 in the last
     * slot. A success clears the status message.
     */
    private void addItemReward() {
        String itemId = this.rewardItemField == null ? "" : this.rewardItemField.method_1882().trim();
        class_2960 id = class_2960.method_12829(itemId);
        if (id == null || !class_7923.field_41178.method_10250(id)) {
            this.statusMessage = this.tr("screen.daily_bounty.editor.invalid_item") + "：" + itemId;
            return;
        }

        int amount = this.parsePositiveInt(this.rewardAmountField == null ? "" : this.rewardAmountField.method_1882(), -1);
        if (amount <= 0) {
            this.statusMessage = this.tr("screen.daily_bounty.editor.invalid_reward_amount");
            return;
        }

        this.editingRewards.add(new BountyEditorSnapshot.RewardEntry("item", id.toString(), amount, 0));
        this.statusMessage = "";
        this.clampRewardEditScroll();
    }

    /**
     * xp rewards put the amount in the last slot and 0 in the count. The stored index is reused
     * only while it is in range and still points at an xp entry; otherwise a new reward is
     * appended.
     */
    private void addXpReward() {
        int amount = this.parsePositiveInt(this.xpAmountField == null ? "" : this.xpAmountField.method_1882(), -1);
        if (amount <= 0) {
            this.statusMessage = this.tr("screen.daily_bounty.editor.invalid_reward_amount");
            return;
        }
        BountyEditorSnapshot.RewardEntry reward = new BountyEditorSnapshot.RewardEntry("xp", "", 0, amount);
        if (this.editingXpRewardIndex >= 0 && this.editingXpRewardIndex < this.editingRewards.size()
                && "xp".equalsIgnoreCase(this.editingRewards.get(this.editingXpRewardIndex).type())) {
            this.editingRewards.set(this.editingXpRewardIndex, reward);
            this.editingXpRewardIndex = -1;
        } else {
            this.editingRewards.add(reward);
        }
        this.statusMessage = "";
        this.clampRewardEditScroll();
    }

    /**
     * Loads the xp amount into the field, raised to at least 1, and focuses the field. Only an
     * index that points at an xp entry is accepted.
     */
    private void editXpReward(int index) {
        if (index < 0 || index >= this.editingRewards.size()) {
            return;
        }
        BountyEditorSnapshot.RewardEntry reward = this.editingRewards.get(index);
        if (!"xp".equalsIgnoreCase(reward.type())) {
            return;
        }
        this.editingXpRewardIndex = index;
        if (this.xpAmountField != null) {
            this.xpAmountField.method_1852(Integer.toString(Math.max(1, reward.amount())));
            this.setFocusedField(this.xpAmountField);
        }
    }

    /**
     * Keeps editingXpRewardIndex on the same entry after a removal. For example, with entry 3
     * being edited, removing entry 1 moves it to 2. Removing the edited entry itself clears the
     * index.
     */
    private void removeEditingReward(int index) {
        if (index >= 0 && index < this.editingRewards.size()) {
            this.editingRewards.remove(index);
            if (this.editingXpRewardIndex == index) {
                this.editingXpRewardIndex = -1;
            } else if (this.editingXpRewardIndex > index) {
                this.editingXpRewardIndex--;
            }
            this.clampRewardEditScroll();
        }
    }

    /**
     * Checks in order: a well-formed id, no duplicate in the target list, and at least one reward.
     * The duplicate check covers only the target list, so the same name may exist in both root and
     * profile lists, where the profile entry overrides the root one.
     */
    private void saveRewardPoolDraft() {
        String poolId = this.poolIdField == null ? "" : this.poolIdField.method_1882().trim();
        if (poolId.isBlank() || !poolId.matches("[a-z0-9_\\-.]+")) {
            this.statusMessage = this.tr("screen.daily_bounty.editor.invalid_reward_pool_id");
            return;
        }
        PoolSource targetSource = this.creatingRewardPool ? this.newRewardPoolSource : this.editingRewardPoolSource;
        List<BountyEditorSnapshot.RewardPoolEntry> targetPools = this.rewardPoolsForSource(targetSource);
        for (int i = 0; i < targetPools.size(); i++) {
            // The entry's own slot is exempt only when editing in place, meaning same source and
            // same index. A new pool checks every name in the list.
            if (this.creatingRewardPool || targetSource != this.editingRewardPoolSource || i != this.editingRewardPoolIndex) {
                if (targetPools.get(i).name().equals(poolId)) {
                    this.statusMessage = this.tr("screen.daily_bounty.editor.reward_pool_duplicate") + "：" + poolId;
                    return;
                }
            }
        }
        if (this.editingRewards.isEmpty()) {
            this.statusMessage = this.tr("screen.daily_bounty.editor.empty_rewards");
            return;
        }

        BountyEditorSnapshot.RewardPoolEntry entry = new BountyEditorSnapshot.RewardPoolEntry(
                poolId,
                List.copyOf(this.editingRewards),
                targetSource.key(),
                true
                );
        if (this.creatingRewardPool) {
            targetPools.add(entry);
        } else if (this.editingRewardPoolIndex >= 0 && this.editingRewardPoolIndex < targetPools.size()) {
            targetPools.set(this.editingRewardPoolIndex, entry);
        } else {
            this.statusMessage = this.tr("screen.daily_bounty.editor.draft_save_failed") + "：" + poolId;
            return;
        }
        this.statusMessage = this.tr("screen.daily_bounty.editor.reward_pool_draft_saved");
        this.clearRewardPoolEdit();
        this.page = Page.REWARD_POOL_MANAGE;
    }

    /**
     * Ensures the pool form exists, so selectItem has a field to write into, then opens the picker
     * with its search field focused.
     */
    private void openItemSelector() {
        this.ensureRewardPoolFields();
        this.clearFocus();
        this.itemSelectorScrollOffset = 0;
        this.page = Page.ITEM_SELECT;
        this.ensureItemSearchField();
        this.setFocusedField(this.itemSearchField);
    }

    private void selectItem(String itemId) {
        this.ensureRewardPoolFields();
        this.rewardItemField.method_1852(itemId);
        this.returnToRewardPoolEdit();
    }

    /**
     * The target field may be null if the form could not be rebuilt. In that case the choice is
     * dropped and the form is shown again.
     */
    private void selectTarget(String targetId) {
        this.ensureEditFields();
        if (this.targetField != null) {
            this.targetField.method_1852(targetId);
        }
        this.returnToEditPage();
    }

    /**
     * Full reset of the pool form: widgets, focus, rewards, indexes, sources and both pool scroll
     * offsets. targetSearchField is unfocused here but not nulled; clearEditFields nulls it.
     */
    private void clearRewardPoolEdit() {
        if (this.poolIdField != null) {
            this.poolIdField.method_25365(false);
        }
        if (this.rewardItemField != null) {
            this.rewardItemField.method_25365(false);
        }
        if (this.rewardAmountField != null) {
            this.rewardAmountField.method_25365(false);
        }
        if (this.xpAmountField != null) {
            this.xpAmountField.method_25365(false);
        }
        if (this.itemSearchField != null) {
            this.itemSearchField.method_25365(false);
        }
        if (this.targetSearchField != null) {
            this.targetSearchField.method_25365(false);
        }
        if (this.focusedField == this.poolIdField
                || this.focusedField == this.rewardItemField
                || this.focusedField == this.rewardAmountField
                || this.focusedField == this.xpAmountField
                || this.focusedField == this.itemSearchField
                || this.focusedField == this.targetSearchField) {
            this.focusedField = null;
        }
        this.poolIdField = null;
        this.rewardItemField = null;
        this.rewardAmountField = null;
        this.xpAmountField = null;
        this.itemSearchField = null;
        this.editingRewards.clear();
        this.editingRewardPoolIndex = -1;
        this.editingRewardPoolSource = PoolSource.ROOT;
        this.newRewardPoolSource = PoolSource.ROOT;
        this.pendingDeleteRewardPoolSource = PoolSource.ROOT;
        this.editingXpRewardIndex = -1;
        this.creatingRewardPool = false;
        this.rewardEditScrollOffset = 0;
        this.itemSelectorScrollOffset = 0;
    }

    /**
     * Rebuilds the task form from the list when it is missing. This is the case after updateData
     * or after a page that cleared the fields.
     */
    private void ensureEditFields() {
        if (this.editFields.isEmpty()) {
            this.setupEditFields(this.currentEditTask());
        }
    }

    /**
     * clearEditFields runs first so editFields holds exactly the nine new fields. Their creation
     * order defines the label and Tab order. The id field is active only for a new task, which is
     * how existing ids are protected from editing.
     */
    private void setupEditFields(BountyEditorSnapshot.TaskEntry task) {
        this.clearEditFields();
        this.idField = this.createField(this.tr("screen.daily_bounty.editor.field.id"), task.id(), this.creatingTask);
        this.titleField = this.createField(this.tr("screen.daily_bounty.editor.field.title"), task.title(), true);
        this.descriptionField = this.createField(this.tr("screen.daily_bounty.editor.field.description"), task.description(), true);
        this.typeField = this.createField(this.tr("screen.daily_bounty.editor.field.type"), task.type(), true);
        this.categoryField = this.createField(this.tr("screen.daily_bounty.editor.field.category"), task.category(), true);
        this.targetField = this.createField(this.tr("screen.daily_bounty.editor.field.target"), task.target(), true);
        this.amountField = this.createField(this.tr("screen.daily_bounty.editor.field.amount"), Integer.toString(task.amount()), true);
        this.rewardPoolField = this.createField(this.tr("screen.daily_bounty.editor.field.reward_pool"), task.rewardPool(), true);
        this.reputationField = this.createField(this.tr("screen.daily_bounty.editor.field.reputation"), task.reputation(), true);
        this.updateEditFieldLayout();
    }

    /**
     * Registers the field in editFields at a placeholder position. updateEditFieldLayout sets the
     * real position and width.
     */
    private class_342 createField(String label, String value, boolean active) {
        class_342 field = new class_342(this.field_22793, 0, 0, 80, FIELD_HEIGHT, class_2561.method_43470(label));
        field.method_1852(value == null ? "" : value);
        field.method_1888(active);
        field.method_1880(4096);
        this.editFields.add(new EditField(label, field, 0, 0, 80, active));
        return field;
    }

    /**
     * Lays the form out in one column when the usable width is below 380, and in four rows
     * otherwise. With w = 435 (wide): id 145 and title 280; type and category 138 each; target
     * 139; reward pool 199 after selectableFieldWidth; reputation 92, ending exactly at x+435.
     * formContentHeight becomes 174 wide and 349 narrow.
     */
    private void updateEditFieldLayout() {
        if (this.editFields.isEmpty()) {
            return;
        }
        int x = this.contentLeft();
        int w = this.contentWidth() - this.scrollbarReserve();
        boolean narrow = w < 380;
        int top = this.editViewportTop() + 12;

        if (narrow) {
            int fieldW = Math.max(120, w);
            int selectableW = this.selectableFieldWidth(fieldW);
            this.layoutField(this.idField, x, fieldW, top, 0);
            this.layoutField(this.titleField, x, fieldW, top, 35);
            this.layoutField(this.descriptionField, x, fieldW, top, 70);
            this.layoutField(this.typeField, x, selectableW, top, 105);
            this.layoutField(this.categoryField, x, selectableW, top, 140);
            this.layoutField(this.targetField, x, selectableW, top, 175);
            this.layoutField(this.amountField, x, Math.min(90, fieldW), top, 210);
            this.layoutField(this.rewardPoolField, x, selectableW, top, 245);
            this.layoutField(this.reputationField, x, Math.min(110, fieldW), top, 280);
            this.formContentHeight = this.formContentHeightForLastField(280);
        } else {
            int gap = 10;
            int idW = 145;
            int titleW = Math.max(120, w - idW - gap);
            int typeW = Math.max(90, (w - gap * 2) / 3);
            int targetW = w - typeW * 2 - gap * 2;
            int amountW = 74;
            int poolW = 92;
            int descW = Math.max(120, w - amountW - poolW - gap * 2);
            this.layoutField(this.idField, x, idW, top, 0);
            this.layoutField(this.titleField, x + idW + gap, titleW, top, 0);
            this.layoutField(this.descriptionField, x, w, top, 35);
            this.layoutField(this.typeField, x, this.selectableFieldWidth(typeW), top, 70);
            this.layoutField(this.categoryField, x + typeW + gap, this.selectableFieldWidth(typeW), top, 70);
            this.layoutField(this.targetField, x + typeW * 2 + gap * 2, this.selectableFieldWidth(targetW), top, 70);
            this.layoutField(this.amountField, x, amountW, top, 105);
            this.layoutField(this.rewardPoolField, x + amountW + gap, this.selectableFieldWidth(descW), top, 105);
            this.layoutField(this.reputationField, x + amountW + descW + gap * 2, poolW, top, 105);
            this.formContentHeight = this.formContentHeightForLastField(105);
        }
    }

    /**
     * Narrows a field so its selector button and gap fit beside it, never below 40. For example,
     * 138 gives 88.
     */
    private int selectableFieldWidth(int fieldWidth) {
        return Math.max(40, fieldWidth - SELECT_BUTTON_WIDTH - SELECT_BUTTON_GAP);
    }

    /**
     * On-screen y = viewport top (editViewportTop + 12) + logicalY - formScrollOffset +
     * FIELD_INPUT_OFFSET. The matching EditField record is replaced with the new geometry, because
     * records cannot be changed in place.
     */
    private void layoutField(class_342 field, int x, int width, int viewportTop, int logicalY) {
        field.method_46421(x);
        field.method_46419(viewportTop + logicalY - this.formScrollOffset + FIELD_INPUT_OFFSET);
        field.method_25358(Math.max(40, width));
        for (int i = 0; i < this.editFields.size(); i++) {
            EditField editField = this.editFields.get(i);
            if (editField.field() == field) {
                this.editFields.set(i, new EditField(editField.label(), field, x, logicalY, Math.max(40, width), editField.editable()));
                return;
            }
        }
    }

    /**
     * Content height measured from the last field's logical y, adding its label offset, its height
     * and bottom padding. For 105 that gives 105 + 11 + 18 + 40 = 174.
     */
    private int formContentHeightForLastField(int lastLogicalFieldY) {
        return lastLogicalFieldY + FIELD_INPUT_OFFSET + FIELD_HEIGHT + FORM_BOTTOM_PADDING;
    }

    /**
     * Returns a default task when creating or when the list is empty. Otherwise selectedIndex is
     * clamped into range, so -1 reads the first task.
     */
    private BountyEditorSnapshot.TaskEntry currentEditTask() {
        if (this.creatingTask) {
            return this.defaultTask();
        }
        List<BountyEditorSnapshot.TaskEntry> pool = this.tasksFor(this.period);
        if (pool.isEmpty()) {
            return this.defaultTask();
        }
        return pool.get(Math.max(0, Math.min(this.selectedIndex, pool.size() - 1)));
    }

    /**
     * The id is made unique across both periods. The reward pool defaults to the first effective
     * pool by name, or "" when there are no pools.
     */
    private BountyEditorSnapshot.TaskEntry defaultTask() {
        String prefix = this.period == Period.DAILY ? "daily_new_task" : "weekly_new_task";
        return new BountyEditorSnapshot.TaskEntry(
                this.uniqueId(prefix),
                "新悬赏任务",
                "填写任务说明",
                "kill_entity",
                "combat",
                "minecraft:zombie",
                1,
                this.effectiveRewardPoolEntries().isEmpty() ? "" : this.effectiveRewardPoolEntries().get(0).name(),
                "",
                List.of());
    }

    /**
     * Appends _1, _2 and so on until the id is unused. If daily_new_task and daily_new_task_1 both
     * exist, the result is daily_new_task_2.
     */
    private String uniqueId(String prefix) {
        String candidate = prefix;
        int i = 1;
        while (this.containsId(candidate)) {
            candidate = prefix + "_" + i++;
        }
        return candidate;
    }

    private boolean containsId(String candidate) {
        return this.dailyTasks.stream().anyMatch(task -> task.id().equals(candidate))
                || this.weeklyTasks.stream().anyMatch(task -> task.id().equals(candidate));
    }

    /**
     * An empty list is returned for a new task or a stale index, so the form's header shows no
     * direct rewards.
     */
    private List<BountyEditorSnapshot.RewardEntry> currentDirectRewards() {
        if (this.creatingTask || this.selectedIndex < 0 || this.selectedIndex >= this.tasksFor(this.period).size()) {
            return List.of();
        }
        return this.tasksFor(this.period).get(this.selectedIndex).directRewards();
    }

    /**
     * Clears focus before dropping the widgets, so focusedField never points at a discarded field.
     * targetSearchField is dropped here as well, because its selector depends on the task form.
     */
    private void clearEditFields() {
        this.clearFocus();
        this.editFields.clear();
        this.idField = null;
        this.titleField = null;
        this.descriptionField = null;
        this.typeField = null;
        this.categoryField = null;
        this.targetField = null;
        this.amountField = null;
        this.rewardPoolField = null;
        this.reputationField = null;
        this.targetSearchField = null;
        this.formScrollOffset = 0;
    }

    /**
     * Puts the focus flag on the target and clears it on every other known field. The target is
     * focused even if it is not one of those fields.
     */
    private void setFocusedField(class_342 target) {
        for (EditField editField : this.editFields) {
            editField.field().method_25365(editField.field() == target);
        }
        if (this.poolIdField != null) {
            this.poolIdField.method_25365(this.poolIdField == target);
        }
        if (this.rewardItemField != null) {
            this.rewardItemField.method_25365(this.rewardItemField == target);
        }
        if (this.rewardAmountField != null) {
            this.rewardAmountField.method_25365(this.rewardAmountField == target);
        }
        if (this.xpAmountField != null) {
            this.xpAmountField.method_25365(this.xpAmountField == target);
        }
        if (this.itemSearchField != null) {
            this.itemSearchField.method_25365(this.itemSearchField == target);
        }
        if (this.targetSearchField != null) {
            this.targetSearchField.method_25365(this.targetSearchField == target);
        }
        if (target != null) {
            target.method_25365(true);
        }
        this.focusedField = target;
    }

    private void clearFocus() {
        if (this.focusedField != null) {
            this.focusedField.method_25365(false);
        }
        for (EditField editField : this.editFields) {
            editField.field().method_25365(false);
        }
        if (this.poolIdField != null) {
            this.poolIdField.method_25365(false);
        }
        if (this.rewardItemField != null) {
            this.rewardItemField.method_25365(false);
        }
        if (this.rewardAmountField != null) {
            this.rewardAmountField.method_25365(false);
        }
        if (this.xpAmountField != null) {
            this.xpAmountField.method_25365(false);
        }
        if (this.itemSearchField != null) {
            this.itemSearchField.method_25365(false);
        }
        if (this.targetSearchField != null) {
            this.targetSearchField.method_25365(false);
        }
        this.focusedField = null;
    }

    /**
     * Cycles forward through editFields from the focused field, wrapping at the end, and skips
     * inactive entries such as the id field of an existing task. With no focus, start is -1, so
     * the search begins at index 0. From index 8 of 9 fields, the next is index 0.
     */
    private void focusNextField() {
        this.ensureEditFields();
        int start = this.focusedField == null ? -1 : this.indexOf(this.focusedField);
        for (int step = 1; step <= this.editFields.size(); step++) {
            EditField next = this.editFields.get((start + step) % this.editFields.size());
            class_342 field = next.field();
            if (!next.editable()) {
                continue;
            }
            this.setFocusedField(field);
            this.scrollFieldIntoView(field);
            return;
        }
    }

    private int indexOf(class_342 target) {
        for (int i = 0; i < this.editFields.size(); i++) {
            if (this.editFields.get(i).field() == target) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scrolls just enough to show the field, plus a 12-pixel margin. For example, a field 20
     * pixels above the top reduces the offset by 32. The downward case is capped at maxScroll.
     */
    private void scrollFieldIntoView(class_342 field) {
        int top = this.editViewportTop();
        int bottom = this.editViewportBottom();
        if (field.method_46427() < top) {
            this.formScrollOffset = Math.max(0, this.formScrollOffset - (top - field.method_46427()) - 12);
        } else if (field.method_46427() + FIELD_HEIGHT > bottom) {
            int viewportHeight = Math.max(1, bottom - top);
            int maxScroll = Math.max(0, this.formContentHeight - viewportHeight);
            this.formScrollOffset = Math.min(maxScroll, this.formScrollOffset + (field.method_46427() + FIELD_HEIGHT - bottom) + 12);
        }
        this.updateEditFieldLayout();
    }

    /**
     * Fixed type values offered by the type selector. They are the same values that
     * targetSelectorModeForType, targetHint and displayTaskType recognise.
     */
    private List<SelectorOption> typeOptions() {
        return List.of(
                new SelectorOption("kill_entity", this.tr("screen.daily_bounty.editor.type.kill_entity"), ""),
                new SelectorOption("mine_block", this.tr("screen.daily_bounty.editor.type.mine_block"), ""),
                new SelectorOption("harvest_crop", this.tr("screen.daily_bounty.editor.type.harvest_crop"), ""),
                new SelectorOption("submit_item", this.tr("screen.daily_bounty.editor.type.submit_item"), ""),
                new SelectorOption("fishing", this.tr("screen.daily_bounty.editor.type.fishing"), ""),
                new SelectorOption("explore_biome", this.tr("screen.daily_bounty.editor.type.explore_biome"), ""),
                new SelectorOption("villager_trade", this.tr("screen.daily_bounty.editor.type.villager_trade"), ""));
    }

    private List<SelectorOption> categoryOptions() {
        return List.of(
                new SelectorOption("combat", this.tr("screen.daily_bounty.editor.category.combat"), ""),
                new SelectorOption("mining", this.tr("screen.daily_bounty.editor.category.mining"), ""),
                new SelectorOption("farming", this.tr("screen.daily_bounty.editor.category.farming"), ""),
                new SelectorOption("fishing", this.tr("screen.daily_bounty.editor.category.fishing"), ""),
                new SelectorOption("exploration", this.tr("screen.daily_bounty.editor.category.exploration"), ""),
                new SelectorOption("submit", this.tr("screen.daily_bounty.editor.category.submit"), ""),
                new SelectorOption("trade", this.tr("screen.daily_bounty.editor.category.trade"), ""),
                new SelectorOption("challenge", this.tr("screen.daily_bounty.editor.category.challenge"), ""),
                new SelectorOption("long_term", this.tr("screen.daily_bounty.editor.category.long_term"), ""),
                new SelectorOption("flex", this.tr("screen.daily_bounty.editor.category.flex"), ""));
    }

    /**
     * One option per effective pool, with the reward summary as its second line, so the selector
     * shows what each pool pays out.
     */
    private List<SelectorOption> rewardPoolOptions() {
        List<SelectorOption> options = new ArrayList<>();
        for (BountyEditorSnapshot.RewardPoolEntry entry : this.effectiveRewardPoolEntries()) {
            options.add(new SelectorOption(entry.name(), entry.name(), this.rewardSummary(entry.rewards())));
        }
        return options;
    }

    /**
     * Merges the two lists by name: a profile pool replaces a root pool with the same name, and
     * other profile pools are added. The result is sorted by name. This is the view used for
     * existence checks and for the default reward pool.
     */
    private List<BountyEditorSnapshot.RewardPoolEntry> effectiveRewardPoolEntries() {
        List<BountyEditorSnapshot.RewardPoolEntry> entries = new ArrayList<>();
        for (BountyEditorSnapshot.RewardPoolEntry entry : this.rootRewardPools) {
            entries.add(entry);
        }
        for (BountyEditorSnapshot.RewardPoolEntry entry : this.profileRewardPools) {
            int existing = this.findRewardPoolEntry(entries, entry.name());
            if (existing >= 0) {
                entries.set(existing, entry);
            } else {
                entries.add(entry);
            }
        }
        entries.sort(Comparator.comparing(BountyEditorSnapshot.RewardPoolEntry::name));
        return entries;
    }

    private int findRewardPoolEntry(List<BountyEditorSnapshot.RewardPoolEntry> entries, String name) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).name().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lists every pool from both sources. Sorting by name plus ":0" for profile or ":1" for root
     * puts a profile pool just before the root pool it overrides, for example "a:0" before "a:1".
     */
    private List<ManagedRewardPool> managedRewardPools() {
        List<ManagedRewardPool> pools = new ArrayList<>();
        for (int i = 0; i < this.profileRewardPools.size(); i++) {
            pools.add(new ManagedRewardPool(this.profileRewardPools.get(i), i, PoolSource.PROFILE));
        }
        for (int i = 0; i < this.rootRewardPools.size(); i++) {
            pools.add(new ManagedRewardPool(this.rootRewardPools.get(i), i, PoolSource.ROOT));
        }
        pools.sort(Comparator.comparing(pool -> pool.entry().name() + (pool.source() == PoolSource.PROFILE ? ":0" : ":1")));
        return pools;
    }

    /**
     * The query is trimmed and lowercased, then matched as a substring of searchable, which covers
     * id, display name and namespace. A blank query keeps every item. Results are sorted by id.
     */
    private List<ItemOption> itemOptions() {
        String query = this.itemSearchField == null
                ? ""
                : this.itemSearchField.method_1882().trim().toLowerCase(Locale.ROOT);
        List<ItemOption> options = new ArrayList<>();
        for (BountyEditorSnapshot.TargetChoice choice : this.snapshot.itemChoices()) {
            String haystack = this.searchable(choice);
            if (!query.isBlank() && !haystack.contains(query)) {
                continue;
            }
            options.add(new ItemOption(choice.id(), choice.displayName()));
        }
        options.sort(Comparator.comparing(ItemOption::id));
        return options;
    }

    private List<TargetOption> targetOptions() {
        String query = this.targetSearchField == null
                ? ""
                : this.targetSearchField.method_1882().trim().toLowerCase(Locale.ROOT);
        // Copied because the fixed lists are immutable and get sorted below
        List<TargetOption> options = new ArrayList<>(switch (this.targetSelectorMode) {
            case ENTITY -> this.optionsFromChoices(this.snapshot.entityChoices(), query, "");
            case BLOCK -> this.optionsFromChoices(this.snapshot.blockChoices(), query, "");
            case ITEM -> this.optionsFromChoices(this.snapshot.itemChoices(), query, "");
            case BIOME -> this.optionsFromChoices(this.snapshot.biomeChoices(), query, "");
            case CROP -> this.cropSelectorAllBlocks
                    ? this.optionsFromChoices(this.snapshot.blockChoices(), query,
                    "  " + this.tr("screen.daily_bounty.editor.crop_unstable_warning"))
                    : this.stableCropOptions(query);
            // FISHING and TRADE offer one fixed target each, still filtered by the query so a
            // non-matching search empties the list.
            case FISHING -> this.fixedTargetOptions(query, List.of(new TargetOption(
                    "#minecraft:fishes",
                    this.tr("screen.daily_bounty.editor.fishing_fishes"),
                    "minecraft",
                    ""
            )));
            case TRADE -> this.fixedTargetOptions(query, List.of(new TargetOption(
                    "any",
                    this.tr("screen.daily_bounty.editor.trade_any"),
                    "daily_bounty",
                    ""
            )));
        });
        options.sort(Comparator.comparing(TargetOption::id));
        return options;
    }

    /**
     * The warning string is stored on every option. The CROP all-blocks view passes the
     * unstable-crop warning so it appears on each row.
     */
    private List<TargetOption> optionsFromChoices(List<BountyEditorSnapshot.TargetChoice> choices, String query, String warning) {
        List<TargetOption> options = new ArrayList<>();
        for (BountyEditorSnapshot.TargetChoice choice : choices) {
            if (!query.isBlank() && !this.searchable(choice).contains(query)) {
                continue;
            }
            options.add(new TargetOption(choice.id(), choice.displayName(), choice.namespace(), warning));
        }
        return options;
    }

    /**
     * When a stable crop is missing from snapshot.blockChoices, its display name falls back to the
     * id's path and its namespace is taken from the id. The search runs over that same fallback
     * text.
     */
    private List<TargetOption> stableCropOptions(String query) {
        List<TargetOption> options = new ArrayList<>();
        for (String id : STABLE_CROP_TARGETS) {
            BountyEditorSnapshot.TargetChoice choice = this.choiceById(this.snapshot.blockChoices(), id);
            String display = choice == null ? this.fallbackItemName(id) : choice.displayName();
            String namespace = choice == null ? this.namespaceOf(id) : choice.namespace();
            BountyEditorSnapshot.TargetChoice searchChoice = new BountyEditorSnapshot.TargetChoice(id, display, namespace);
            if (!query.isBlank() && !this.searchable(searchChoice).contains(query)) {
                continue;
            }
            options.add(new TargetOption(id, display, namespace, ""));
        }
        return options;
    }

    /**
     * A blank query returns the given list itself. Otherwise it returns a filtered list matched
     * the same way as searchable.
     */
    private List<TargetOption> fixedTargetOptions(String query, List<TargetOption> allChoices) {
        if (query.isBlank()) {
            return allChoices;
        }
        return allChoices.stream()
                .filter(option -> (option.id() + " " + option.displayName() + " " + option.namespace())
                        .toLowerCase(Locale.ROOT)
                        .contains(query))
                .toList();
    }

    private BountyEditorSnapshot.TargetChoice choiceById(List<BountyEditorSnapshot.TargetChoice> choices, String id) {
        for (BountyEditorSnapshot.TargetChoice choice : choices) {
            if (choice.id().equals(id)) {
                return choice;
            }
        }
        return null;
    }

    private String searchable(BountyEditorSnapshot.TargetChoice choice) {
        return (choice.id() + " " + choice.displayName() + " " + choice.namespace()).toLowerCase(Locale.ROOT);
    }

    /**
     * Only a colon after the first character counts, so "minecraft:wheat" gives "minecraft" while
     * ":x" and "wheat" give "".
     */
    private String namespaceOf(String id) {
        int separator = id.indexOf(':');
        return separator > 0 ? id.substring(0, separator) : "";
    }

    private int findRootRewardPool(String name) {
        for (int i = 0; i < this.rootRewardPools.size(); i++) {
            if (this.rootRewardPools.get(i).name().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private int findProfileRewardPool(String name) {
        for (int i = 0; i < this.profileRewardPools.size(); i++) {
            if (this.profileRewardPools.get(i).name().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private List<BountyEditorSnapshot.RewardPoolEntry> rewardPoolsForSource(PoolSource source) {
        return source == PoolSource.PROFILE ? this.profileRewardPools : this.rootRewardPools;
    }

    /**
     * Pool names used by tasks in both periods. Tasks that carry direct rewards do not count as
     * references, and blank names are skipped.
     */
    private Set<String> referencedRewardPools() {
        Set<String> referenced = new HashSet<>();
        this.collectReferencedRewardPools(this.dailyTasks, referenced);
        this.collectReferencedRewardPools(this.weeklyTasks, referenced);
        return referenced;
    }

    private void collectReferencedRewardPools(List<BountyEditorSnapshot.TaskEntry> tasks, Set<String> referenced) {
        for (BountyEditorSnapshot.TaskEntry task : tasks) {
            if (task.directRewards() == null || task.directRewards().isEmpty()) {
                String poolName = task.rewardPool();
                if (poolName != null && !poolName.isBlank()) {
                    referenced.add(poolName);
                }
            }
        }
    }

    private int referencedCount(List<BountyEditorSnapshot.RewardPoolEntry> pools) {
        Set<String> referenced = this.referencedRewardPools();
        int count = 0;
        for (BountyEditorSnapshot.RewardPoolEntry entry : pools) {
            if (referenced.contains(entry.name())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Picks one of three hints: the pool is unused; it is a profile pool whose root pool of the
     * same name will take over; or deleting it leaves referencing tasks without a pool.
     */
    private String referenceWarning(String id, PoolSource source) {
        if (!this.referencedRewardPools().contains(id)) {
            return this.tr("screen.daily_bounty.editor.pool_not_referenced");
        }
        if (source == PoolSource.PROFILE && this.findRootRewardPool(id) >= 0) {
            return this.tr("screen.daily_bounty.editor.pool_delete_profile_fallback");
        }
        return this.tr("screen.daily_bounty.editor.pool_delete_missing_warning");
    }

    /**
     * Builds the counts and preview for the confirm page. DELETE_UNUSED targets only unreferenced
     * pools, so its referenced count is 0 by construction. The preview joins at most the first 8
     * names and shows the none text when there are no targets.
     */
    private BulkDeleteSummary bulkDeleteSummary(BulkDeleteAction action) {
        Set<String> referenced = this.referencedRewardPools();
        List<BountyEditorSnapshot.RewardPoolEntry> targets = switch (action) {
            case DELETE_UNUSED -> this.editablePools().stream()
                    .filter(entry -> !referenced.contains(entry.name()))
                    .toList();
            case CLEAR_ROOT -> List.copyOf(this.rootRewardPools);
            case CLEAR_PROFILE -> List.copyOf(this.profileRewardPools);
        };
        int usedCount = 0;
        for (BountyEditorSnapshot.RewardPoolEntry entry : targets) {
            if (referenced.contains(entry.name())) {
                usedCount++;
            }
        }
        String preview = targets.stream()
                .limit(8)
                .map(BountyEditorSnapshot.RewardPoolEntry::name)
                .reduce((a, b) -> a + ", " + b)
                .orElse(this.tr("screen.daily_bounty.editor.none"));
        String title = switch (action) {
            case DELETE_UNUSED -> this.tr("screen.daily_bounty.editor.delete_unused_summary");
            case CLEAR_ROOT -> this.tr("screen.daily_bounty.editor.clear_root_summary");
            case CLEAR_PROFILE -> this.tr("screen.daily_bounty.editor.clear_profile_summary") + "：" + this.snapshot.rewardProfile();
        };
        return new BulkDeleteSummary(title, targets.size(), usedCount, preview);
    }

    private List<BountyEditorSnapshot.RewardPoolEntry> editablePools() {
        List<BountyEditorSnapshot.RewardPoolEntry> all = new ArrayList<>();
        all.addAll(this.rootRewardPools);
        all.addAll(this.profileRewardPools);
        return all;
    }

    /**
     * Tries custom_reward_pool, then _1, _2 and so on until no root or profile pool has the name.
     */
    private String uniqueRewardPoolId() {
        String prefix = "custom_reward_pool";
        String candidate = prefix;
        int index = 1;
        while (this.rewardPoolExists(candidate) || this.findRootRewardPool(candidate) >= 0) {
            candidate = prefix + "_" + index++;
        }
        return candidate;
    }

    /**
     * Joins each reward's text with the full-width comma literal. A null or empty list gives the
     * none text.
     */
    private String rewardSummary(List<BountyEditorSnapshot.RewardEntry> rewards) {
        if (rewards == null || rewards.isEmpty()) {
            return this.tr("screen.daily_bounty.editor.none");
        }
        List<String> parts = new ArrayList<>();
        for (BountyEditorSnapshot.RewardEntry reward : rewards) {
            parts.add(this.rewardText(reward));
        }
        return String.join("，", parts);
    }

    /**
     * xp rewards show their amount and item rewards show their count, each floored at 0 for
     * display. A null reward yields "".
     */
    private String rewardText(BountyEditorSnapshot.RewardEntry reward) {
        if (reward == null) {
            return "";
        }
        if ("xp".equalsIgnoreCase(reward.type())) {
            return this.tr("screen.daily_bounty.editor.reward.xp") + " ×" + Math.max(0, reward.amount());
        }
        String item = this.formatItemName(reward.item());
        return item + " ×" + Math.max(0, reward.count());
    }

    /**
     * A few common item ids get translated names; any other id falls back to its path.
     */
    private String formatItemName(String itemId) {
        String safeId = itemId == null ? "" : itemId.trim();
        return switch (safeId) {
            case "minecraft:arrow" -> this.tr("screen.daily_bounty.editor.item.arrow");
            case "minecraft:iron_ingot" -> this.tr("screen.daily_bounty.editor.item.iron_ingot");
            case "minecraft:gold_ingot" -> this.tr("screen.daily_bounty.editor.item.gold_ingot");
            case "minecraft:emerald" -> this.tr("screen.daily_bounty.editor.item.emerald");
            case "minecraft:diamond" -> this.tr("screen.daily_bounty.editor.item.diamond");
            case "minecraft:redstone" -> this.tr("screen.daily_bounty.editor.item.redstone");
            case "minecraft:lapis_lazuli" -> this.tr("screen.daily_bounty.editor.item.lapis_lazuli");
            case "minecraft:coal" -> this.tr("screen.daily_bounty.editor.item.coal");
            case "minecraft:torch" -> this.tr("screen.daily_bounty.editor.item.torch");
            case "minecraft:bread" -> this.tr("screen.daily_bounty.editor.item.bread");
            case "minecraft:cooked_beef" -> this.tr("screen.daily_bounty.editor.item.cooked_beef");
            case "minecraft:golden_carrot" -> this.tr("screen.daily_bounty.editor.item.golden_carrot");
            case "minecraft:bone_meal" -> this.tr("screen.daily_bounty.editor.item.bone_meal");
            default -> this.fallbackItemName(safeId);
        };
    }

    /**
     * Strips the namespace from an id. "minecraft:diamond" gives "diamond" and "mod:thing" gives
     * "thing". An id ending in its colon, such as "abc:", is returned whole. Null or blank ids
     * give the unknown text.
     */
    private String fallbackItemName(String itemId) {
        if (itemId == null || itemId.isBlank()) {
            return this.tr("screen.daily_bounty.editor.unknown");
        }
        String path;
        if (itemId.startsWith("minecraft:")) {
            path = itemId.substring("minecraft:".length());
        } else {
            int colon = itemId.indexOf(':');
            path = colon >= 0 && colon + 1 < itemId.length() ? itemId.substring(colon + 1) : itemId;
        }
        return path;
    }

    /**
     * A blank or null name counts as existing, so tasks without a pool raise no missing-pool
     * warning. Other names are looked up in the merged effective view.
     */
    private boolean rewardPoolExists(String poolName) {
        if (poolName == null || poolName.isBlank()) {
            return true;
        }
        for (BountyEditorSnapshot.RewardPoolEntry pool : this.effectiveRewardPoolEntries()) {
            if (pool.name().equals(poolName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live draft list, not a copy, so callers that add or remove through it change the
     * drafts directly.
     */
    private List<BountyEditorSnapshot.TaskEntry> tasksFor(Period target) {
        return target == Period.DAILY ? this.dailyTasks : this.weeklyTasks;
    }

    private int getScroll(Period target) {
        return target == Period.DAILY ? this.dailyScrollOffset : this.weeklyScrollOffset;
    }

    private void setScroll(Period target, int value) {
        if (target == Period.DAILY) {
            this.dailyScrollOffset = value;
        } else {
            this.weeklyScrollOffset = value;
        }
    }

    /**
     * Clamps both list offsets against the list viewport height. It runs after snapshot
     * replacement and list changes, so a shorter list never leaves rows scrolled out of reach.
     */
    private void clampScrollOffsets() {
        int listHeight = this.viewportHeightFrom(this.listViewportTop());
        this.dailyScrollOffset = Math.max(0, Math.min(this.dailyScrollOffset, Math.max(0, this.dailyTasks.size() * ROW_HEIGHT - listHeight)));
        this.weeklyScrollOffset = Math.max(0, Math.min(this.weeklyScrollOffset, Math.max(0, this.weeklyTasks.size() * ROW_HEIGHT - listHeight)));
    }

    /**
     * Available width is field_22789 less two margins, at least 1. The panel takes min(470,
     * available) but never less than min(220, available). At 1000 that gives 470, at 300 it gives
     * 276, and at 200 it gives 176, so the panel never exceeds the available width.
     */
    private int panelWidth() {
        int availableWidth = Math.max(1, this.field_22789 - MARGIN * 2);
        int preferredMin = Math.min(MIN_PANEL_WIDTH, availableWidth);
        int width = Math.min(MAX_PANEL_WIDTH, availableWidth);
        return Math.max(preferredMin, width);
    }

    /**
     * Same rule as panelWidth, applied to field_22790 with the height bounds.
     */
    private int panelHeight() {
        return Math.max(Math.min(MIN_PANEL_HEIGHT, Math.max(1, this.field_22790 - MARGIN * 2)),
                Math.min(MAX_PANEL_HEIGHT, Math.max(1, this.field_22790 - MARGIN * 2)));
    }

    /**
     * Centres the panel but keeps it at least MARGIN from the left and top edges.
     */
    private int panelLeft() {
        return Math.max(MARGIN, (this.field_22789 - this.panelWidth()) / 2);
    }

    private int panelTop() {
        return Math.max(MARGIN, (this.field_22790 - this.panelHeight()) / 2);
    }

    private int contentLeft() {
        return this.panelLeft() + MARGIN + 2;
    }

    private int contentTop() {
        return this.panelTop() + TOP_BAR_HEIGHT;
    }

    /**
     * Leaves 14 pixels of padding on each side, matching contentLeft. The content width never goes
     * below 80, even if the panel is narrower.
     */
    private int contentWidth() {
        return Math.max(80, this.panelWidth() - 28);
    }

    private int bottomBarTop() {
        return this.panelTop() + this.panelHeight() - BOTTOM_BAR_HEIGHT;
    }

    /**
     * Content ends CONTENT_GAP above the bottom bar. It is kept at least one pixel below
     * contentTop, so viewport heights stay non-negative on very small panels.
     */
    private int contentBottom() {
        return Math.max(this.contentTop() + 1, this.bottomBarTop() - CONTENT_GAP);
    }

    private int viewportHeightFrom(int viewportTop) {
        return Math.max(0, this.contentBottom() - viewportTop);
    }

    /**
     * True when the band [y, y + height] overlaps [viewportTop, viewportBottom). A band ending
     * exactly at the top edge still counts as visible.
     */
    private boolean isRectVisible(int y, int height, int viewportTop, int viewportBottom) {
        return y + height >= viewportTop && y < viewportBottom;
    }

    private int bottomButtonY() {
        return this.bottomBarTop() + 14;
    }

    private int listViewportTop() {
        return this.contentTop() + 22;
    }

    private int editViewportTop() {
        return this.contentTop() + 22;
    }

    private int editViewportBottom() {
        return Math.max(this.editViewportTop() + 1, this.contentBottom());
    }

    private int selectorViewportTop() {
        return this.contentTop() + 30;
    }

    private int selectorViewportBottom() {
        return Math.max(this.selectorViewportTop() + 1, this.contentBottom());
    }

    private int rewardPoolViewportTop() {
        return this.contentTop() + 42;
    }

    private int rewardEditViewportTop() {
        return this.contentTop() + 22;
    }

    private int itemSelectorViewportTop() {
        return this.contentTop() + 50;
    }

    /**
     * Width held back from lists and fields while a scrollbar is shown. The bar is drawn 3 pixels
     * wide at the right edge of the content.
     */
    private int scrollbarReserve() {
        return 7;
    }

    private boolean isMouseInListViewport(double mouseX, double mouseY) {
        int x = this.contentLeft();
        int y = this.listViewportTop();
        int h = this.viewportHeightFrom(y);
        return mouseX >= x && mouseX < x + this.contentWidth() && mouseY >= y && mouseY < y + h;
    }

    private boolean isMouseInEditViewport(double mouseX, double mouseY) {
        return mouseX >= this.contentLeft() && mouseX < this.contentLeft() + this.contentWidth()
                && mouseY >= this.editViewportTop() && mouseY < this.editViewportBottom();
    }

    private boolean isMouseInSelectorViewport(double mouseX, double mouseY) {
        return mouseX >= this.contentLeft() && mouseX < this.contentLeft() + this.contentWidth()
                && mouseY >= this.selectorViewportTop() && mouseY < this.selectorViewportBottom();
    }

    private boolean isMouseInRewardPoolViewport(double mouseX, double mouseY) {
        int top = this.rewardPoolViewportTop();
        int bottom = this.contentBottom();
        return mouseX >= this.contentLeft() && mouseX < this.contentLeft() + this.contentWidth()
                && mouseY >= top && mouseY < bottom;
    }

    private boolean isMouseInRewardEditViewport(double mouseX, double mouseY) {
        int top = this.rewardEditViewportTop();
        int bottom = this.contentBottom();
        return mouseX >= this.contentLeft() && mouseX < this.contentLeft() + this.contentWidth()
                && mouseY >= top && mouseY < bottom;
    }

    private boolean isMouseInItemSelectorViewport(double mouseX, double mouseY) {
        int top = this.itemSelectorViewportTop();
        int bottom = this.contentBottom();
        return mouseX >= this.contentLeft() && mouseX < this.contentLeft() + this.contentWidth()
                && mouseY >= top && mouseY < bottom;
    }

    /**
     * Uses the same row height and option list as the draw path for the current selector page, so
     * wheel scrolling and drawing agree on the limit.
     */
    private int maxSelectorScroll() {
        int rowHeight = this.page == Page.REWARD_POOL_SELECT ? REWARD_POOL_ROW_HEIGHT : SELECTOR_ROW_HEIGHT;
        int contentHeight = this.selectorOptionsForCurrentPage().size() * rowHeight;
        int viewportHeight = Math.max(1, this.selectorViewportBottom() - this.selectorViewportTop());
        return Math.max(0, contentHeight - viewportHeight);
    }

    private List<SelectorOption> selectorOptionsForCurrentPage() {
        return switch (this.page) {
            case TYPE_SELECT -> this.typeOptions();
            case CATEGORY_SELECT -> this.categoryOptions();
            case REWARD_POOL_SELECT -> this.rewardPoolOptions();
            default -> List.of();
        };
    }

    private int maxRewardPoolScroll() {
        int viewportHeight = this.viewportHeightFrom(this.rewardPoolViewportTop());
        return Math.max(0, this.managedRewardPools().size() * POOL_ROW_HEIGHT - viewportHeight);
    }

    private int maxRewardEditScroll() {
        int viewportHeight = this.viewportHeightFrom(this.rewardEditViewportTop());
        return Math.max(0, this.rewardPoolEditContentHeight() - viewportHeight);
    }

    /**
     * Measures from the search field when it exists, using the same list top as drawItemSelector.
     * Otherwise it uses the fixed item viewport top.
     */
    private int maxItemSelectorScroll() {
        int top = this.itemSearchField == null ? this.itemSelectorViewportTop() : this.itemSearchField.method_46427() + FIELD_HEIGHT + 8;
        int viewportHeight = this.viewportHeightFrom(top);
        return Math.max(0, this.itemOptions().size() * ITEM_ROW_HEIGHT - viewportHeight);
    }

    private int maxTargetSelectorScroll() {
        int top = this.targetSearchField == null ? this.itemSelectorViewportTop() : this.targetSearchField.method_46427() + FIELD_HEIGHT + 8;
        int viewportHeight = this.viewportHeightFrom(top);
        return Math.max(0, this.targetOptions().size() * TARGET_ROW_HEIGHT - viewportHeight);
    }

    private void clampRewardPoolScroll() {
        this.rewardPoolScrollOffset = Math.max(0, Math.min(this.rewardPoolScrollOffset, this.maxRewardPoolScroll()));
    }

    private void clampRewardEditScroll() {
        this.rewardEditScrollOffset = Math.max(0, Math.min(this.rewardEditScrollOffset, this.maxRewardEditScroll()));
    }

    /**
     * A field counts as visible when any part of its FIELD_HEIGHT band overlaps the viewport. The
     * same test gates both drawing and hit testing.
     */
    private boolean isFieldVisible(class_342 field, int viewportTop, int viewportBottom) {
        return field.method_46427() + FIELD_HEIGHT >= viewportTop && field.method_46427() < viewportBottom;
    }

    /**
     * Positive scrollY scrolls up by reducing the offset. One notch of 1.0 gives -28. A small
     * nonzero value such as 0.01 rounds to 0 and is forced to a full step of -28, so every wheel
     * event moves the list.
     */
    private int scrollDelta(double scrollY) {
        int delta = (int) Math.round(-scrollY * SCROLL_STEP);
        if (delta == 0 && scrollY != 0) {
            delta = scrollY > 0 ? -SCROLL_STEP : SCROLL_STEP;
        }
        return delta;
    }

    /**
     * Zero-sized buttons are neither drawn nor clickable. Hover uses isMouseOver rather than the
     * render mouse arguments. The label is clipped to the width minus 4 and also serves as the
     * click area's tooltip.
     */
    private void button(class_332 guiGraphics, int x, int y, int width, int height, String label, int color, Runnable onClick) {
        if (width <= 0 || height <= 0) {
            return;
        }
        boolean hover = this.isMouseOver(x, y, width, height);
        guiGraphics.method_25294(x, y, x + width, y + height, hover ? 0xAA4B2E15 : CARD);
        guiGraphics.method_25294(x, y + height - 1, x + width, y + height, color);
        this.drawCenteredText(guiGraphics, this.clippedText(label, Math.max(1, width - 4)), x + width / 2, y + 5, color);
        this.addClickArea(guiGraphics, x, y, width, height, label, onClick);
    }

    // Only the part of an area inside the scissor takes clicks
    private void addClickArea(class_332 guiGraphics, int x, int y, int width, int height, String label, Runnable onClick) {
        // Probes only the column at x, moving the top down and the bottom up until method_58135
        // accepts a row. An area with no accepted row registers nothing.
        int top = y;
        int bottom = y + height;
        while (top < bottom && !guiGraphics.method_58135(x, top)) {
            top++;
        }
        while (bottom > top && !guiGraphics.method_58135(x, bottom - 1)) {
            bottom--;
        }
        if (bottom > top) {
            this.clickAreas.add(new ClickArea(x, top, width, bottom - top, label, onClick));
        }
    }

    /**
     * Buttons keep their preferred widths when they fit. Otherwise they share the width equally
     * and the last takes the remainder. Example: w = 200 with widths 112, 58 and 70 plus 16 of
     * gaps needs 256, so they become 61, 61 and 62.
     */
    private void drawBottomButtonRow(class_332 guiGraphics, ButtonSpec... buttons) {
        int x = this.contentLeft();
        int y = this.bottomButtonY();
        int w = this.contentWidth();
        int gap = BUTTON_GAP;
        int totalGap = gap * Math.max(0, buttons.length - 1);
        int totalWidth = totalGap;
        for (ButtonSpec button : buttons) {
            totalWidth += button.width();
        }

        int cursor = x;
        if (totalWidth <= w) {
            for (ButtonSpec button : buttons) {
                this.button(guiGraphics, cursor, y, button.width(), BUTTON_HEIGHT, button.label(), button.color(), button.action());
                cursor += button.width() + gap;
            }
            return;
        }

        int buttonWidth = Math.max(1, (w - totalGap) / Math.max(1, buttons.length));
        for (int i = 0; i < buttons.length; i++) {
            ButtonSpec button = buttons[i];
            int currentWidth = i == buttons.length - 1 ? Math.max(1, x + w - cursor) : buttonWidth;
            this.button(guiGraphics, cursor, y, currentWidth, BUTTON_HEIGHT, button.label(), button.color(), button.action());
            cursor += currentWidth + gap;
        }
    }

    /**
     * Thumb height is viewport² / content, at least 16 and at most the viewport. Example: viewport
     * 100, content 380, maxScroll 280, offset 140 gives a thumb of 26 with a range of 74, placed
     * 140 × 74 / 280 = 37 below the top.
     */
    private void drawScrollbar(class_332 guiGraphics, int x, int viewportTop, int viewportHeight, int scrollOffset, int maxScroll, int contentHeight) {
        guiGraphics.method_25294(x, viewportTop, x + 3, viewportTop + viewportHeight, 0x5522110A);
        int thumbHeight = Math.max(16, viewportHeight * viewportHeight / Math.max(1, contentHeight));
        thumbHeight = Math.min(viewportHeight, thumbHeight);
        int thumbRange = Math.max(0, viewportHeight - thumbHeight);
        int thumbY = viewportTop + (maxScroll <= 0 ? 0 : scrollOffset * thumbRange / maxScroll);
        guiGraphics.method_25294(x, thumbY, x + 3, thumbY + thumbHeight, 0xAAFFD36A);
    }

    /**
     * Reads the cursor from field_22787.field_1729 and scales it by field_22789 and field_22790
     * against the method_22683 sizes. When field_22787 is null both coordinates become -1, so
     * nothing counts as hovered.
     */
    private boolean isMouseOver(int x, int y, int width, int height) {
        double mouseX = this.field_22787 == null ? -1.0
                : this.field_22787.field_1729.method_1603() * this.field_22789 / this.field_22787.method_22683().method_4480();
        double mouseY = this.field_22787 == null ? -1.0
                : this.field_22787.field_1729.method_1604() * this.field_22790 / this.field_22787.method_22683().method_4507();
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Shows the tooltip of the first registered area under the cursor, which is the same area a
     * click would trigger.
     */
    private void drawHover(class_332 guiGraphics, int mouseX, int mouseY) {
        for (ClickArea area : this.clickAreas) {
            if (area.contains(mouseX, mouseY)) {
                guiGraphics.method_51438(this.field_22793, class_2561.method_43470(area.hover()), mouseX, mouseY);
                return;
            }
        }
    }

    private void drawText(class_332 guiGraphics, String text, int x, int y, int color) {
        guiGraphics.method_51433(this.field_22793, text, x, y, color, false);
    }

    private void drawClippedText(class_332 guiGraphics, String text, int x, int y, int maxWidth, int color) {
        guiGraphics.method_51433(this.field_22793, this.clippedText(text, maxWidth), x, y, color, false);
    }

    private void drawRightText(class_332 guiGraphics, String text, int rightX, int y, int color) {
        guiGraphics.method_51433(this.field_22793, text, rightX - this.field_22793.method_1727(text), y, color, false);
    }

    private void drawCenteredText(class_332 guiGraphics, String text, int centerX, int y, int color) {
        guiGraphics.method_51433(this.field_22793, text, centerX - this.field_22793.method_1727(text) / 2, y, color, false);
    }

    /**
     * Removes characters from the end until the prefix plus "..." fits. If nothing fits, it
     * returns "..." alone. Text that already fits is returned unchanged.
     */
    private String clippedText(String text, int maxWidth) {
        String raw = text == null ? "" : text;
        if (this.field_22793.method_1727(raw) <= maxWidth) {
            return raw;
        }
        String suffix = "...";
        int end = raw.length();
        while (end > 0 && this.field_22793.method_1727(raw.substring(0, end)) + this.field_22793.method_1727(suffix) > maxWidth) {
            end--;
        }
        return raw.substring(0, Math.max(0, end)) + suffix;
    }

    /**
     * Splits the text with method_1728 at the given width. Lines are 10 pixels apart, and lines
     * beyond maxLines are dropped.
     */
    private void drawWrapped(class_332 guiGraphics, String text, int x, int y, int width, int color, int maxLines) {
        List<class_5481> lines = this.field_22793.method_1728(class_2561.method_43470(text), width);
        for (int i = 0; i < lines.size() && i < maxLines; i++) {
            guiGraphics.method_51430(this.field_22793, lines.get(i), x, y + i * 10, color, false);
        }
    }

    private String tr(String key) {
        return class_1074.method_4662(key);
    }

    private String periodName(Period target) {
        return target == Period.DAILY ? this.tr("screen.daily_bounty.editor.daily_pool") : this.tr("screen.daily_bounty.editor.weekly_pool");
    }

    /**
     * Uses the id currently typed in the field. A root pool whose id also names a profile pool is
     * marked overridden; profile pools are always marked effective.
     */
    private String rewardPoolEditStatusText() {
        PoolSource source = this.creatingRewardPool ? this.newRewardPoolSource : this.editingRewardPoolSource;
        String poolId = this.poolIdField == null ? "" : this.poolIdField.method_1882();
        boolean overridden = source != PoolSource.PROFILE && this.findProfileRewardPool(poolId) >= 0;
        String state = overridden ? this.tr("screen.daily_bounty.editor.pool_overridden") : this.tr("screen.daily_bounty.editor.pool_effective");
        return this.tr("screen.daily_bounty.editor.reward_pool_source") + "：" + this.sourceName(source) + "  " + state;
    }

    private String sourceName(PoolSource source) {
        return source == PoolSource.PROFILE
                ? this.tr("screen.daily_bounty.editor.reward_pool_source_profile_short") + "："
                + this.snapshot.rewardProfile()
                : this.tr("screen.daily_bounty.editor.reward_pool_source_root_short");
    }

    private String sourceLabel(ManagedRewardPool pool) {
        if (pool.source() == PoolSource.PROFILE) {
            return this.tr("screen.daily_bounty.editor.reward_pool_source_profile") + "："
                    + this.snapshot.rewardProfile() + "，" + this.tr("screen.daily_bounty.editor.pool_effective");
        }
        boolean overridden = this.findProfileRewardPool(pool.entry().name()) >= 0;
        String state = overridden ? this.tr("screen.daily_bounty.editor.pool_overridden") : this.tr("screen.daily_bounty.editor.pool_effective");
        return this.tr("screen.daily_bounty.editor.reward_pool_source_root") + "，" + state;
    }

    /**
     * Maps the type field to a selector mode after trimming and lowercasing. It returns null for a
     * missing field or an unrecognised type, and openTargetSelector and targetWarning both test
     * for that.
     */
    private TargetSelectorMode targetSelectorModeForType() {
        if (this.typeField == null) {
            return null;
        }
        return switch (this.safeLower(this.typeField.method_1882())) {
            case "kill_entity" -> TargetSelectorMode.ENTITY;
            case "mine_block" -> TargetSelectorMode.BLOCK;
            case "submit_item" -> TargetSelectorMode.ITEM;
            case "explore_biome" -> TargetSelectorMode.BIOME;
            case "harvest_crop" -> TargetSelectorMode.CROP;
            case "fishing" -> TargetSelectorMode.FISHING;
            case "villager_trade" -> TargetSelectorMode.TRADE;
            default -> null;
        };
    }

    private String targetSelectorTitle() {
        return switch (this.targetSelectorMode) {
            case ENTITY -> this.tr("screen.daily_bounty.editor.choose_entity_target");
            case BLOCK -> this.tr("screen.daily_bounty.editor.choose_block_target");
            case ITEM -> this.tr("screen.daily_bounty.editor.choose_item_target");
            case BIOME -> this.tr("screen.daily_bounty.editor.choose_biome_target");
            case CROP -> this.tr("screen.daily_bounty.editor.choose_crop_target");
            case FISHING -> this.tr("screen.daily_bounty.editor.choose_fishing_target");
            case TRADE -> this.tr("screen.daily_bounty.editor.choose_trade_target");
        };
    }

    private String targetHint() {
        if (this.typeField == null) {
            return "";
        }
        return switch (this.safeLower(this.typeField.method_1882())) {
            case "kill_entity" -> this.tr("screen.daily_bounty.editor.target_hint.kill_entity");
            case "mine_block" -> this.tr("screen.daily_bounty.editor.target_hint.mine_block");
            case "harvest_crop" -> this.tr("screen.daily_bounty.editor.target_hint.harvest_crop");
            case "submit_item" -> this.tr("screen.daily_bounty.editor.target_hint.submit_item");
            case "explore_biome" -> this.tr("screen.daily_bounty.editor.target_hint.explore_biome");
            case "fishing" -> this.tr("screen.daily_bounty.editor.target_hint.fishing");
            case "villager_trade" -> this.tr("screen.daily_bounty.editor.target_hint.villager_trade");
            default -> this.tr("screen.daily_bounty.editor.unknown_target_type");
        };
    }

    /**
     * Returns "" for an unknown type, a blank target, or a target that exists for its mode. In
     * CROP mode, existence means being in STABLE_CROP_TARGETS, so any crop target that gets past
     * that check receives the may-not-match text rather than the missing text.
     */
    private String targetWarning() {
        TargetSelectorMode mode = this.targetSelectorModeForType();
        if (mode == null || this.targetField == null || this.targetField.method_1882().isBlank()) {
            return "";
        }
        String target = this.targetField.method_1882().trim();
        if (this.targetExistsForMode(mode, target)) {
            return "";
        }
        if (mode == TargetSelectorMode.CROP && !STABLE_CROP_TARGETS.contains(target)) {
            return this.tr("screen.daily_bounty.editor.current_target_may_not_match");
        }
        return this.tr("screen.daily_bounty.editor.target_missing");
    }

    /**
     * Entity, block, item and biome targets must match an id in the snapshot's choices. CROP,
     * FISHING and TRADE accept only the fixed ids shown here.
     */
    private boolean targetExistsForMode(TargetSelectorMode mode, String target) {
        return switch (mode) {
            case ENTITY -> this.choiceById(this.snapshot.entityChoices(), target) != null;
            case BLOCK -> this.choiceById(this.snapshot.blockChoices(), target) != null;
            case ITEM -> this.choiceById(this.snapshot.itemChoices(), target) != null;
            case BIOME -> this.choiceById(this.snapshot.biomeChoices(), target) != null;
            case CROP -> STABLE_CROP_TARGETS.contains(target);
            case FISHING -> "#minecraft:fishes".equals(target) || "any".equals(target);
            case TRADE -> "any".equals(target);
        };
    }

    /**
     * Known types are translated. An unknown non-blank type is shown as written, and a null or
     * blank type gets the unknown text.
     */
    private String displayTaskType(String type) {
        return switch (this.safeLower(type)) {
            case "kill_entity" -> this.tr("screen.daily_bounty.editor.type.kill_entity");
            case "mine_block" -> this.tr("screen.daily_bounty.editor.type.mine_block");
            case "harvest_crop" -> this.tr("screen.daily_bounty.editor.type.harvest_crop");
            case "submit_item" -> this.tr("screen.daily_bounty.editor.type.submit_item");
            case "fishing" -> this.tr("screen.daily_bounty.editor.type.fishing");
            case "explore_biome" -> this.tr("screen.daily_bounty.editor.type.explore_biome");
            case "villager_trade" -> this.tr("screen.daily_bounty.editor.type.villager_trade");
            default -> type == null || type.isBlank() ? this.tr("screen.daily_bounty.editor.unknown_type") : type;
        };
    }

    private String displayCategory(String category) {
        return switch (this.safeLower(category)) {
            case "combat" -> this.tr("screen.daily_bounty.editor.category.combat");
            case "mining" -> this.tr("screen.daily_bounty.editor.category.mining");
            case "farming" -> this.tr("screen.daily_bounty.editor.category.farming");
            case "fishing" -> this.tr("screen.daily_bounty.editor.category.fishing");
            case "exploration" -> this.tr("screen.daily_bounty.editor.category.exploration");
            case "submit" -> this.tr("screen.daily_bounty.editor.category.submit");
            case "trade" -> this.tr("screen.daily_bounty.editor.category.trade");
            case "challenge" -> this.tr("screen.daily_bounty.editor.category.challenge");
            case "long_term" -> this.tr("screen.daily_bounty.editor.category.long_term");
            case "flex" -> this.tr("screen.daily_bounty.editor.category.flex");
            default -> category == null || category.isBlank() ? this.tr("screen.daily_bounty.editor.unknown_category") : category;
        };
    }

    /**
     * Trims and lowercases the value, turning null into "" so the string switches never receive
     * null.
     */
    private String safeLower(String value) {
        return value == null ? "" : value.trim().toLowerCase();
    }

    private boolean isSelectorPage(Page target) {
        return target == Page.TYPE_SELECT || target == Page.CATEGORY_SELECT || target == Page.REWARD_POOL_SELECT;
    }

    /**
     * Returns the parsed value only when it is above 0. Otherwise, including for null input, whose
     * exception is caught, it returns fallback. For example, " 12 " gives 12, while "0" and "abc"
     * give fallback.
     */
    private int parsePositiveInt(String value, int fallback) {
        try {
            int parsed = Integer.parseInt(value.trim());
            return parsed > 0 ? parsed : fallback;
        } catch (RuntimeException exception) {
            return fallback;
        }
    }

    private int parseNonNegativeInt(String value, int fallback) {
        try {
            int parsed = Integer.parseInt(value.trim());
            return parsed >= 0 ? parsed : fallback;
        } catch (RuntimeException exception) {
            return fallback;
        }
    }

    /**
     * Every page the screen can show. method_25394 dispatches on it, and the input handlers branch
     * on it.
     */
    private enum Page {
        HOME,
        LIST,
        EDIT,
        DELETE,
        CLEAR_POOL,
        TYPE_SELECT,
        CATEGORY_SELECT,
        REWARD_POOL_SELECT,
        REWARD_POOL_MANAGE,
        REWARD_POOL_EDIT,
        REWARD_POOL_DELETE,
        REWARD_POOL_BULK_DELETE,
        ITEM_SELECT,
        TARGET_SELECT
    }

    private enum Period {
        DAILY,
        WEEKLY
    }

    /**
     * Pairs a task field with its label, its last layout position and width, and whether it was
     * created active. Only the active flag decides whether Tab can land on it.
     */
    private record EditField(String label, class_342 field, int logicalX, int logicalY, int width, boolean editable) {
    }

    /**
     * Clickable rectangle recorded during drawing. contains uses a half-open range, so the pixel
     * at x + width belongs to the next area.
     */
    private record ClickArea(int x, int y, int width, int height, String hover, Runnable action) {
        private boolean contains(double mouseX, double mouseY) {
            return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
        }
    }

    /**
     * value is written into the form field when chosen, display is shown first on the row, and
     * summary is an optional second line.
     */
    private record SelectorOption(String value, String display, String summary) {
    }

    /**
     * key is the string stored in the source slot of new RewardPoolEntry records created by this
     * screen.
     */
    private enum PoolSource {
        ROOT("root"),
        PROFILE("profile");

        private final String key;

        PoolSource(String key) {
            this.key = key;
        }

        private String key() {
            return this.key;
        }
    }

    private enum BulkDeleteAction {
        DELETE_UNUSED,
        CLEAR_ROOT,
        CLEAR_PROFILE
    }

    /**
     * index is a position in the list for source, not in the sorted management list.
     */
    private record ManagedRewardPool(BountyEditorSnapshot.RewardPoolEntry entry, int index, PoolSource source) {
    }

    private record ItemOption(String id, String displayName) {
    }

    /**
     * width is the preferred width. drawBottomButtonRow shrinks it when the row does not fit.
     */
    private record ButtonSpec(String label, int width, int color, Runnable action) {
    }

    /**
     * warning is appended to the source line and tints that line GOLD when it is non-blank.
     */
    private record TargetOption(String id, String displayName, String namespace, String warning) {
    }

    private enum TargetSelectorMode {
        ENTITY,
        BLOCK,
        ITEM,
        BIOME,
        CROP,
        FISHING,
        TRADE
    }

    /**
     * total counts the targeted pools, and referenced counts those among them still used by a
     * task.
     */
    private record BulkDeleteSummary(String title, int total, int referenced, String preview) {
    }

}
