/*
 * Runs a small state machine driven by touches and by zoomTimer frames. onSizeChanged scales the
 * static layout and starts the intro sweep through setScrolling, onTouchEvent switches between
 * dragging a column and drawing a line, and onDraw paints each state and, at set frames, moves a
 * sweep or fade on to the idle state. Levels go in and out as block indices through applyValues,
 * computeValues and reset, and the callback's onRefresh fires when a drag or a drawn line is
 * released. The layout numbers are static, so a size change in one instance changes them for every
 * instance.
 */
package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.concurrent.ConcurrentLinkedQueue;

import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;

/**
 * Equalizer-style view with nine TuneColumn objects placed at columnX, each at one of the 25
 * heights in blockY. A touch either drags one column or draws a freehand line, and each segment of
 * that line is passed to the hitTest of every column it crosses.
 */
public final class FigureEQView extends EmphasisZoomView {
    /**
     * Index into columns of the column being dragged, or -1 when none is.
     */
    int activeColumn;
    /**
     * 25 band y positions growing downward; neighbouring outer bands are gridUnit + gap apart (18
     * with the defaults, e.g. 101.5 then 119.5), while bands 11, 12 and 13 are only gridUnit/2
     * apart (299.5, 307, 314.5).
     */
    float[] blockY;
    /**
     * Nine column centres at tenths of the width, 48 to 432 for width 480; the integer arithmetic
     * truncates for widths not divisible by ten.
     */
    float[] columnX;
    /**
     * While false, onDraw draws nothing and onTouchEvent ignores input.
     */
    public boolean enabled = false;
    /**
     * One column per columnX entry, each created with its index; the whole set is replaced on
     * every size change.
     */
    private TuneColumn[] columns;
    private Paint fillPaint;
    /**
     * Set by the first onSizeChanged; initialize restarts the sweep only once it is true.
     */
    private boolean sizeReady = false;
    /**
     * One of the state constants below, or -1 until setScrolling(true) runs, which keeps onDraw
     * from drawing.
     */
    private int state;
    /**
     * States: 0 intro sweep, 1 idle (same value as defaultState), 2 drawing a line, 3 dragging a
     * column, 4 fading out a released line, 5 fading after the sweep.
     */
    final int startState = 0;
    final int idleState = 1;
    private final int drawState = 2;
    final int dragState = 3;
    final int afterRelease = 4;
    final int doneState = 5;
    /**
     * The drawn line or the sweep line; rewound on each touch down and at the end of each fade.
     */
    private Path path;
    /**
     * Receives onRefresh when a drag or a drawn line ends; may be null.
     */
    private EqualizerCallback listener = null;
    /**
     * Line colour components; the shadow adds 10 to each.
     */
    private static final int red = 8;
    private static final int green = 120;
    private static final int blue = 190;
    private static final float strokeWidth = 4.0f;
    /**
     * State entered when a fade finishes or a drag is released.
     */
    private static final int defaultState = 1;
    private static final int minColumn = 1;
    /**
     * Both -1: noSelection marks the state before the first sweep, noActive marks no dragged
     * column; the constructor sets both fields to noSelection.
     */
    private static final int noSelection = -1;
    private static final int noActive = -1;
    /**
     * Defaults for a 480-wide view; onSizeChanged replaces width, centerY, gridUnit, gap and
     * hitTolerance.
     */
    private static int width = 480;
    static int centerY = 307;
    static int gridUnit = 15;
    static int gap = 3;
    static int hitTolerance = 19;
    /**
     * With the defaults, halfRange = 172.5 + 33 = 205.5, so top = 101.5 and bottom = 512.5. These
     * match blockY[0] and blockY[24].
     */
    static float halfRange = 23 * gridUnit / 2f + gap * 11;
    /**
     * bounds spans top to bottom; a touch y beyond them is clamped to the nearer edge.
     */
    static float top = centerY - halfRange;
    static float bottom = centerY + halfRange;
    private Paint strokePaint;
    /**
     * Up to four latest line points, oldest first; onDraw draws a fading focus icon at each.
     */
    private ConcurrentLinkedQueue recentPoints;
    /**
     * Source of the drag and focus icons; its bitmaps load in onInitialize and are recycled in
     * release.
     */
    DrawableBank bank;
    /**
     * Start of the next line segment; updateColumns reads it before each move overwrites it.
     */
    private PointF lastPoint;
    /**
     * Full width between top and bottom; rebuilt in onSizeChanged.
     */
    private RectF bounds;

    public FigureEQView(Context context) {
        super(context);
        // -1 makes onDraw return at once until setScrolling(true) starts the sweep.
        state = noSelection;
        activeColumn = noSelection;
        path = new Path();
        path.reset();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        sizeReady = false;
        fillPaint = new Paint();
        fillPaint.setAlpha(255);
        fillPaint.setColor(Color.BLACK);
        fillPaint.setStyle(Paint.Style.FILL);
        // Must come before the loop: the column count is columnX.length, nine.
        computeLevels();
        int size = columnX.length;
        columns = new TuneColumn[size];
        for (int loop = 0; loop < size; loop++) {
            TuneColumn column = new TuneColumn(this, loop);
            columns[loop] = column;
        }
        // Uses the static top and bottom, which an earlier size change may already have set.
        bounds = new RectF(0, top, width, bottom);
        recentPoints = new ConcurrentLinkedQueue();
        bank = new DrawableBank(this, context);
        lastPoint = new PointF();
    }

    /**
     * Hit-tests every column the segment from lastPoint to (x, y) passes. Both x values map to
     * tenth-of-width slots 0 to 9, with 10 (x equal to width) pulled back to 9. Column k lies on
     * the right edge of slot k, so a segment from slot s to slot e crosses columns s to e-1: with
     * width 480, x 100 (slot 2) to x 230 (slot 4) tests columns 2 and 3 at x 144 and 192. A
     * segment within one slot tests nothing.
     */
    private void updateColumns(float x, float y) {
        if (lastPoint != null) {
            int startColumn = (int) (lastPoint.x * 10 / width);
            int endColumn = (int) (10 * x / width);
            if (endColumn == 10) endColumn--;
            if (startColumn == 10) startColumn--;
            int smallColumn = Math.min(endColumn, startColumn);
            int largeColumn = Math.max(endColumn, startColumn);
            if (largeColumn - smallColumn > 0) {
                AppLog.logDebug(String.format("PathBlock start(%f,%f)\tend(%f,%f)", new Object[]{Float.valueOf(lastPoint.x), Float.valueOf(lastPoint.y), Float.valueOf(x), Float.valueOf(y)}));
                AppLog.logDebug(String.format("PathBlock startColumn \t%d\tendColumn\t%d\t", new Object[]{Integer.valueOf(smallColumn), Integer.valueOf(largeColumn)}));
                // An x far enough outside the view gives a slot below 0 or above 9, and then the
                // whole segment is skipped.
                if (smallColumn >= 0 && smallColumn < columnX.length && largeColumn > 0 && largeColumn <= columnX.length) {
                    for (int column = smallColumn; column < largeColumn; column++) {
                        columns[column].hitTest(lastPoint.x, lastPoint.y, x, y);
                    }
                }
            }
        }
    }

    /**
     * Keeps at most four points: with four queued, the oldest is dropped before the new one is
     * added.
     */
    private void addPoint(PointF p) {
        if (recentPoints.size() == 4) {
            recentPoints.poll();
        }
        recentPoints.offer(p);
    }

    /**
     * Tests the point after truncating both coordinates to whole pixels.
     */
    private boolean isInside(float x, float y) {
        return (bounds.contains((int) x, (int) y));
    }

    private void computeLevels() {
        columnX = new float[]{width * 1 / 10, width * 2 / 10, width * 3 / 10, width * 4 / 10, width * 5 / 10, width * 6 / 10, width * 7 / 10, width * 8 / 10, width * 9 / 10};
        // Each step out from the centre adds gridUnit and one gap, except the first half step on
        // either side, which has no gap; index 0 and 24 equal top and bottom.
        blockY = new float[]{(centerY - (23 * gridUnit / 2f) - (gap * 11f)), (centerY - (21 * gridUnit / 2f) - (gap * 10f)), (centerY - (19 * gridUnit / 2f) - (gap * 9f)), (centerY - (17 * gridUnit / 2f) - (gap * 8f)), (centerY - (15 * gridUnit / 2f) - (gap * 7f)),
                (centerY - (13 * gridUnit / 2f) - (gap * 6f)), (centerY - (11 * gridUnit / 2f) - (gap * 5f)), (centerY - (9 * gridUnit / 2f) - (gap * 4f)), (centerY - (7 * gridUnit / 2f) - (gap * 3f)),
                (centerY - (5 * gridUnit / 2f) - (gap * 2f)), (centerY - (3 * gridUnit / 2f) - (gap * 1f)), (centerY - (1 * gridUnit / 2f)), centerY, (centerY + (1 * gridUnit / 2f)), (centerY + (3 * gridUnit / 2f) + (gap * 1f)),
                (centerY + (5 * gridUnit / 2f) + (gap * 2f)), (centerY + (7 * gridUnit / 2f) + (gap * 3f)), (centerY + (9 * gridUnit / 2f) + (gap * 4f)), (centerY + (11 * gridUnit / 2f) + (gap * 5f)),
                (centerY + (13 * gridUnit / 2f) + (gap * 6f)), (centerY + (15 * gridUnit / 2f) + (gap * 7f)), (centerY + (17 * gridUnit / 2f) + (gap * 8f)), (centerY + (19 * gridUnit / 2f) + (gap * 9f)),
                (centerY + (21 * gridUnit / 2f) + (gap * 10f)), (centerY + (23 * gridUnit / 2f) + (gap * 11f))};
    }

    private void notifyChanged() {
        // Reads listener once so the check and the call use the same reference.
        EqualizerCallback callback = listener;
        if (callback != null) {
            callback.onRefresh();
        }
    }

    /**
     * Calls resetToLatest on every column; used when a drawn line is cleared, at a fade's end or
     * at a touch that cuts a fade short.
     */
    private void resetColumns() {
        int size = columns.length;
        for (int loop = 0; loop < size; loop++) {
            TuneColumn column = columns[loop];
            if (column != null) {
                column.resetToLatest();
            }
        }
    }

    /**
     * Before the first size change the sweep is left to onSizeChanged, which calls
     * setScrolling(true) itself.
     */
    @Override
    public void initialize(Context context) {
        super.initialize(context);
        zoomTimer.stop();
        zoomTimer.setTiming(12, 12);
        if (sizeReady) {
            setScrolling(true);
        }
    }

    public void setCallback(EqualizerCallback callback) {
        this.listener = callback;
    }

    /**
     * With true, starts the intro sweep: state 0, no dragged column, the path opened at column 0's
     * starting band, and each column preset to a starting band. The timer is refreshed either way.
     */
    @Override
    public void setScrolling(boolean value) {
        super.setScrolling(value);
        if (value) {
            state = startState;
            zoomTimer.setDirection(1);
            zoomTimer.setTiming(12, 18);
            activeColumn = noActive;
            // blockY[2] matches column 0's starting band below, so the sweep line starts at that
            // column's first point.
            path.moveTo(columnX[0], blockY[2]);
            if (columns != null && columns.length != 0) {
                int size = columns.length;
                int startBlock;
                // starting band of each column for the intro sweep
                for (int loop = 0; loop < size; loop++) {
                    switch (loop) {
                        case 0:
                            startBlock = 2;
                            break;
                        case 1:
                            startBlock = 3;
                            break;
                        case 2:
                            startBlock = 5;
                            break;
                        case 3:
                            startBlock = 9;
                            break;
                        case 4:
                            startBlock = 14;
                            break;
                        case 5:
                            startBlock = 18;
                            break;
                        case 6:
                            startBlock = 21;
                            break;
                        case 7:
                            startBlock = 22;
                            break;
                        case 8:
                            startBlock = 22;
                            break;
                        default:
                            startBlock = 0;
                            break;
                    }
                    // Larger indices lie lower, so bands 2 up to 22 make the sweep descend from
                    // left to right.
                    columns[loop].setCurBlock(startBlock);
                }
            }
        }
        zoomTimer.refresh();
    }

    /**
     * Reads every column's latest block. The passed array is reused only when it has one slot per
     * column (nine); otherwise, null included, a new one is made. A null column leaves its slot
     * unchanged: the caller's old value, or 0 in a new array.
     */
    public int[] computeValues(int[] values) {
        int size = columns.length;
        int[] result = (values == null || values.length != size) ? new int[size] : values;
        for (int loop = 0; loop < size; loop++) {
            TuneColumn column = columns[loop];
            if (column != null) {
                result[loop] = column.getLatestBlock();
            }
        }
        return result;
    }

    @Override
    public void release() {
        super.release();
        if (path != null) {
            path.reset();
        }
        if (recentPoints != null) {
            recentPoints.clear();
        }
        if (bank != null) {
            bank.recycleBitmaps();
        }
    }

    @Override
    protected void onInitialize(Context context) {
        super.onInitialize(context);
        // Loads the icon bitmaps after the base initialisation.
        bank.loadBitmaps();
    }

    /**
     * Sets each column's latest block from values, by index; returns false and changes nothing for
     * null or empty input. Block 12 is the centre band.
     */
    public boolean applyValues(int[] values) {
        if (values != null && values.length != 0) {
            int size = values.length;
            for (int loop = 0; loop < size; loop++) {
                TuneColumn column = columns[loop];
                if (column != null) {
                    column.setLatestBlock(values[loop]);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void restart(Context context) {
        // Starts the same fade as a released line without touching the levels; onDraw's
        // afterRelease step then clears the line and resets the columns at frame 6.
        zoomTimer.setDirection(1);
        state = afterRelease;
        zoomTimer.setTiming(12, 6);
        zoomTimer.refresh();
    }

    /**
     * 12 is the middle of the 25 bands (blockY[12] == centerY). Afterwards the view fades like a
     * released line.
     */
    public void reset() {
        int size = columns.length;
        for (int loop = 0; loop < size; loop++) {
            TuneColumn column = columns[loop];
            if (column != null) {
                column.setLatestBlock(12);
            }
        }
        zoomTimer.setDirection(1);
        state = afterRelease;
        zoomTimer.setTiming(12, 6);
        zoomTimer.refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (noSelection == state || !enabled) {
            return;
        }
        int canvasHeight = canvas.getHeight();

        // Without a timer, frame and cycle stay 0.
        int frame = 0;
        int cycle = 0;
        if (zoomTimer != null) {
            frame = zoomTimer.getFrame();
            cycle = zoomTimer.getCycle();
        }
        if (state == startState) {
            // The sweep position: one column per frame, and 18 per cycle. At frame 3 of cycle 0
            // the head reaches column 3 at blockY[9]; each step joins the previous point to it and
            // swaps the single trail point for it, while column 0 only opens the path.
            int curPos = frame + cycle * 18;
            if (curPos >= 0 && curPos < columns.length) {
                TuneColumn column = columns[curPos];
                int curBlock = column.getCurBlock();
                float x = columnX[curPos];
                float y = blockY[curBlock];
                if (curPos != 0) {
                    path.lineTo(x, y);
                    recentPoints.poll();
                }
                path.moveTo(x, y);
                recentPoints.offer(new PointF(x, y));
            }
        }
        // While dragging, the dragged column's state icon is drawn at x 0 on its current band's y;
        // a null column gives index -1.
        if (dragState == state && activeColumn != noActive) {
            TuneColumn activeTune = columns[activeColumn];
            int index = (activeTune != null) ? activeTune.getStyle() : noSelection;
            Bitmap icon = bank.getStateIcon(index);
            if (icon != null) {
                int curBlock = activeTune.getCurBlock();
                if(curBlock >= 0 && curBlock < blockY.length){
                    canvas.drawBitmap(icon, 0, blockY[curBlock], null);
                }
            }
        }
        // Each column draws itself and its animation after the drag icon, so they paint over it.
        int columnCount = columns.length;
        for (int loop = 0; loop < columnCount; loop++) {
            TuneColumn column = columns[loop];
            if (column != null) {
                column.draw(canvas, state);
                column.drawAnimation(canvas, frame, cycle, state);
            }
        }
        // Line alpha. In the afterRelease fade it falls from 255 at frame 0 to 127 at frame 3 and
        // 0 at frame 6. In the sweep it stays 255 while the head is on a column, then falls from
        // 255 at position 9 to 141 at 13 and 0 at 18. Other states keep 255.
        int alpha = 255;
        if (afterRelease == state) {
            alpha = (int) (255 - (255 * (frame / 6d + cycle) / 1));
        } else if (state == startState) {
            int curPos = frame + cycle * 18;
            if (curPos >= 0 && curPos < columns.length) {
                alpha = 255;
            } else {
                alpha = (int) ((curPos - 18) / (double) (columns.length - 18) * 255);
            }
        }
        if (drawState == state || afterRelease == state || state == startState) {
            strokePaint.setARGB(alpha, red, green, blue);
            strokePaint.setShadowLayer(6.0f, 0, 0, Color.argb(alpha, red + 10, green + 10, blue + 10));
            canvas.drawPath(path, strokePaint);
        }
        // Black fills above and below the band area cover the line and columns drawn outside it;
        // the defaults put the edges at 91.5 and 522.5, with gridUnit / 2 as integer division (7
        // for 15).
        canvas.drawRect(0, 0, width, (float) (centerY - halfRange - gridUnit / 2 - gap), fillPaint);
        float rTemp = (float) (centerY + halfRange + gridUnit / 2);
        canvas.drawRect(0, rTemp + (float) gap, width, canvasHeight, fillPaint);
        // The trail icons come after the masks, so they are not covered.
        if (drawState == state || afterRelease == state || state == startState) {
            Bitmap icon = bank.getFocusIcon();
            if (recentPoints.size() > 0 && icon != null) {
                Paint paint = new Paint();
                // toArray gives a snapshot from oldest to newest; loop 1 reads the newest.
                Object[] objects = recentPoints.toArray();
                int length = objects.length;
                Rect src = new Rect(0, 0, icon.getWidth(), icon.getHeight());
                Rect dst = new Rect();
                for (int loop = 1; loop <= length; loop++) {
                    PointF p = (PointF) objects[length - loop];
                    if (p != null) {
                        // Newest first: alpha goes 0.8, 0.6, 0.4, 0.2 of the line alpha, and scale
                        // 1, then 1 - 1/8, 1 - 1/7, 1 - 1/6 (0.875, about 0.857 and 0.833).
                        int alphaTemp = (int) (alpha * (1d - loop * 0.2d));
                        float scale = (loop == 1) ? 1 : 1 - (1f / (10 - loop));
                        dst.set(
                                (int) (p.x - icon.getWidth() * scale / 2),
                                (int) (p.y - icon.getHeight() * scale / 2),
                                (int) (p.x + icon.getWidth() * scale / 2),
                                (int) (p.y + icon.getHeight() * scale / 2)
                        );
                        paint.setAlpha(alphaTemp);
                        canvas.drawBitmap(icon, src, dst, paint);
                    }
                }
            }
        }
        if (state == startState) {
            // The sweep ends at frame 18 of cycle 0, or at the first draw after it when the view
            // was still disabled then, and hands over to the done fade.
            if (frame == 18 || cycle > 0) {
                zoomTimer.setDirection(1);
                state = doneState;
                zoomTimer.setTiming(12, 6);
                zoomTimer.refresh();
            }
            // Returning here skips the fade checks below.
            return;
        }
        if (afterRelease == state) {
            // The fade ends at frame 6 of cycle 0: the line and trail are cleared, the columns
            // reset, and the view goes idle with the timer reversed.
            if (frame == 6 && cycle == 0) {
                path.rewind();
                recentPoints.clear();
                resetColumns();
                zoomTimer.setDirection(-1);
                state = defaultState;
                zoomTimer.setTiming(12, 12);
                zoomTimer.refresh();
            }
            return;
        }
        if (doneState == state) {
            // Same end step as the afterRelease fade, reached after the sweep.
            if (frame == 6 && cycle == 0) {
                path.rewind();
                recentPoints.clear();
                resetColumns();
                zoomTimer.setDirection(-1);
                state = defaultState;
                zoomTimer.setTiming(12, 12);
                zoomTimer.refresh();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Sizes scale with w/320. For example, w 320 and h 374 give centerY 205, gridUnit 10, gap
        // 2, hitTolerance 13 and halfRange 137.
        width = w;
        // Integer division happens before rounding: h 374 gives 205, h 400 gives 219.
        centerY = Math.round(h * 205 / 374);
        // w 480 restores the defaults: gridUnit 15, hitTolerance 19, gap 3.
        gridUnit = w * 10 / 320;
        hitTolerance = w * 13 / 320;
        gap = w * 2 / 320;
        halfRange = 23 * gridUnit / 2f + gap * 11;
        top = centerY - halfRange;
        bottom = centerY + halfRange;
        bounds = new RectF(0, top, width, bottom);
        // New column objects are created only after columnX and blockY are recomputed. Each
        // takes over its old column's blocks, so values set before the size change stay.
        computeLevels();
        int size = columnX.length;
        for (int loop = 0; loop < size; loop++) {
            TuneColumn column = new TuneColumn(this, loop);
            column.setCurBlock(columns[loop].getCurBlock());
            column.setLatestBlock(columns[loop].getLatestBlock());
            columns[loop] = column;
        }
        // Only the first size change starts the sweep; later ones keep the current state.
        if (!sizeReady) {
            sizeReady = true;
            setScrolling(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored during the sweep and its fade, without a timer, or
        // while disabled.
        if (state == startState || doneState == state || zoomTimer == null || !enabled) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            zoomTimer.stop();
            // A touch during a line's fade drops that line and resets the columns at once, as the
            // fade's end step would.
            if (afterRelease == state) {
                path.rewind();
                recentPoints.clear();
                resetColumns();
            }

            float x = event.getX();
            float y = event.getY();
            // Only y is clamped to the band; x stays as touched.
            if (!isInside(x, y)) {
                if (y < bounds.top) {
                    y = bounds.top;
                } else if (y > bounds.bottom) {
                    y = bounds.bottom;
                }
            }
            path.rewind();
            recentPoints.clear();
            AppLog.logInfo(String.format("FigureEQView TouchDown x*y: %f*%f", x, y));
            // The touched tenth-of-width slot k has column k on its right edge and column k-1 on
            // its left; the right one is tried first. Slot 0 has only column 0, slot 9 only column
            // 8. With width 480, x 130 is slot 2: column 2 at 144 is tested, then column 1 at 96.
            // An x at or beyond the width gives no column.
            int columnHit = (int) (10 * x / width);
            int column = (columnHit >= 0 && columnHit <= columnX.length) ? columnHit : noActive;
            if (column != noActive) {
                if (column == 0) {
                    if (!(columns[column].isSelected(x, y))) {
                        column = noActive;
                    }
                } else if (column == columnX.length) {
                    if (columns[column - 1].isSelected(x, y)) {
                        column--;
                    } else {
                        column = noActive;
                    }
                } else if (!(columns[column].isSelected(x, y))) {
                    if (columns[column - 1].isSelected(x, y)) {
                        column--;
                    } else {
                        column = noActive;
                    }
                }
            }

            // A hit column starts a drag; otherwise the touch starts a line at the clamped point.
            if (column != noActive) {
                activeColumn = column;
                state = dragState;
            } else {
                lastPoint.set(x, y);
                path.moveTo(x, y);
                addPoint(new PointF(x, y));
                state = drawState;
            }
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            float x = event.getX();
            float y = event.getY();
            int column = activeColumn;
            if (dragState == state) {
                if (column >= 0 && column < columns.length) {
                    TuneColumn activeTune = columns[column];
                    if (activeTune != null) {
                        // Only y matters while dragging.
                        activeTune.updateCurBlock(y);
                    }
                }
            } else if (drawState == state) {
                if (!isInside(x, y)) {
                    if (y < bounds.top) {
                        y = bounds.top;
                    } else if (y > bounds.bottom) {
                        y = bounds.bottom;
                    }
                }
                // Must run before lastPoint moves, since the segment starts at lastPoint.
                updateColumns(x, y);
                lastPoint.set(x, y);
                path.lineTo(x, y);
                path.moveTo(x, y);
                addPoint(new PointF(x, y));
                AppLog.logInfo(String.format("FigureEQView MoveEvent x*y: %f*%f", x, y));
            }
        } else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            if (dragState == state) {
                state = defaultState;
                zoomTimer.setDirection(-1);
                activeColumn = noActive;
                zoomTimer.setTiming(12, 12);
                zoomTimer.start();
                notifyChanged();
            } else if (drawState == state) {
                zoomTimer.setDirection(1);
                state = afterRelease;
                zoomTimer.setTiming(12, 6);
                zoomTimer.start();
                notifyChanged();
            }
            AppLog.logInfo(String.format("FigureEQView MoveEvent TouchUp"));
        }
        // Every handled event requests a redraw.
        invalidate();
        return true;
    }

}
