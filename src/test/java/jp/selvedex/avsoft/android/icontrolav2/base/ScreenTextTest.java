/*
 * Checks, in demo mode and with native graphics so that drawing produces real pixels, that text on
 * three screens can be read. Typed text must contrast with its field's own background, and the
 * title bar's buttons and title must be neither clipped nor covered. contrast draws an EditText
 * into a bitmap and compares the text colour with one background pixel using the WCAG contrast
 * ratio of relative luminances. The title test compares each view's global visible rect with its
 * size, then checks the bar's later children for overlap. StandInLink is disconnected after each
 * test.
 */
package jp.selvedex.avsoft.android.icontrolav2.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.StandInLink;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.control.InputSelActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.InputEditActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.ManualIpSettingActivity;

/**
 * Text that must be read on the screens, in demo mode, drawn as the host draws it: what is typed in
 * a field (manual IP, input edit), and the title bar's buttons and title (every screen's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTextTest {

	@Before
	public void demo() {
		AvrController.getInstance().setDemoMode(true);
	}

	@After
	public void release() {
		StandInLink.disconnect();
	}

	/**
	 * WCAG relative luminance. Each channel is scaled to 0..1 and linearised: values up to 0.03928
	 * are divided by 12.92, larger ones become ((c + 0.055) / 1.055)^2.4. The results are weighted
	 * 0.2126, 0.7152 and 0.0722. White gives 1.0 and black gives 0.
	 */
	private static double luminance(int colour) {
		double sum = 0;
		double[] weight = { 0.2126, 0.7152, 0.0722 };
		int[] channel = { Color.red(colour), Color.green(colour), Color.blue(colour) };
		for (int i = 0; i < 3; i++) {
			double c = channel[i] / 255.0;
			sum += weight[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
		}
		return sum;
	}

	/** The field's text colour against the field's own background as drawn, beside the text. */
	private static double contrast(EditText field) {
		// createBitmap throws on a width or height of 0, so the field must already be laid out,
		// which setup and the run before each call provide.
		Bitmap drawn = Bitmap.createBitmap(field.getWidth(), field.getHeight(), Bitmap.Config.ARGB_8888);
		field.draw(new Canvas(drawn));
		// The background is sampled 8 px in from the right edge, at half height, where short
		// left-aligned text such as "10" does not reach.
		double text = luminance(field.getCurrentTextColor()), back = luminance(drawn.getPixel(field.getWidth() - 8, field.getHeight() / 2));
		// Contrast ratio (lighter + 0.05) / (darker + 0.05). White text on black gives 1.05 / 0.05
		// = 21, identical colours give 1, and the tests require at least 3.
		return (Math.max(text, back) + 0.05) / (Math.min(text, back) + 0.05);
	}

	@Test
	public void typedTextShowsOnItsField() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManualIpSettingActivity.class).putExtra("TYPE", "AVR");
		ManualIpSettingActivity manual = Robolectric.buildActivity(ManualIpSettingActivity.class, intent).setup().get();
		EditText digits = manual.findViewById(R.id.ip_one);
		digits.setText("10");
		// Lets the typed text be laid out and drawn before the field is sampled.
		StandInLink.run(manual, 100);
		assertTrue(contrast(digits) >= 3);

		InputEditActivity edit = Robolectric.buildActivity(InputEditActivity.class).setup().get();
		// The edit field may appear only after the screen has run for a while, so the test waits
		// until findViewById finds it.
		StandInLink.await(edit, () -> edit.findViewById(R.id.input_activity_edit_input) != null);
		assertTrue(contrast(edit.findViewById(R.id.input_activity_edit_input)) >= 3);
	}

	@Test
	public void titleBarButtonsAndTitleShowWhole() {
		InputSelActivity select = Robolectric.buildActivity(InputSelActivity.class).setup().get();
		// 300 ms of running lets the title bar finish layout before the rects are measured.
		StandInLink.run(select, 300);
		View title = select.findViewById(R.id.mainTitle);
		for (View shown : new View[] { select.findViewById(R.id.mainLeft), select.findViewById(R.id.mainRight), title }) {
			Rect visible = new Rect();
			// getGlobalVisibleRect returns false when no part of the view is visible, which
			// already fails the check.
			assertTrue(shown.getGlobalVisibleRect(visible));
			assertEquals(shown.getHeight(), visible.height());      // not clipped by the title bar
			assertEquals(shown.getWidth(), visible.width());
		}
		Rect words = new Rect();
		title.getHitRect(words);
		ViewGroup bar = (ViewGroup) title.getParent();
		// Children after the title in the bar are drawn over it. A visible one that overlaps the
		// title's hit rect and has a background would hide the words; overlapping views without a
		// background are allowed.
		for (int i = bar.indexOfChild(title) + 1; i < bar.getChildCount(); i++) { // drawn over the title
			View over = bar.getChildAt(i);
			Rect covers = new Rect();
			over.getHitRect(covers);
			assertFalse(over.getVisibility() == View.VISIBLE && Rect.intersects(words, covers) && over.getBackground() != null);
		}
	}
}
