/*
 * Runs the game screen: the constructor loads fonts 0 to 7, builds the background from resource
 * BACKGROUND, links a PROGRAM title over an EXIT item, shows itself and starts a thread that
 * repaints every 50 ms while running is true and paused is false. A key pressed while paused only
 * resumes; FIRE on EXIT ends the midlet. combineImages rebuilds a PNG around a new palette.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class Binding extends GameScreen implements Runnable {
	public static boolean paused;
	public static boolean running;

	// image slots of the game screen; slot 0 holds the background
	private static Sprite[] slots = new Sprite[1];

	private static final int BACKGROUND = 1;

	private Main midlet;
	private MenuItem menu;
	private MenuItem selected;

	public Binding(Main midlet) {
		this.midlet = midlet;
		for (int id = 0; id < 8; id++)
			BitmapFont.load(id);
		slots[0] = new Sprite(ResourceLoader.loadBytesById(BACKGROUND), getWidth(), getHeight());
		menu = new MenuItem("PROGRAM", null, 4);
		selected = new MenuItem("EXIT", null, 0);
		menu.child = selected;
		selected.parent = menu;
		Display.getDisplay(midlet).setCurrent(this);
		// Set before the thread starts, or run would see false and end at once.
		running = true;
		new Thread(this).start();
	}

	public static void clearSlot(int n) {
		slots[n] = null;
	}

	// the PNG image with the data of its PLTE chunk replaced by palette
	public static byte[] combineImages(byte[] image, byte[] palette) {
		// Skips the 8-byte PNG signature, then hops from chunk to chunk to PLTE, each hop being
		// the length plus 12 for the length, type and CRC fields; with no PLTE chunk, readInt runs
		// off the array and throws.
		int p = 8;
		while (readInt(image, p + 4) != 0x504C5445)
			p += readInt(image, p) + 12;
		int rest = p + readInt(image, p) + 12;
		int end = p + 8 + palette.length;
		byte[] out = new byte[end + 4 + image.length - rest];
		System.arraycopy(image, 0, out, 0, p + 8);
		System.arraycopy(palette, 0, out, p + 8, palette.length);
		System.arraycopy(image, rest, out, end + 4, image.length - rest);
		writeInt(out, p, palette.length);
		// CRC-32 of the new chunk's type and data, from p + 4 to end, stored inverted at end; e.g.
		// PLTE at 33 with a 9-byte palette puts the CRC at 50 to 53 and the old tail from 54.
		int crc = -1;
		for (int i = p + 4; i < end; i++) {
			crc ^= out[i] & 0xFF;
			for (int k = 0; k < 8; k++)
				crc = (crc >>> 1) ^ (0xEDB88320 & -(crc & 1));
		}
		writeInt(out, end, ~crc);
		return out;
	}

	private static int readInt(byte[] b, int i) {
		return (b[i] & 0xFF) << 24 | (b[i + 1] & 0xFF) << 16 | (b[i + 2] & 0xFF) << 8 | b[i + 3] & 0xFF;
	}

	private static void writeInt(byte[] b, int i, int v) {
		for (int k = 0; k < 4; k++)
			b[i + k] = (byte) (v >> (24 - 8 * k));
	}

	public void run() {
		while (running) {
			if (!paused)
				repaint();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (slots[0] != null)
			slots[0].draw(g, 0, 0);
		// Rows start a third of the way down and step an eighth of the height: 106, then 146, on a
		// screen 320 high.
		int y = getHeight() / 3;
		for (MenuItem m = menu; m != null; m = m.child) {
			BitmapFont.drawString(m.selectable ? 1 : 4, g, m.name, getWidth() >> 1, y,
					Graphics.HCENTER | Graphics.TOP);
			y += getHeight() >> 3;
		}
	}

	protected void keyPressed(int keyCode) {
		if (paused) {
			paused = false;
			return;
		}
		if (getGameAction(keyCode) == FIRE && "EXIT".equals(selected.name)) {
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		}
	}
}
