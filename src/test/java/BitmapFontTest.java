/*
 * Tests measuring and drawing bitmap fonts on a headless emulator, with fonts 0 and 1 loaded once.
 * draw fills a 100 by 12 image blue, draws the string at y 0 and returns pixel row 4 with alpha
 * masked off, so each test reads colours column by column. The tests cover widths, case folding,
 * missing glyphs, anchors, system-font fallback, hidden fonts, palettes, resource loading and
 * sprite cells.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

public class BitmapFontTest {
	static final int BLUE = 0x0000FF, WHITE = 0xFFFFFF, HIGHLIGHT = 0xFFD000;

	@BeforeClass
	public static void fonts() {
		Headless.main(new String[0]);
		BitmapFont.load(0);
		BitmapFont.load(1);
	}

	// one row of pixels, through the glyphs, of s drawn at x in font id on blue
	static int[] draw(int id, String s, int x, int anchor) {
		Image image = blue();
		BitmapFont.drawString(id, image.getGraphics(), s, x, 0, anchor | Graphics.TOP);
		return row(image);
	}

	static Image blue() {
		Image image = Image.createImage(100, 12);
		Graphics g = image.getGraphics();
		g.setColor(BLUE);
		g.fillRect(0, 0, 100, 12);
		return image;
	}

	static int[] row(Image image) {
		int[] rgb = new int[100];
		image.getRGB(rgb, 0, 100, 0, 4, 100, 1);
		for (int i = 0; i < rgb.length; i++)
			rgb[i] &= 0xFFFFFF;
		return rgb;
	}

	@Test
	public void widthIsGlyphsGapsAndHalfSpaces() {
		// E, X and T are 5 wide, I 2, the gap 1, the space 6
		assertEquals(20, BitmapFont.stringWidth(0, "EXIT"));
		// The space adds half its 6, that is 3, with no gap of its own, against EXIT's
		// 5+1+5+1+2+1+5 = 20.
		assertEquals(5 + 1 + 5 + 1 + 3 + 2 + 1 + 5, BitmapFont.stringWidth(0, "EX IT"));
		assertEquals(20, BitmapFont.stringWidth(0, "AEXITA", 1, 5));
		// Id 4 has type 1 and systemFontStyles[8] is 1, so it measures with fonts[1].
		assertEquals(GameScreen.fonts[1].stringWidth("EXIT"), BitmapFont.stringWidth(4, "EXIT", 0, 4));
	}

	@Test
	public void lowerCaseIsUpperCase() {
		assertEquals(BitmapFont.stringWidth(0, "EXIT"), BitmapFont.stringWidth(0, "exit"));
		assertArrayEquals(draw(0, "EXIT", 0, Graphics.LEFT), draw(0, "exit", 0, Graphics.LEFT));
	}

	@Test
	public void missingCharDrawsBlackBox() {
		int[] hash = draw(0, "#", 10, Graphics.LEFT);
		// The box leaves column x, 10, blue and starts at 11; a char past the glyph range gets the
		// same box.
		assertEquals(BLUE, hash[10]);
		assertEquals(0x000000, hash[11]);
		assertEquals(0x000000, draw(0, "\u0100", 10, Graphics.LEFT)[11]);
	}

	@Test
	public void anchorsPlaceTheTextByItsWidth() {
		int[] centred = draw(0, "EXIT", 50, Graphics.HCENTER);
		// Centred on 50, the 20-wide text starts at 40; RIGHT puts its last lit column at 50
		// itself.
		assertEquals(BLUE, centred[39]);
		assertEquals(WHITE, centred[40]);
		int[] right = draw(0, "EXIT", 50, Graphics.RIGHT);
		assertEquals(WHITE, right[50]);
		assertEquals(BLUE, right[51]);
	}

	@Test
	public void systemFontWhenBitmapsAreOffAndNothingWhenHidden() {
		try {
			GameScreen.bitmapFontsEnabled = false;
			assertEquals(GameScreen.fonts[0].stringWidth("EXIT"), BitmapFont.stringWidth(0, "EXIT"));
			GameScreen.bitmapFontsEnabled = true;
			GameScreen.fontTypes[2] = -1;
			int[] hidden = draw(2, "EXIT", 0, Graphics.LEFT);
			for (int i = 0; i < hidden.length; i++)
				assertEquals(BLUE, hidden[i]);
		} finally {
			GameScreen.bitmapFontsEnabled = true;
			GameScreen.fontTypes[2] = 1;
		}
	}

	@Test
	public void paletteColoursTheHighlightFont() {
		assertEquals(WHITE, draw(0, "E", 0, Graphics.LEFT)[0]);
		// Font 1 has palette resource 4, so its E comes out HIGHLIGHT where font 0's is white.
		assertEquals(HIGHLIGHT, draw(1, "E", 0, Graphics.LEFT)[0]);
	}

	@Test
	public void resourcesLoadByIdAndByName() {
		assertNull(ResourceLoader.loadBytesById(99));
		// The named file is four bytes longer than the bytes returned for id 2, and an unknown id
		// gives null.
		assertEquals(ResourceLoader.loadBytesById(2).length + 4, ResourceLoader.loadBytes("2.res").length);
	}

	@Test
	public void splitCellsDrawOnlyThemselves() {
		Sprite sheet = new Sprite(ResourceLoader.loadBytesById(3));
		Sprite[] columns = sheet.split(sheet.w);
		Image image = blue();
		// column 4 is the last of A's box, the column before it also A's
		columns[4].drawClipped(image.getGraphics(), 10, 0);
		int[] rgb = row(image);
		// Column 9 stays blue, so the cell is clipped to itself even though its neighbour is also
		// A.
		assertEquals(BLUE, rgb[9]);
		assertEquals(WHITE, rgb[10]);
	}
}
