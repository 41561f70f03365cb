package jp.selvedex.avsoft.android.icontrolav2.balance;

import android.content.Context;

import jp.selvedex.avsoft.android.icontrolav2.base.RotatingImageView;

/**
 * A layer of the balance panel: the ball view and its effect layers draw their bitmap scaled and
 * turned around the panel centre through RotatingImageView.
 */
class BalanceLayer extends RotatingImageView {

    /**
     * Only the Context constructor exists, so the layer is created in code rather than inflated
     * from XML.
     */
    BalanceLayer(Context context) {
        super(context);
    }
}
