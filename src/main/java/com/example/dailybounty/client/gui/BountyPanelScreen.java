/*
 * Draws a centred bounty panel from the latest BountyGuiSnapshot and turns clicks, wheel scrolls
 * and Escape into tab switches, scroll offsets and action packets. Each draw pass rebuilds
 * clickAreas while it paints buttons, and the click handler matches against that list, so a button
 * can be clicked only after a draw has placed it. Layout is recomputed on every call from
 * field_22789 and field_22790 through the panel and content helpers. Both the draw pass and the
 * scroll handler clamp the per-tab offset with maxScroll. Actions reach the server only through
 * send, as a GuiActionPayload with an action name and a task id.
 */
package com.example.dailybounty.client.gui;

import com.example.dailybounty.gui.BountyGuiSnapshot;
import com.example.dailybounty.network.BountyGuiNetworking;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1074;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** The bounty board for players whose client has the mod: head, daily/weekly/history tabs and actions. */
public final class BountyPanelScreen extends class_437 {
    /**
     * Panel size caps: with field_22789 at 500 the width is min(470, 500 - 24) = 470, and on a
     * narrower window it shrinks to leave MARGIN on each side.
     */
    private static final int MAX_PANEL_WIDTH = 470;
    private static final int MAX_PANEL_HEIGHT = 300;
    private static final int MARGIN = 12;
    private static final int BUTTON_HEIGHT = 18;
    private static final int BUTTON_GAP = 8;
    /**
     * ARGB colours: text colours have alpha FF and are opaque, while CARD's alpha of 88 makes row
     * backgrounds translucent.
     */
    private static final int TEXT = 0xFFE9D8B3;
    private static final int MUTED = 0xFFB8A27A;
    private static final int GOLD = 0xFFFFD36A;
    private static final int GREEN = 0xFF65D889;
    private static final int RED = 0xFFFF6B5D;
    private static final int TEAL = 0xFF54D6B1;
    private static final int CARD = 0x88432B18;
    /**
     * Row heights per tab in pixels; culling, the scrollbar and maxScroll all multiply by these,
     * so changing one changes the scroll range.
     */
    private static final int TASK_ROW_HEIGHT = 54;
    private static final int HISTORY_ROW_HEIGHT = 26;
    private static final int HISTORY_HEAD = 24;
    /**
     * Pixels moved per wheel notch: a scrollY of 1 lowers the offset by 28 and -1 raises it by 28.
     */
    private static final int SCROLL_STEP = 28;
    /**
     * Translation keys indexed by tab number: 0 is daily, 1 is weekly and 2 is history, and every
     * tab test below uses these indices.
     */
    private static final String[] TABS = {"screen.daily_bounty.panel.tab_daily", "screen.daily_bounty.panel.tab_weekly",
            "screen.daily_bounty.panel.tab_history"};

    /**
     * Replaced as a whole by updateSnapshot; the draw pass reads it into a local once per pass.
     */
    private BountyGuiSnapshot snapshot;
    private int tab;
    /**
     * Offset in pixels for each tab, so every tab keeps its own position; it is clamped against
     * maxScroll before use.
     */
    private final int[] scroll = new int[3];
    /**
     * Buttons registered during the last draw pass, in draw order.
     */
    private final List<ClickArea> clickAreas = new ArrayList<>();
    /**
     * Cursor from the last draw, used only for hover shading; -1 keeps every button unhovered
     * before the first draw.
     */
    private int mouseX = -1;
    private int mouseY = -1;

    public BountyPanelScreen(BountyGuiSnapshot snapshot) {
        super(class_2561.method_43471("screen.daily_bounty.panel.title"));
        this.snapshot = snapshot;
    }

    /**
     * Takes effect on the next draw, which clamps the offset, so a shorter list pulls the view
     * back into range.
     */
    public void updateSnapshot(BountyGuiSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Stored before any button is drawn so button() can shade the one under the cursor.
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        // Rebuilt from scratch on every pass so buttons from a previous tab or layout can no
        // longer be clicked.
        this.clickAreas.clear();
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xA0000000);
        int left = this.panelLeft();
        int top = this.panelTop();
        int panelW = this.panelWidth();
        int panelH = this.panelHeight();
        g.method_25294(left, top, left + panelW, top + panelH, 0xF01E1008);
        g.method_25294(left + 1, top + 1, left + panelW - 1, top + panelH - 1, 0xAA2B170D);

        BountyGuiSnapshot s = this.snapshot;
        int x = this.contentLeft();
        int w = this.contentWidth();
        String reputation = this.tr("screen.daily_bounty.panel.reputation");
        this.text(g, s.playerName() + " · " + s.rankTitle() + "    " + reputation + "：" + s.reputationTotal(), x, top + 7, w, GOLD);
        this.text(g, s.highestRank() ? this.tr("screen.daily_bounty.panel.highest_rank")
                : this.tr("screen.daily_bounty.panel.next_rank") + "：" + s.nextRankTitle() + "（"
                + this.tr("screen.daily_bounty.panel.remaining") + " " + s.nextRankRemaining() + " " + reputation + "）",
                x, top + 17, w, MUTED);
        // The summary line turns GREEN whenever at least one task is claimable.
        this.text(g, this.tr("screen.daily_bounty.panel.daily") + "：" + s.dailyCompleted() + "/" + s.dailyTotal()
                + "   " + this.tr("screen.daily_bounty.panel.weekly") + "：" + s.weeklyCompleted() + "/" + s.weeklyTotal()
                + "   " + this.tr("screen.daily_bounty.panel.claimable") + "：" + s.claimable()
                + "   " + this.tr("screen.daily_bounty.panel.notify") + "："
                + this.tr(s.notifyEnabled() ? "screen.daily_bounty.panel.on" : "screen.daily_bounty.panel.off"),
                x, top + 27, w, s.claimable() > 0 ? GREEN : TEXT);
        g.method_25294(x - 6, top + 38, x + w + 6, top + 39, 0x66FFD36A);

        // Three equal tabs with two gaps: a content width of 442 gives (442 - 16) / 3 = 142 pixels
        // each.
        int tabW = (w - BUTTON_GAP * 2) / 3;
        for (int i = 0; i < 3; i++) {
            // Copied into an effectively final local so each lambda keeps its own tab number
            // rather than the loop variable.
            int index = i;
            this.button(g, x + i * (tabW + BUTTON_GAP), top + 42, tabW, 16, this.tr(TABS[i]),
                    i == this.tab ? GOLD : MUTED, () -> this.tab = index);
        }

        int listTop = this.listTop();
        int listBottom = this.listBottom();
        // The history tab prints two total lines above its list, and viewTop moves down by
        // HISTORY_HEAD to make room for them.
        if (this.tab == 2) {
            this.text(g, this.tr("screen.daily_bounty.panel.total_completed") + "：" + s.totalCompleted()
                    + "   " + this.tr("screen.daily_bounty.panel.daily") + "：" + s.dailyCompletedTotal()
                    + "   " + this.tr("screen.daily_bounty.panel.weekly") + "：" + s.weeklyCompletedTotal()
                    + "   " + this.tr("screen.daily_bounty.panel.challenge") + "：" + s.challengeCompletedTotal(), x, listTop, w, TEXT);
            this.text(g, this.tr("screen.daily_bounty.panel.favorite_category") + "：" + s.favoriteCategory() + "   "
                    + this.tr("screen.daily_bounty.panel.reward_profile") + "：" + s.rewardProfile(), x, listTop + 11, w, MUTED);
        }
        int viewTop = this.viewTop();
        int rowH = this.rowHeight();
        int count = this.rowCount();
        int maxScroll = this.maxScroll();
        // Clamps the offset and writes it back, so a list that shrank since the last pass cannot
        // stay scrolled past its end; 5 daily tasks of 54 pixels in a 184-pixel view give
        // maxScroll 270 - 184 = 86.
        int offset = this.scroll[this.tab] = Math.max(0, Math.min(this.scroll[this.tab], maxScroll));
        // Rows lose 7 pixels of width only when a scrollbar is shown.
        int rowW = w - (maxScroll > 0 ? 7 : 0);
        if (count == 0) {
            this.text(g, this.tr(this.tab == 2 ? "screen.daily_bounty.panel.empty_history" : "screen.daily_bounty.panel.empty_tasks"),
                    x, viewTop + 8, w, MUTED);
        }
        // Clips row drawing to the list viewport; the matching call in finally runs even if a row
        // throws, so the clip does not spill into later drawing.
        g.method_44379(x, viewTop, x + rowW, listBottom);
        try {
            for (int i = 0; i < count; i++) {
                int y = viewTop + i * rowH - offset;
                // Skips rows that lie wholly outside the view: with offset 60, the first daily row
                // starts 60 pixels above viewTop and ends 6 pixels above it, so it is skipped.
                if (y + rowH <= viewTop || y >= listBottom) {
                    continue;
                }
                if (this.tab == 2) {
                    this.drawHistoryRow(g, s.history().get(i), x, y, rowW);
                } else {
                    this.drawTaskRow(g, this.tasks().get(i), x, y, rowW, viewTop, listBottom);
                }
            }
        } finally {
            g.method_44380();
        }
        if (maxScroll > 0) {
            int viewH = listBottom - viewTop;
            // Thumb height is the visible share of the content, with a 16-pixel floor: a 184-pixel
            // view over 270 pixels of rows gives 184 * 184 / 270 = 125.
            int thumbH = Math.min(viewH, Math.max(16, viewH * viewH / (count * rowH)));
            // Maps offsets 0..maxScroll onto the free track: at offset 86 the thumb starts at
            // viewTop + 59, so its bottom meets listBottom.
            int thumbY = viewTop + offset * (viewH - thumbH) / maxScroll;
            g.method_25294(x + w - 3, viewTop, x + w, listBottom, 0x5522110A);
            g.method_25294(x + w - 3, thumbY, x + w, thumbY + thumbH, 0xAAFFD36A);
        }

        int buttonY = top + panelH - 24;
        // Four buttons share the row: a content width of 442 gives step 112 and button width 104,
        // and Close takes the remaining 106 so the row ends flush.
        int step = (w + BUTTON_GAP) / 4;
        int bw = step - BUTTON_GAP;
        // Captured at draw time, so the notify button sends the opposite of the state the snapshot
        // showed when it was drawn.
        boolean notify = s.notifyEnabled();
        this.button(g, x, buttonY, bw, BUTTON_HEIGHT, this.tr("screen.daily_bounty.panel.claim_all"), GREEN,
                () -> this.send("claim_all", ""));
        this.button(g, x + step, buttonY, bw, BUTTON_HEIGHT,
                this.tr(notify ? "screen.daily_bounty.panel.notify_turn_off" : "screen.daily_bounty.panel.notify_turn_on"), TEAL,
                () -> this.send(notify ? "notify_off" : "notify_on", ""));
        this.button(g, x + step * 2, buttonY, bw, BUTTON_HEIGHT, this.tr("screen.daily_bounty.panel.refresh"), TEXT,
                () -> this.send("refresh", ""));
        this.button(g, x + step * 3, buttonY, w - step * 3, BUTTON_HEIGHT, this.tr("screen.daily_bounty.panel.close"), RED, this::close);
    }

    /**
     * The progress text is right-aligned on the first line, and the title is clipped to the space
     * left of it.
     */
    private void drawTaskRow(class_332 g, BountyGuiSnapshot.TaskEntry task, int x, int y, int w, int viewTop, int viewBottom) {
        g.method_25294(x, y, x + w, y + TASK_ROW_HEIGHT - 2, CARD);
        String progress = task.current() + "/" + task.amount() + "  " + task.status();
        int progressW = this.field_22793.method_1727(progress);
        this.text(g, task.title(), x + 6, y + 3, w - progressW - 18, task.claimed() ? MUTED : task.completed() ? GREEN : TEXT);
        g.method_51433(this.field_22793, progress, x + w - 6 - progressW, y + 3, task.claimable() ? GREEN : GOLD, false);
        this.text(g, task.category() + " / " + task.typeName() + "   "
                + this.tr("screen.daily_bounty.panel.reputation") + " +" + task.reputation(), x + 6, y + 13, w - 64, MUTED);
        this.text(g, task.goal(), x + 6, y + 23, w - 64, TEXT);
        this.text(g, this.tr("screen.daily_bounty.panel.rewards") + "：" + task.rewardSummary(), x + 6, y + 33, w - 12, GOLD);
        this.text(g, this.tr("screen.daily_bounty.panel.reward_source") + "：" + task.rewardSource(), x + 6, y + 43, w - 12, MUTED);
        // An unfinished submit_item task gets a submit button; otherwise a claimable task gets a
        // claim button.
        boolean submit = task.unfinished() && "submit_item".equals(task.typeKey());
        // The button is added only when it lies fully inside the view, because clickAreas ignore
        // the clip and a half-hidden button would still catch clicks over the header or footer.
        if ((task.claimable() || submit) && y + 13 >= viewTop && y + 30 <= viewBottom) {
            this.button(g, x + w - 54, y + 13, 48, 17,
                    this.tr(submit ? "screen.daily_bounty.panel.submit" : "screen.daily_bounty.panel.claim"), submit ? TEAL : GREEN,
                    () -> this.send(submit ? "submit" : "claim", task.id()));
        }
    }

    /**
     * A two-line card: time and title with the reputation gain right-aligned, then period,
     * category and rewards.
     */
    private void drawHistoryRow(class_332 g, BountyGuiSnapshot.HistoryEntry entry, int x, int y, int w) {
        g.method_25294(x, y, x + w, y + HISTORY_ROW_HEIGHT - 2, CARD);
        String reputation = "+" + entry.reputation() + " " + this.tr("screen.daily_bounty.panel.reputation");
        int repW = this.field_22793.method_1727(reputation);
        this.text(g, entry.time() + "  " + entry.title(), x + 6, y + 4, w - repW - 18, TEXT);
        g.method_51433(this.field_22793, reputation, x + w - 6 - repW, y + 4, GOLD, false);
        this.text(g, entry.period() + " · " + entry.category() + "   "
                + this.tr("screen.daily_bounty.panel.rewards") + "：" + entry.rewardSummary(), x + 6, y + 14, w - 12, MUTED);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Walks the list newest first, so where areas overlap the last button drawn wins; only
            // button 0 is handled, and the first hit consumes the click.
            for (int i = this.clickAreas.size() - 1; i >= 0; i--) {
                ClickArea area = this.clickAreas.get(i);
                if (mouseX >= area.x() && mouseX < area.x() + area.width() && mouseY >= area.y() && mouseY < area.y() + area.height()) {
                    area.action().run();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int x = this.contentLeft();
        // Ignores scrolls outside the row viewport, including over the history totals above
        // viewTop.
        if (scrollY == 0 || mouseX < x || mouseX >= x + this.contentWidth() || mouseY < this.viewTop() || mouseY >= this.listBottom()) {
            return false;
        }
        int max = this.maxScroll();
        // Negated so a positive scrollY lowers the offset, then clamped to 0..maxScroll; the
        // return is true only when the tab can actually scroll.
        this.scroll[this.tab] = Math.max(0, Math.min(max, this.scroll[this.tab] + (int) Math.round(-scrollY * SCROLL_STEP)));
        return max > 0;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // 256 = Escape
        if (keyCode == 256) {
            this.close();
            return true;
        }
        return false;
    }

    private void close() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(null);
        }
    }

    private void send(String action, String taskId) {
        // Sends only when the payload channel can be sent on; otherwise the click is dropped with
        // no feedback.
        if (ClientPlayNetworking.canSend(BountyGuiNetworking.GuiActionPayload.ID)) {
            ClientPlayNetworking.send(new BountyGuiNetworking.GuiActionPayload(action, taskId));
        }
    }

    private List<BountyGuiSnapshot.TaskEntry> tasks() {
        // Any tab other than 0 yields weekly tasks; callers reach this only for tabs 0 and 1.
        return this.tab == 0 ? this.snapshot.dailyTasks() : this.snapshot.weeklyTasks();
    }

    private int rowCount() {
        return this.tab == 2 ? this.snapshot.history().size() : this.tasks().size();
    }

    private int rowHeight() {
        return this.tab == 2 ? HISTORY_ROW_HEIGHT : TASK_ROW_HEIGHT;
    }

    private int maxScroll() {
        // Total row height minus viewport height, never below 0; a panel height of 276 gives a
        // viewport from top + 62 to top + 246, which is 184 pixels.
        return Math.max(0, this.rowCount() * this.rowHeight() - (this.listBottom() - this.viewTop()));
    }

    private int panelWidth() {
        return Math.min(MAX_PANEL_WIDTH, this.field_22789 - MARGIN * 2);
    }

    private int panelHeight() {
        return Math.min(MAX_PANEL_HEIGHT, this.field_22790 - MARGIN * 2);
    }

    private int panelLeft() {
        // Centres the panel: with field_22789 at 500 and a width of 470, the left edge is 15.
        return (this.field_22789 - this.panelWidth()) / 2;
    }

    private int panelTop() {
        return (this.field_22790 - this.panelHeight()) / 2;
    }

    private int contentLeft() {
        // Content starts 14 pixels in, and contentWidth removes 28, so both insets are 14 pixels;
        // a 470-wide panel gives 442.
        return this.panelLeft() + MARGIN + 2;
    }

    private int contentWidth() {
        return this.panelWidth() - 28;
    }

    private int listTop() {
        return this.panelTop() + 62;
    }

    private int viewTop() {
        return this.listTop() + (this.tab == 2 ? HISTORY_HEAD : 0);
    }

    private int listBottom() {
        // Sits 30 pixels above the panel bottom, leaving room for the action buttons at panelH -
        // 24.
        return this.panelTop() + this.panelHeight() - 30;
    }

    /**
     * Paints a button and registers its click area in one step, so hover, drawing and hit-testing
     * use the same bounds.
     */
    private void button(class_332 g, int x, int y, int width, int height, String label, int color, Runnable onClick) {
        boolean hover = this.mouseX >= x && this.mouseX < x + width && this.mouseY >= y && this.mouseY < y + height;
        g.method_25294(x, y, x + width, y + height, hover ? 0xAA4B2E15 : CARD);
        g.method_25294(x, y + height - 1, x + width, y + height, color);
        String clipped = this.clipped(label, width - 4);
        // Centres the clipped label; (height - 8) / 2 puts 8-pixel text 5 pixels down on an
        // 18-pixel button.
        g.method_51433(this.field_22793, clipped, x + (width - this.field_22793.method_1727(clipped)) / 2, y + (height - 8) / 2, color, false);
        this.clickAreas.add(new ClickArea(x, y, width, height, onClick));
    }

    private void text(class_332 g, String text, int x, int y, int maxWidth, int color) {
        g.method_51433(this.field_22793, this.clipped(text, maxWidth), x, y, color, false);
    }

    /**
     * Drops characters from the end until the text plus an ellipsis fits; if nothing fits, only
     * the ellipsis remains, and null counts as empty.
     */
    private String clipped(String text, int maxWidth) {
        String raw = text == null ? "" : text;
        if (this.field_22793.method_1727(raw) <= maxWidth) {
            return raw;
        }
        int end = raw.length();
        while (end > 0 && this.field_22793.method_1727(raw.substring(0, end) + "...") > maxWidth) {
            end--;
        }
        return raw.substring(0, end) + "...";
    }

    private String tr(String key) {
        return class_1074.method_4662(key);
    }

    /**
     * A rectangle in screen pixels plus the action for a left click inside it; the right and
     * bottom edges are exclusive.
     */
    private record ClickArea(int x, int y, int width, int height, Runnable action) {
    }
}
