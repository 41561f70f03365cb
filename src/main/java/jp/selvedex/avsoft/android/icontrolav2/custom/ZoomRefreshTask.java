/*
 * Runnable that refreshes the given slider's zoomTimer each time it runs.
 */
package jp.selvedex.avsoft.android.icontrolav2.custom;

final class ZoomRefreshTask implements Runnable {

    private EmphasisSliderView slider;

    ZoomRefreshTask(EmphasisSliderView slider) {
        this.slider = slider;
    }

    @Override
    public void run() {
        slider.zoomTimer.refresh();
    }
}
