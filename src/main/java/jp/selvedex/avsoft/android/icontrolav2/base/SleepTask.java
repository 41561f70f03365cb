/*
 * Runnable that calls BaseActivity.enterSleep, which acts only when sleepState is 1.
 */
package jp.selvedex.avsoft.android.icontrolav2.base;

final class SleepTask implements Runnable {
	@Override
	public final void run() {
    	BaseActivity.enterSleep();
	}
}
