import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

public abstract class GameScreen extends Canvas {
	// the system fonts, indexed by systemFontStyles[id << 1]
	public static Font[] fonts = {
			Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
			Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE) };

	// per system font: height, descent, ascent correction, vertical shift
	public static int[] fontMetrics = new int[fonts.length << 2];

	// per font id: 0 = bitmap font, -1 = hidden, other = system font
	public static int[] fontTypes = { 0, 0, 1, 1, 1, 1, 1, 1 };

	public static boolean bitmapFontsEnabled = true;

	// per font id: system font index, colour of the system font (-1 = current)
	public static int[] systemFontStyles = { 0, -1, 0, -1, 1, 0xFFFFFF, 0, 0xFFFFFF,
			1, 0xFFFFFF, 0, 0xFFFF00, 0, -1, 1, -1 };

	// per font id: font record, palette resource (-1 = none)
	public static int[] fontSources = { 0, -1, 0, 4, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1 };

	// per font record: glyph sheet resource, font data resource
	public static int[] fontRecords = { 3, 2 };

	// per font id: upper-case only
	public static boolean[] upperCaseOnly = { true, true, false, false, false, false, false, false };

	static {
		// Each system font takes 4 entries, so font i starts at i << 2; entries 2 and 3 stay 0
		// here.
		for (int i = 0; i < fonts.length; i++) {
			fontMetrics[i << 2] = fonts[i].getHeight();
			// The descent is the part of the height below the baseline.
			fontMetrics[(i << 2) + 1] = fonts[i].getHeight() - fonts[i].getBaselinePosition();
		}
	}
}
