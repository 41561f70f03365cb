/*
 * Draw layer that, on each redraw, shows one of its three frame bitmaps picked at random. The
 * frame is scaled by the view's distance and turned by the view's angle plus 180 degrees.
 */
package jp.selvedex.avsoft.android.icontrolav2.balance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

final class BitmapTrail extends BalanceLayer {

    private BalanceView balanceView;
    ArrayList frames;

    public BitmapTrail(Context context, BalanceView balanceView) {
        super(context);
        frames = new ArrayList();
        this.balanceView = balanceView;
    }

    @Override
    protected final void onDraw(Canvas canvas) {

        // Nothing is drawn until three frames are loaded; onResume adds them and onPause clears
        // the list.
        if (frames.size() >= 3) {
            int index = (int) Math.floor(Math.random() * 3);
            setBitmap((Bitmap) frames.get(index));

            // Scale grows with distance: distance 0 gives 0.8 and distance 150 gives 1.5.
            double z = balanceView.getDistance() / 150.0;
            setScale(0.8 + z * 0.7);

            int offset = balanceView.getAngle() + 180;
            // An angle of 200 becomes 380, then 20; an angle of 180 gives exactly 360, which is
            // kept.
            if (offset > 360) {
                offset -= 360;
            }
            // Integer division rounds down to a multiple of 5, so 37 becomes 35.
            setRotationAngle(offset / 5 * 5);

            drawLayer(canvas);
        }
    }
}
