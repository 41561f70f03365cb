/*
 * Runs AvrController in demo mode, where a simulator thread answers the commands, and checks the
 * replies that reach the listener as messages. startDemo keeps querying mute until any reply
 * arrives, then waits briefly and clears the list so leftover replies are not counted. last
 * collects exactly n messages of one kind. After each test the singleton is released and demo mode
 * is turned off.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Demo mode: AvrController's commands answered by the ControlThread simulator. */
@RunWith(RobolectricTestRunner.class)
public class DemoModeTest {

	private final AvrController avr = AvrController.getInstance();
	private final List<Object[]> messages = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		avr.setListener((MessageListener) m -> messages.add(new Object[] { m.what, m.obj }));
		startDemo();
	}

	@After
	public void tearDown() {
		avr.release();
		avr.setDemoMode(false);
	}

	/** Switches demo mode on and waits until the simulator answers. */
	private void startDemo() throws Exception {
		avr.setDemoMode(true);
		// The query is repeated because early ones may go unanswered until the simulator is
		// running. Up to 100 tries at 20 ms give it about 2 s.
		for (int i = 0; i < 100; i++) {
			avr.queryMute();
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			if (!messages.isEmpty()) {
				// The extra 100 ms lets replies to the other repeated queries arrive, so clear()
				// discards them too.
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				messages.clear();
				return;
			}
		}
		fail("the simulator does not answer");
	}

	/** Waits for n messages of what and returns the last one's payload. */
	private Object last(int what, int n) throws Exception {
		Object last = null;
		for (int i = 0; i < 500 && n > 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The loop runs over a copy so entries can be removed from messages inside it.
			for (Object[] m : new ArrayList<>(messages)) {
				// The n > 0 test stops it from taking more than n messages in one pass.
				if ((Integer) m[0] == what && n > 0) {
					messages.remove(m);
					last = m[1];
					n--;
				}
			}
			if (n > 0) {
				Thread.sleep(10);
			}
		}
		// Fails with the number of messages still missing after the 500 rounds.
		assertEquals("messages " + what + " missing", 0, n);
		return last;
	}

	@Test
	public void volumeStaysWithinItsBoundsAndAStepUnmutes() throws Exception {
		for (int i = 0; i < 140; i++) {
			avr.sendVolumeStep(true, 1);
		}
		// 140 steps up give 140 zone-1 messages, the last at 185, so the level stops at 185 rather
		// than passing it. Likewise 190 steps down end at 0.
		assertEquals(185, ((VolumeInfo) last(2, 140)).level);
		for (int i = 0; i < 190; i++) {
			avr.sendVolumeStep(false, 1);
		}
		assertEquals(0, ((VolumeInfo) last(2, 190)).level);
		for (int i = 0; i < 40; i++) {
			avr.sendVolumeStep(true, 2);
		}
		// Zone-2 volume replies come as message 3; forty steps up end at 81.
		assertEquals(81, ((VolumeInfo) last(3, 40)).level);
		avr.sendMuteZone(true, 2);
		assertTrue(((VolumeInfo) last(5, 1)).muted);
		avr.sendVolumeStep(false, 2);
		// A single step down in zone 2 sends a mute-off message 5 as well as level 80.
		assertFalse(((VolumeInfo) last(5, 1)).muted);
		assertEquals(80, ((VolumeInfo) last(3, 1)).level);
	}

	@Test
	public void powerIsKeptPerZone() throws Exception {
		// Switching zone 2 on is reported as message 1 for zone 2. Zone 3 still answers off, and
		// sendPower(false) is reported as message 0 without changing zone 2.
		avr.setPowerState(true, 2);
		PowerInfo zone2 = (PowerInfo) last(1, 1);
		assertTrue(zone2.enabled);
		assertEquals(2, zone2.zone);
		avr.queryPowerState(3);
		assertFalse(((PowerInfo) last(1, 1)).enabled);
		avr.sendPower(false);
		assertFalse(((PowerInfo) last(0, 1)).enabled);
		avr.queryPowerState(2);
		assertTrue(((PowerInfo) last(1, 1)).enabled);
	}

	@Test
	public void theDemoModelSetsTheMasksAndRepliesCarryWhatTheScreensRead() throws Exception {
		// Model 2 and model 0 give different RGC masks, and model 2's input flags come as message
		// 28.
		avr.setDemoModel(2);
		avr.queryRgc();
		assertEquals("110110011110010", ((TextInfo) last(26, 1)).text);
		avr.queryInputFlags(1);
		assertEquals("01001200001000120210000001100000010000000000000000", ((Parameter) last(28, 1)).label);
		avr.setDemoModel(0);
		avr.queryRgc();
		assertEquals("111111111111111", ((TextInfo) last(26, 1)).text);
		avr.queryStreamSsa();
		assertEquals(0, ((Dimensions) last(10, 1)).height);
		avr.queryTunerChannel(0);
		CommandData tuner = (CommandData) last(8, 1);
		assertEquals(0, tuner.commandId);
		assertEquals(1, tuner.parameter);
		avr.queryListeningMode();
		SourceInfo mode = (SourceInfo) last(29, 1);
		// The listening-mode reply must carry icon 0x881 and its entry from modeNames, which must
		// not be empty.
		assertEquals(0x881, mode.icon);
		assertEquals(AvrController.modeNames.get(0x881), mode.name);
		assertTrue(mode.name.length() > 0);
	}

	@Test
	public void aCountdownEndingAfterTheTrackScreenClosedLeavesTheSimulatorAnswering() throws Exception {
		avr.sendIpSetting05();                                 // display mode 5: a countdown falls
		avr.sendIpSetting04();                                 // next track: NoTime comes a second later,
		avr.queryAudioInfo();                                  // while the first list takes 2 s to draw
		avr.sendCloseTimer();                                  // and CLOSETIMER, queued first, drops the countdown
		// 1.5 s lets the countdown end. The mute query must still get a message 4, which shows the
		// simulator keeps answering.
		Thread.sleep(1500);
		avr.queryMute();
		last(4, 1);
	}

	@Test
	public void demoAnswersAgainAfterItsLinkWasDroppedAndDemoSwitchedOn() throws Exception {
		// Dropping link 1 and turning demo off before startDemo checks that demo mode can be
		// switched on again and answers.
		avr.disconnect(1);
		avr.setDemoMode(false);
		startDemo();
	}
}
