/*
 * Simulates a cursor bitmap that drifts inside a circle under an acceleration set from outside,
 * and turns the cursor position into a command string of two-digit levels sent through
 * AvrController. start() loads the bitmap and creates a FrameTimer whose callback is a
 * PausableRefresher on this view. onSizeChanged() derives the circle radius from the bitmap size
 * and places ten reference points on the circle. Each onDraw() both paints the cursor and advances
 * one physics step, so drawing is also the simulation clock. sendCommand() measures the cursor
 * against the reference points, and getDistance()/getAngle() expose its polar position.
 */
package jp.selvedex.avsoft.android.icontrolav2.balance;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.widget.TextView;

import java.util.ArrayList;

import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.FrameTimer;
import jp.selvedex.avsoft.android.icontrolav2.base.TimerCallback;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;

public final class BalanceView extends BalanceLayer {
    /**
     * Holds the last string built by sendCommand(); it is static, so all instances share it, and
     * release() leaves it in place.
     */
    public static String command = null;
    /**
     * Weight on the previous velocity in damp(); with the acceleration weight of 0.5, a constant
     * acceleration a settles at a velocity of 0.5a / (1 - 0.9) = 5a pixels per frame.
     */
    private static float dampingX = 0.9f;
    private static float dampingY = 0.5f;
    /**
     * Centre of the cursor image in view pixels; reset() and onSizeChanged() put it at the circle
     * centre.
     */
    public double cursorX;
    public double cursorY;
    private Bitmap cursorImage;
    /**
     * Half the bitmap width, used as the draw offset on both axes and to shrink the radius.
     */
    private double halfSize;
    /**
     * Largest allowed distance of the cursor centre from the circle centre; it is zero until
     * onSizeChanged() runs, and sendCommand() divides by it.
     */
    private double radius;
    private FrameTimer tracker;
    /**
     * Per-frame displacement in pixels, blended with the acceleration on every frame.
     */
    private double velocityX;
    private double velocityY;
    private double accelX;
    private double accelY;
    /**
     * Points on the circle, each an {x, y} pair filled in by onSizeChanged(); sendCommand()
     * measures the cursor's distance to each one.
     */
    private double[] pointTop = { 0, 0 };
    private double[] pointTopRight = { 0, 0 };
    private double[] pointTopLeft = { 0, 0 };
    private double[] pointRightUpper = { 0, 0 };
    private double[] pointLeftUpper = { 0, 0 };
    private double[] pointLeft = { 0, 0 };
    private double[] pointRight = { 0, 0 };
    private double[] pointBottomLeft = { 0, 0 };
    private double[] pointBottomRight = { 0, 0 };
    private double[] pointBottom = { 0, 0 };
    /**
     * When set and non-empty, characters 30 and 32 choose how sendCommand() fills two of its
     * levels, so the pattern needs at least 31 characters, and at least 33 when character 30 is
     * '1'.
     */
    private String pattern = null;
    /** extra code in command. */
    public String extraCode = null;
    /**
     * Registered with the FrameTimer in start() and removed in release().
     */
    private TimerCallback listener = new PausableRefresher(this);
    private double distance;
    private Resources resources;
    /**
     * Cursor direction in degrees, from 0 to 360, measured from the right and increasing clockwise
     * on screen because y grows downward.
     */
    private double angle;
    private boolean hasAccelerometer;
    /**
     * Distances from the two frames before the current one; reset() seeds two entries and onDraw()
     * drops one and adds one on each frame, so the list always holds two.
     */
    private ArrayList history;
    private TextView textView;

    /**
     * Keeps the Resources so setHighlighted() can decode bitmaps later, and creates the history
     * list that reset() and onDraw() need to be non-null.
     */
    public BalanceView(Context context, TextView textView) {
        super(context);
        this.resources = context.getResources();
        this.textView = textView;
        this.history = new ArrayList();
    }

    /**
     * acos gives a result from 0 to π, and a negative y mirrors it into the range π to 2π; for
     * example, (0, -1) gives π/2, then 2π - π/2 = 3π/2. At (0, 0) the division yields NaN.
     */
    private static double angleOf(double x, double y) {
        double radian = Math.acos(x / Math.sqrt(x * x + y * y));
        if (y < 0) {
            radian = Math.PI * 2.0 - radian;
        }
        return radian;
    }

    private static double length(double x, double y) {
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Blends the previous velocity x with the acceleration y; for example, a velocity of 10 and an
     * acceleration of 2 give 0.9*10 + 0.5*2 = 10.
     */
    private static double damp(double x, double y) {
        return dampingX * x + dampingY * y;
    }

    /**
     * After this the tracker is null, so start() must run again before setHighlighted().
     */
    public final void release() {
        this.tracker.stop();
        this.tracker.removeCallback(this.listener);
        this.tracker = null;
        this.cursorImage = null;
    }

    public final void setAcceleration(double x, double y) {
        // Negates x and divides both axes by 3; for example, x = 3 and y = 3 give accelX = -1 and
        // accelY = 1.
        this.accelX = -x / 3.0;
        this.accelY = y / 3.0;
    }

    public final void start(Context context) {
        this.cursorImage = BitmapFactory
                .decodeResource(context.getResources(), 2130837759);
        // The bitmap width sets halfSize, which onSizeChanged() uses for the radius, so start()
        // should run before layout.
        this.halfSize = this.cursorImage.getWidth() / 2.0;
        this.tracker = new FrameTimer(this);
        // The timer is only configured here; setHighlighted(false) is what starts it.
        this.tracker.setCallback(this.listener);
        reset();
    }

    public final void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * True swaps in the highlighted bitmap and stops the timer, which freezes the cursor. False
     * restores the normal bitmap, sets the timing to 24, 24 and starts the timer. Both paths need
     * the tracker created by start().
     */
    public final void setHighlighted(boolean flag) {
        if (flag) {
            this.cursorImage = BitmapFactory.decodeResource(this.resources, 2130837760);
            this.tracker.stop();
        } else {
            this.cursorImage = BitmapFactory.decodeResource(this.resources, 2130837759);
            this.tracker.setTiming(24, 24);
            this.tracker.start();
        }
        // Because onDraw() moves the cursor, this redraw also advances one physics step.
        invalidate();
    }

    /**
     * Truncates toward zero, so 47.9 gives 47.
     */
    public final int getDistance() {
        return (int) this.distance;
    }

    public final void setHasAccelerometer(boolean hasAccelerometer) {
        this.hasAccelerometer = hasAccelerometer;
    }

    /**
     * A NaN angle, as at the exact centre, casts to 0.
     */
    public final int getAngle() {
        return (int) this.angle;
    }

    /**
     * Also relies on centerX()/centerY(), so its result follows the current layout.
     */
    public final void reset() {
        this.cursorX = centerX();
        this.cursorY = centerY();
        this.velocityX = 0.0;
        this.velocityY = 0.0;
        this.distance = 0;
        this.history.clear();
        // Seeding two zero entries lets onDraw() always remove index 0 and makes the edge check
        // sum exactly two values.
        for (int i = 0; i < 2; i++) {
            this.history.add(Double.valueOf(distance));
        }
        this.angle = 0;
        invalidate();
    }

    /**
     * Does nothing while extraCode is null. Each level scales the cursor's distance to one
     * reference point onto 0..48 (distance / radius * 24), steps it one unit away from 24.5, and
     * subtracts the result from 74, capped at 74. At the centre every distance equals the radius,
     * so 24 becomes 23 and the level is 51. On a reference point, 0 becomes -1 and gives 75,
     * capped to 74. At the opposite point, 48 becomes 49 and gives 25.
     */
    public final void sendCommand() {
        if (this.extraCode != null) {
            String m1 = null;
            String m2 = null;
            String m3 = null;
            String m4 = null;
            String m5 = null;
            String m6 = null;
            String m7 = null;
            String m8 = null;
            String m9 = null;
            String m10 = null;
            String m11 = null;
            String m12 = null;

            double mount = length(cursorX - pointTopLeft[0],
                    cursorY - pointTopLeft[1]) / radius * 24.0;
            // Values above 24.5 are truncated and then raised by one, values below are truncated
            // and then lowered by one, and exactly 24.5 becomes 24; for example, 30.7 becomes 31
            // and 10.2 becomes 9.
            mount = (mount > 24.0 + 0.5) ? (int) mount + 1
                    : ((mount < 24.0 + 0.5) ? (int) mount - 1 : 24);
            mount = 74 - (int) mount;
            // Only the upper end is capped; the lower end stays at 25 or more while the cursor is
            // within the radius.
            mount = (mount > 74) ? 74 : mount;
            m1 = String.valueOf((int) mount);

            mount = length(cursorX - pointTop[0], cursorY - pointTop[1])
                    / radius * 24.0;
            mount = (mount > 24.0 + 0.5) ? (int) mount + 1
                    : ((mount < 24.0 + 0.5) ? (int) mount - 1 : 24);
            mount = 74 - (int) mount;
            mount = (mount > 74) ? 74 : mount;
            m2 = String.valueOf((int) mount);

            mount = length(cursorX - pointTopRight[0], cursorY - pointTopRight[1])
                    / radius * 24.0;
            mount = (mount > 24.0 + 0.5) ? (int) mount + 1
                    : ((mount < 24.0 + 0.5) ? (int) mount - 1 : 24);
            mount = 74 - (int) mount;
            mount = (mount > 74) ? 74 : mount;
            m3 = String.valueOf((int) mount);

            mount = length(cursorX - pointLeft[0], cursorY - pointLeft[1])
                    / radius * 24.0;
            mount = (mount > 24.0 + 0.5) ? (int) mount + 1
                    : ((mount < 24.0 + 0.5) ? (int) mount - 1 : 24);
            mount = 74 - (int) mount;
            mount = (mount > 74) ? 74 : mount;
            m4 = String.valueOf((int) mount);

            mount = length(cursorX - pointRight[0], cursorY - pointRight[1])
                    / radius * 24.0;
            mount = (mount > 24.0 + 0.5) ? (int) mount + 1
                    : ((mount < 24.0 + 0.5) ? (int) mount - 1 : 24);
            mount = 74 - (int) mount;
            mount = (mount > 74) ? 74 : mount;
            m5 = String.valueOf((int) mount);

            mount = length(cursorX - pointBottomLeft[0],
                    cursorY - pointBottomLeft[1]) / radius * 24.0;
            mount = (mount > 24.0 + 0.5) ? (int) mount + 1
                    : ((mount < 24.0 + 0.5) ? (int) mount - 1 : 24);
            mount = 74 - (int) mount;
            mount = (mount > 74) ? 74 : mount;
            m6 = String.valueOf((int) mount);

            mount = length(cursorX - pointBottom[0], cursorY - pointBottom[1])
                    / radius * 24.0;
            mount = (mount > 24.0 + 0.5) ? (int) mount + 1
                    : ((mount < 24.0 + 0.5) ? (int) mount - 1 : 24);
            mount = 74 - (int) mount;
            mount = (mount > 74) ? 74 : mount;
            m7 = String.valueOf((int) mount);

            mount = length(cursorX - pointBottomRight[0],
                    cursorY - pointBottomRight[1]) / radius * 24.0;
            mount = (mount > 24.0 + 0.5) ? (int) mount + 1
                    : ((mount < 24.0 + 0.5) ? (int) mount - 1 : 24);
            mount = 74 - (int) mount;
            mount = (mount > 74) ? 74 : mount;
            m8 = String.valueOf((int) mount);

            // Same point and arithmetic as m1, so m9 always equals m1.
            mount = length(cursorX - pointTopLeft[0], cursorY - pointTopLeft[1])
                    / radius * 24.0;
            mount = (mount > 24.0 + 0.5) ? (int) mount + 1
                    : ((mount < 24.0 + 0.5) ? (int) mount - 1 : 24);
            mount = 74 - (int) mount;
            mount = (mount > 74) ? 74 : mount;
            m9 = String.valueOf((int) mount);

            mount = length(cursorX - pointTopRight[0], cursorY - pointTopRight[1])
                    / radius * 24.0;
            mount = (mount > 24.0 + 0.5) ? (int) mount + 1
                    : ((mount < 24.0 + 0.5) ? (int) mount - 1 : 24);
            mount = 74 - (int) mount;
            mount = (mount > 74) ? 74 : mount;
            m10 = String.valueOf((int) mount);

            mount = length(cursorX - pointLeftUpper[0], cursorY - pointLeftUpper[1])
                    / radius * 24.0;
            mount = (mount > 24.0 + 0.5) ? (int) mount + 1
                    : ((mount < 24.0 + 0.5) ? (int) mount - 1 : 24);
            mount = 74 - (int) mount;
            mount = (mount > 74) ? 74 : mount;
            m11 = String.valueOf((int) mount);

            mount = length(cursorX - pointRightUpper[0], cursorY - pointRightUpper[1])
                    / radius * 24.0;
            mount = (mount > 24.0 + 0.5) ? (int) mount + 1
                    : ((mount < 24.0 + 0.5) ? (int) mount - 1 : 24);
            mount = 74 - (int) mount;
            mount = (mount > 74) ? 74 : mount;
            m12 = String.valueOf((int) mount);

            // A null or empty pattern takes the else path, which copies m6 into m7.
            if (pattern != null && !"".equals(pattern)
                    && '1' == pattern.charAt(30)
                    && '0' == pattern.charAt(32)) {
                m8 = "50";
            } else {
                m7 = m6;
            }

            // levels around the extra code, followed by fixed padding
            command = new StringBuilder(String.valueOf(m1)).append(String.valueOf(m3))
                    .append(String.valueOf(m2)).append(String.valueOf(m4))
                    .append(String.valueOf(m5)).append(String.valueOf(m7))
                    .append(String.valueOf(m8)).append(extraCode)
                    .append(String.valueOf(m9)).append(String.valueOf(m10))
                    .append(String.valueOf(m11)).append(String.valueOf(m12))
                    .append("5050505050").toString();
            
            // The string goes out with its levels in the order m1, m3, m2, m4, m5, m7, m8, then
            // extraCode, then m9 to m12, and it also stays in the static command field.
            AvrController.getInstance().sendWithIlvSuffix(command);
            AppLog.logInfo("commond send: " + command + "\n");
        }
    }

    /** Canvas is the canvas that the image draw in. */
    @Override
    protected final void onDraw(Canvas canvas) {
        // Draws before moving, so each frame shows the position from before this step.
        canvas.drawBitmap(this.cursorImage, (float) (this.cursorX - this.halfSize),
                (float) (this.cursorY - this.halfSize), null);
        
        this.velocityX = damp(this.velocityX, this.accelX);
        this.velocityY = damp(this.velocityY, this.accelY);

        double prevousX = this.cursorX;
        double prevousY = this.cursorY;
        // Distance before the move; it is pushed into history at the end.
        double prevousDis = this.distance;
        double nextX = this.cursorX + this.velocityX;
        double nextY = this.cursorY + this.velocityY;

        double testDisX = nextX - centerX();
        double testDisY = nextY - centerY();
        double nextDis = Math.sqrt(testDisX * testDisX + testDisY * testDisY);
        if (nextDis <= this.radius) {
            // 原点到鼠标点距离小于rotator半径
            this.cursorX = nextX;
            this.cursorY = nextY;
            this.distance = nextDis;
        } else {
            // 原点到鼠标点距离大于rotator半径
            double xDis = nextX - prevousX;
            double yDis = nextY - prevousY;
            double dis = Math.sqrt(xDis * xDis + yDis * yDis);
            // The cursor is outside but did not move: its position is kept and only the distance
            // is clamped to the radius.
            if (dis == 0) {
                this.cursorX = nextX;
                this.cursorY = nextY;
                this.distance = this.radius;
            } else {
                // 检查最近几帧的距离与半径的差
                double d = 0;
                // A sum within ±5 means the cursor was already on the edge in both earlier frames;
                // for example, two entries equal to the radius sum to 0, and the cursor is snapped
                // straight back to the circle.
                for (int i = 0; i < this.history.size(); i++) {
                    d += ((Double) this.history.get(i)).doubleValue() - this.radius;
                }
                // 是否需要把小球贴回圆周上
                boolean snapToEdge = true;
                if (!(Math.abs(d) < 5)) {

                    // 计算小球速度向量(sx,sy)的单位向量(dx,dy)
                    double dx = xDis / dis;
                    double dy = yDis / dis;

                    // 计算旋转区域圆心到路径的距离
                    d = Math.abs(-(centerX() - prevousX) * dy + (centerY() - prevousY) * dx);
                    // When the rounded distance exceeds the radius, nothing is assigned, so the
                    // cursor keeps its previous position and velocity for this frame.
                    if (Math.round(d) > this.radius) {
                        // 路径不经过旋转区，保持原位置
                        snapToEdge = false;
                    } else {
                        // 旋转区外的线速度通过折射系数转换到旋转角度
                        double delta = Math.sqrt(this.radius * this.radius - d * d);
                        // delta is half the chord length by Pythagoras, and hLength projects the
                        // centre onto the direction, so (h_x, h_y) is the foot of the
                        // perpendicular and the midpoint of the chord.
                        double hLength = (centerX() - prevousX) * dx + (centerY() - prevousY) * dy;
                        double h_x = hLength * dx + prevousX;
                        double h_y = hLength * dy + prevousY;
                        // Rounding makes any half-chord under half a pixel count as a tangent.
                        if (Math.round(delta) == 0L) {
                            // 路径与圆周相切
                            this.cursorX = h_x;
                            this.cursorY = h_y;
                            this.distance = this.radius;
                            snapToEdge = false;
                        } else {
                            double p1_x = h_x - delta * dx;
                            double p1_y = h_y - delta * dy;
                            double p2_x = h_x + delta * dx;
                            double p2_y = h_y + delta * dy;

                            // 穿越旋转区内的点只能是p1 p2，取离目标点远的值
                            if (length(p1_x - nextX, p1_y - nextY) < length(p2_x - nextX, p2_y - nextY)) {
                                // After the swap, p1 is the chord end farther from the target and
                                // p2 the nearer one, which serves as the exit point.
                                double temp = p1_x;
                                p1_x = p2_x;
                                p2_x = temp;
                                temp = p1_y;
                                p1_y = p2_y;
                                p2_y = temp;
                            }

                            // 计算两交点之间的角度差
                            double p1_radian = angleOf(p1_x - centerX(), p1_y - centerY());// 第一交点到圆心的弧度
                            double p2_radian = angleOf(p2_x - centerX(), p2_y - centerY());
                            // The swept angle in radians; it can be negative, and across the 0/2π
                            // seam it can be near ±2π.
                            d = p2_radian - p1_radian;

                            // 计算在旋转区内外的反弹速度
                            double oldVX = this.velocityX;
                            double oldVY = this.velocityY;
                            // Rotates the velocity by d with the 2-D rotation matrix and keeps
                            // about a tenth of it; 0.1f widens to a double slightly above 0.1.
                            this.velocityX = Math.cos(d) * oldVX - Math.sin(d) * oldVY;
                            this.velocityX *= 0.1f;
                            this.velocityY = oldVX * Math.sin(d) + oldVY * Math.cos(d);
                            this.velocityY *= 0.1f;
                            // The overshoot beyond p2 is rotated and scaled the same way and added
                            // back to p2. If the result is inside the circle it is accepted;
                            // otherwise the snap below runs.
                            double offsetX = nextX - p2_x;
                            double offsetY = nextY - p2_y;
                            nextX = Math.cos(d) * offsetX - Math.sin(d) * offsetY;
                            nextY = offsetX * Math.sin(d) + offsetY * Math.cos(d);
                            nextX *= 0.1f;
                            nextY *= 0.1f;
                            nextX += p2_x;
                            nextY += p2_y;

                            testDisX = nextX - centerX();
                            testDisY = nextY - centerY();
                            nextDis = length(testDisX, testDisY);
                            if (nextDis <= this.radius) {
                                this.cursorX = nextX;
                                this.cursorY = nextY;
                                this.distance = nextDis;
                                snapToEdge = false;
                            }
                        }
                    }
                }
                // Puts the cursor on the circle at the target's angle, and sets the velocity to
                // the step just taken so the next frame's damping starts from it.
                if (snapToEdge) {
                    d = angleOf(nextX - centerX(), nextY - centerY());
                    this.cursorX = Math.cos(d) * this.radius + centerX();
                    this.cursorY = Math.sin(d) * this.radius + centerY();
                    this.velocityX = this.cursorX - prevousX;
                    this.velocityY = this.cursorY - prevousY;
                    this.distance = this.radius;
                }
            }
        }

        // 计算从正右方开始顺时针的角度
        double x = this.cursorX - centerX();
        double y = this.cursorY - centerY();
        // At the exact centre d is NaN. A cursor straight below the centre, at (0, 10), gives 90
        // degrees, and straight above gives 270.
        double d = Math.acos(x / Math.sqrt(x * x + y * y)) / Math.PI * 180.0;
        this.angle = (y < 0) ? (360.0 - d) : d;

        // Keeps the list at two entries, with the pre-move distance as the newest.
        this.history.remove(0);
        this.history.add(prevousDis);
    }

    @Override
    protected final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // halfSize is 0 if start() has not run, which would make the radius larger.
        this.radius = centerX() - this.halfSize + 2;

        this.cursorX = centerX();
        this.cursorY = centerY();

        // set coordinates of crossing points.
        double radius = this.radius;
        // Negative y offsets lie above the centre. The TopLeft/TopRight and BottomLeft/BottomRight
        // points sit 60 degrees from the horizontal, and LeftUpper/RightUpper sit 30 degrees above
        // it; for example, with a radius of 100, pointTopRight is 50 right of the centre and about
        // 86.6 above it.
        this.pointTop[0] = centerX();
        this.pointTop[1] = centerY() - radius;
        this.pointTopRight[0] = centerX() + radius * 1 / 2;
        this.pointTopRight[1] = centerY() - Math.sqrt(3) / 2 * radius;
        this.pointTopLeft[0] = centerX() - radius * 1 / 2;
        this.pointTopLeft[1] = centerY() - Math.sqrt(3) / 2 * radius;
        this.pointRightUpper[0] = centerX() + Math.sqrt(3) / 2 * radius;
        this.pointRightUpper[1] = centerY() - radius * 1 / 2;
        this.pointLeftUpper[0] = centerX() - Math.sqrt(3) / 2 * radius;
        this.pointLeftUpper[1] = centerY() - radius * 1 / 2;
        this.pointLeft[0] = centerX() - radius;
        this.pointLeft[1] = centerY();
        this.pointRight[0] = centerX() + radius;
        this.pointRight[1] = centerY();
        this.pointBottomLeft[0] = centerX() - radius * 1 / 2;
        this.pointBottomLeft[1] = centerY() + Math.sqrt(3) / 2 * radius;
        this.pointBottomRight[0] = centerX() + radius * 1 / 2;
        this.pointBottomRight[1] = centerY() + Math.sqrt(3) / 2 * radius;
        this.pointBottom[0] = centerX();
        this.pointBottom[1] = radius + centerY();

        // Recentres, clears motion and history, and redraws with the new radius.
        reset();
    }

}
