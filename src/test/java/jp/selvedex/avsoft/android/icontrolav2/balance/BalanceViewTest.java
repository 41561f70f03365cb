package jp.selvedex.avsoft.android.icontrolav2.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the ILV level string rests on: distance to level, and the surround-back rule. */
@RunWith(RobolectricTestRunner.class)
public class BalanceViewTest {

	/** Levels the ball sends from the centre (checked without AST flags), then from the left rim. */
	private static String levelsAtLeftRim(String astPattern) throws Exception {
		BalanceView view = new BalanceView(RuntimeEnvironment.getApplication(), null);
		view.start(RuntimeEnvironment.getApplication());
		// A 300 by 300 layout gives the view its size, which the levels are based on.
		view.layout(0, 0, 300, 300);
		// The extra code sits at characters 14 to 15 of the command.
		view.extraCode = "50";
		view.setPattern(astPattern);
		view.sendCommand();
		// The centre string is checked only when no AST flags are set.
		if (astPattern == null) {
			// every rim point is one radius from the centre: level 51 each, the extra code kept
			assertEquals("51515151515151" + "50" + "51515151" + "5050505050", BalanceView.command);
		}
		// Reads the private field pointLeft by name, so renaming it breaks this test.
		Field left = BalanceView.class.getDeclaredField("pointLeft");
		left.setAccessible(true);
		double[] point = (double[]) left.get(view);
		view.cursorX = point[0];
		view.cursorY = point[1];
		view.sendCommand();
		return BalanceView.command;
	}

	@Test
	public void distanceToLevelRunsFrom74OnThePointTo25ADiameterAway() throws Exception {
		String levels = levelsAtLeftRim(null);
		assertEquals("74", levels.substring(6, 8));  // left speaker: on its point
		assertEquals("25", levels.substring(8, 10)); // right speaker: a diameter away
	}

	@Test
	public void surroundBackRuleFollowsTheAstFlags() throws Exception {
		// flags unset: the surround-back level repeats the left surround's (m7 = m6)
		String plain = levelsAtLeftRim(null);
		assertEquals("51", plain.substring(10, 12));
		assertNotEquals("50", plain.substring(12, 14));
		// AST character 30 '1' and 32 '0': m7 keeps its own level and m8 is pinned to 50
		char[] ast = new char[43];
		// Filling with '0' makes character 32 '0' before character 30 is set to '1'.
		Arrays.fill(ast, '0');
		ast[30] = '1';
		String pinned = levelsAtLeftRim(new String(ast));
		assertNotEquals("51", pinned.substring(10, 12));
		assertEquals("50", pinned.substring(12, 14));
	}
}
