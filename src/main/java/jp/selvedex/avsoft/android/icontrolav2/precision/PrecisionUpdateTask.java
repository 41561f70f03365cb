/*
 * Runnable that makes the precision activity's content visible, sets its timedOut flag and
 * refreshes the page selected by the static PrecisionActivity.pageIndex. Pages 0, 1, 2 and 4 each
 * call their own update method, while page 3 checks options 0, 1 and 2 in turn. Any other index
 * only shows the content and sets the flag.
 */
package jp.selvedex.avsoft.android.icontrolav2.precision;

/**
 * Refreshes the precision page for the current mode.
 */
final class PrecisionUpdateTask implements Runnable {
    private PrecisionActivity activity;

    PrecisionUpdateTask(final PrecisionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.setContentVisible(true);
        this.activity.timedOut = true;

        // Update the corresponding UI for current mode.
        switch (PrecisionActivity.pageIndex) {
            case 0:
                this.activity.updatePqlsPage();
                break;

            case 1:
                this.activity.updatePhasePage();
                break;

            case 2:
                this.activity.updateLevelPage();
                break;

            case 3:
                this.activity.checkOption(0);
                this.activity.checkOption(1);
                this.activity.checkOption(2);
                break;

            case 4:
                this.activity.updateSpeakerPage();
                break;

            default:
                break;
        }
    }
}
