package jp.selvedex.avsoft.android.icontrolav2.custom;

/**
 * Runnable that refreshes the zoom timer of the given slider.
 */
final class ControllerHideTask implements Runnable {

    private EmphasisSliderView slider;

    ControllerHideTask(EmphasisSliderView slider) {
        this.slider = slider;
    }

    @Override
    public void run() {
        slider.zoomTimer.refresh();
    }
}
