import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

public abstract class GameScreen extends Canvas {
	// the system fonts, indexed by keyCodeQueue[id << 1]
	public static Font[] fonts = {
			Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
			Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE) };

	// per system font: height, descent, ascent correction, vertical shift
	public static int[] counters = new int[fonts.length << 2];

	// per font id: 0 = bitmap font, -1 = hidden, other = system font
	public static int[] colorSlots = { 0, 0, 1, 1, 1, 1, 1, 1 };

	public static boolean musicEnabled = true;

	// per font id: system font index, colour of the system font (-1 = current)
	public static int[] keyCodeQueue = { 0, -1, 0, -1, 1, 0xFFFFFF, 0, 0xFFFFFF,
			1, 0xFFFFFF, 0, 0xFFFF00, 0, -1, 1, -1 };

	// per font id: font record, palette resource (-1 = none)
	public static int[] buttonTimes = { 0, -1, 0, 4, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1 };

	// per font record: glyph sheet resource, font data resource
	public static int[] buttonStates = { 3, 2 };

	// per font id: upper-case only
	public static boolean[] flags = { true, true, false, false, false, false, false, false };

	static {
		for (int i = 0; i < fonts.length; i++) {
			counters[i << 2] = fonts[i].getHeight();
			counters[(i << 2) + 1] = fonts[i].getHeight() - fonts[i].getBaselinePosition();
		}
	}
}
