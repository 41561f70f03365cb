/*
 * Draw layer whose scale falls with the square of the view's distance.
 */
package jp.selvedex.avsoft.android.icontrolav2.balance;

import android.content.Context;
import android.graphics.Canvas;

final class TiltIndicator extends BalanceLayer {

    private BalanceView balanceView;

    public TiltIndicator(Context context, BalanceView balanceView) {
        super(context);
        this.balanceView = balanceView;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        double z = balanceView.getDistance() / 150.0;
        z = z * (-0.6 * z);
        // Scale is 1 - 0.6 × (d/150) squared: distance 0 gives 1.0 and 150 gives 0.4. Beyond about
        // 194 the scale turns negative.
        setScale(z + 1.0);
        drawLayer(canvas);
    }
}
