/*
 * Opens the movie screen on page 3 with no SD card. It checks that the page's raw movie is copied
 * under the app's files directory and started in the VideoView. The copy is compared byte for byte
 * with the raw resource.
 */
package jp.selvedex.avsoft.android.icontrolav2.precision;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.VideoView;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVideoView;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.StandInLink;

/** The movie screen copies its page's movie to storage and starts playing it. */
@RunWith(RobolectricTestRunner.class)
public class PrecisionMovieActivityTest {

	@Test
	public void copiesThePagesMovieAndStartsIt() throws Exception {
		StandInLink.prepareHost();
		// no SD card: the movie goes to the app's files (MODE_WORLD_READABLE), with room for it
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100000, 100000, 100000);
		// Page 3 is the one whose movie is presision_virtual_speakers; the field is static, so
		// PrecisionActivityTest resets it.
		PrecisionBaseActivity.pageIndex = 3;
		PrecisionMovieActivity activity = Robolectric.buildActivity(PrecisionMovieActivity.class).setup().get();
		ViewGroup layout = activity.findViewById(R.id.dualview_layout);
		// The VideoView is the last child of the dual view layout.
		VideoView movie = (VideoView) layout.getChildAt(layout.getChildCount() - 1);
		ShadowVideoView shadow = shadowOf(movie);
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		String path = shadow.getVideoPath();
		assertEquals(true, path.endsWith("/presision_virtual_speakers.mp4"));
		// Comparing every byte with the raw resource makes a partial copy fail.
		try (InputStream raw = activity.getResources().openRawResource(R.raw.presision_virtual_speakers)) {
			assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(Paths.get(path)));
		}
	}
}
