/*
 * Tests drive the game screen on a headless emulator started once, whose display repaint listener
 * bumps a volatile counter that repaintsIn samples across a sleep. start waits up to two seconds
 * for one serial call on the midlet's display, carrying on even on timeout, then casts the current
 * screen to Binding. pixel paints the screen into an off-screen image and reads one pixel with
 * alpha masked off.
 */
import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.DeviceImpl;

public class BindingTest {
	static final int BACKGROUND = 0x203050;
	static volatile int repaints;

	@BeforeClass
	public static void device() {
		Headless.main(new String[0]);
		DeviceImpl.getEmulatorContext().getDisplayComponent().addDisplayRepaintListener(new DisplayRepaintListener() {
			public void repaintInvoked(MutableImage image) {
				repaints++;
			}
		});
	}

	// the screen that the start put on the display, once the display has shown it
	static Binding start(Main midlet) throws InterruptedException {
		Display display = Display.getDisplay(midlet);
		CountDownLatch shown = new CountDownLatch(1);
		display.callSerially(shown::countDown);
		shown.await(2, TimeUnit.SECONDS);
		return (Binding) display.getCurrent();
	}

	static int pixel(Binding b, int x, int y) {
		Image image = Image.createImage(b.getWidth(), b.getHeight());
		b.paint(image.getGraphics());
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	static int repaintsIn(int ms) throws InterruptedException {
		int before = repaints;
		Thread.sleep(ms);
		return repaints - before;
	}

	@Test
	public void startShowsRunningGameScreen() throws InterruptedException {
		assertNotNull(start(new Main()));
		assertTrue(Binding.running);
	}

	@Test
	public void backgroundFillsTheScreen() throws InterruptedException {
		Binding b = start(new Main());
		assertEquals(BACKGROUND, pixel(b, b.getWidth() - 1, b.getHeight() - 1));
	}

	@Test
	public void pauseStopsRepaintingUntilAKey() throws InterruptedException {
		Main midlet = new Main();
		Binding b = start(midlet);
		midlet.pauseApp();
		// Discards repaints still in flight from before the pause, so the next 300 ms should see
		// none.
		repaintsIn(100);
		assertEquals(0, repaintsIn(300));
		b.keyPressed(b.getKeyCode(Canvas.UP));
		assertFalse(Binding.paused);
		// The key only clears paused, after which the 50 ms loop repaints again.
		assertTrue(repaintsIn(300) > 0);
	}

	@Test
	public void fireOnExitEndsTheGame() throws InterruptedException {
		Binding b = start(new Main());
		b.keyPressed(b.getKeyCode(Canvas.FIRE));
		assertFalse(Binding.running);
		// After exit, the corner must show the black fill that paint draws first rather than the
		// background.
		assertEquals(0x000000, pixel(b, 0, 0));
	}

	@Test
	public void titleKindsAreNotSelectable() {
		// Every title kind must come out non-selectable, while kind 0 is selectable.
		int[] kinds = { 4, 6, 7, 8 };
		for (int i = 0; i < kinds.length; i++)
			assertFalse(new MenuItem("T", null, kinds[i]).selectable);
		assertTrue(new MenuItem("EXIT", null, 0).selectable);
	}
}
