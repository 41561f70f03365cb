/*
 * Draw layer that shrinks as the view's distance grows and, now and then, turns to a random angle
 * before drawing.
 */
package jp.selvedex.avsoft.android.icontrolav2.balance;

import android.content.Context;
import android.graphics.Canvas;

final class GlowIndicator extends BalanceLayer {

    private BalanceView balanceView;

    public GlowIndicator(Context context, BalanceView balanceView) {
        super(context);
        this.balanceView = balanceView;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        double z = balanceView.getDistance();
        // Distance 0 gives a scale of 1.0 and distance 150 gives 0.75; distances over 600 give a
        // negative scale.
        setScale((600 - z) / 600);

        // 3回に1回程度、ランダムなオフセットを与える
        if (((int) Math.floor(Math.random() * 3)) == 0) {
            // Each factor is a multiple of 5 from 0 to 25, so the angle is their product, from 0
            // to 625; factors 10 and 15 give 150. When this branch is skipped, the previous angle
            // is kept.
            setRotationAngle((int) (Math.round(Math.random() * 5) * 5L
                    *
                    (Math.round(Math.random() * 5) * 5L)));
        }

        drawLayer(canvas);
    }
}
