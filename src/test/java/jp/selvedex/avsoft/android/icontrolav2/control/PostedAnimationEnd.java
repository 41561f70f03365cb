package jp.selvedex.avsoft.android.icontrolav2.control;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part that Robolectric's view animations leave out: on a device a View hands the end
 * of its animation to the listener through the UI thread's handler, after the frame, so a listener
 * may restart the animation it is told about (BdpMenuActivity's held key does). Robolectric calls
 * the listener inside the frame, where such a restart ends again at once, for ever.
 */
@Implements(Animation.class)
public class PostedAnimationEnd {

	@RealObject
	private Animation real;

	@Implementation
	protected void dispatchAnimationEnd() {
		new Handler(Looper.getMainLooper()).post(() -> reflector(AnimationReflector.class, real).dispatchAnimationEnd());
	}

	@ForType(Animation.class)
	interface AnimationReflector {
		@Direct
		void dispatchAnimationEnd();
	}
}
