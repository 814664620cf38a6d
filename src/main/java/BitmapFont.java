/*
 * Measures and draws text for eight font ids, either through a system Font chosen from GameScreen
 * tables or through bitmap glyphs cut from a single sheet image. The system path is used when
 * fontTypes[id] is nonzero, or when bitmap fonts are disabled and the id is not in alwaysBitmap.
 * load(id) must run before stringWidth or drawString, because it fills the per-id metrics arrays
 * and, for bitmap fonts, builds the glyph sprites and the character index. Lookups go through
 * lookUp, and resolveIndex retries with the upper-case character.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class BitmapFont {
	private static int[] heightCorrections;
	private static int[] ascentCorrections;
	private static Sprite[][] glyphs;
	private static char[][] chars;
	private static int[] gapsx;
	public static int[] spsizes;
	public static int[] baselines;
	private static int[] heights;
	private static boolean[] alwaysBitmap;
	private static Hashtable[] wideCharIndex;
	private static int[][] charIndex;
	static {
		// fontMetrics holds four ints per system font, hence offset i << 2. For example, ih=12,
		// r=10 and metric 2 = 2 give heightCorrection 12-10=2 and ascent 12-(10-2)+1=5.
		heightCorrections = new int[GameScreen.fonts.length];
		ascentCorrections = new int[GameScreen.fonts.length];
		// Eight slots, one per font id, matching the length of alwaysBitmap.
		glyphs = new Sprite[8][];
		chars = new char[8][];
		gapsx = new int[8];
		spsizes = new int[8];
		baselines = new int[8];
		heights = new int[8];
		for (int i = 0; i < GameScreen.fonts.length; i++) {
			int offset = i << 2;
			int ih = GameScreen.fontMetrics[offset];
			int r = GameScreen.fontMetrics[offset + 1];
			int a = r - GameScreen.fontMetrics[offset + 2];
			a = ih - a + 1;
			heightCorrections[i] = ih - r;
			ascentCorrections[i] = a;
		}
		// Only id 4 uses its bitmap glyphs even when GameScreen.bitmapFontsEnabled is false.
		alwaysBitmap = new boolean[] { false, false, false, false, true,
				false, false, false };
		wideCharIndex = new Hashtable[8];
		charIndex = new int[8][];
		// accented letters; not referenced anywhere
		char[] accents = { '\u010d', '\u010c', '\u017e', '\u017d', '\u016f', '\u016e', '\u0159', '\u0158', '\u00e9', '\u00c9',
				'\u00e0', '\u00c0', '\u00f3', '\u00d3', '\u00e7', '\u00c7', '\u00e3', '\u00c3', '\u00e1', '\u00c1',
				'\u00fa', '\u00da', '\u00ed', '\u00cd', '\u00f1', '\u00d1', '\u00e2', '\u00c2', '\u00ea', '\u00ca',
				'\u00ee', '\u00cd', '\u00f4', '\u00d4', '\u00fb', '\u00db', '\u00f6', '\u00d6', '\u00e8', '\u00c8',
				'\u00f2', '\u00d2', '\u00fc', '\u00dc', '\u00e4', '\u00c4', '\u00f5', '\u00d5', '\u00f9', '\u00d9' };
	}

	public static void load(int id) {
		// systemFontStyles holds two ints per id: the index into GameScreen.fonts, then a colour
		// (-1 for none) that drawString uses. On this path the space size is the width of 'W'.
		if (GameScreen.fontTypes[id] != 0 || (!GameScreen.bitmapFontsEnabled && !alwaysBitmap[id])) {
			int idf = GameScreen.systemFontStyles[id << 1];
			heights[id] = heightCorrections[idf];
			baselines[id] = ascentCorrections[idf];
			spsizes[id] = GameScreen.fonts[idf].charWidth('W');
			return;
		}
		// Bitmap glyphs are built once per id, so later calls return at once.
		if (glyphs[id] != null)
			return;
		// Any exception is swallowed. If it comes before glyphs[id] is assigned, drawString draws
		// nothing and a later load tries again.
		try {
			// fontSources holds two ints per id: a font record index, then a palette resource id
			// (-1 means none). fontRecords holds two ints per record: the image resource id, then
			// the metrics resource id.
			int idPalette = GameScreen.fontSources[(id << 1) + 1];
			int recInfo = GameScreen.fontSources[id << 1];
			int idData = GameScreen.fontRecords[(recInfo << 1) + 1];
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(ResourceLoader.loadBytesById(idData)));
			gapsx[id] = dis.readByte();
			spsizes[id] = dis.readByte();
			heights[id] = dis.readByte();
			// The stored baseline byte is a signed offset from the height: height 10 and byte -2
			// give a baseline of 8.
			baselines[id] = heights[id] + dis.readByte();
			int count = dis.readByte();
			// After the header comes a UTF string listing the glyph characters in order, then
			// count width bytes, then count (x, y) short pairs giving each glyph's position on the
			// sheet.
			String s = dis.readUTF();
			chars[id] = s.toCharArray();
			byte[] ws = new byte[count];
			short[] xys = new short[count << 1];
			for (int i = 0; i < ws.length; i++)
				ws[i] = dis.readByte();
			for (int i = 0; i < xys.length; i++)
				xys[i] = dis.readShort();
			
			byte[] image = ResourceLoader.loadBytesById(GameScreen.fontRecords[recInfo << 1]);
			Sprite r;
			if (idPalette == -1)
				r = new Sprite(image);
			else {
				byte[] palette = ResourceLoader.loadBytesById(idPalette);
				r = new Sprite(Binding.combineImages(image, palette));
			}
			Sprite[] sa = new Sprite[ws.length];
			for (int i = 0; i < sa.length; i++) {
				// Every glyph shares the sheet image; only its offset and width differ, and its
				// height is the font height.
				sa[i] = new Sprite(r, xys[i << 1], xys[(i << 1) + 1], ws[i], heights[id]);
			}
			glyphs[id] = sa;
			// load only gets here when fontTypes[id] is 0 and bitmaps are enabled or forced, so
			// findChar's guard passes inside initHash.
			initHash(id);
			dis.close();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Codes below 0xFF go in a 255-entry array that starts at -1 for absent characters; wider
	 * codes go in a Hashtable. Because findChar returns the first match, a character listed twice
	 * maps to its first glyph.
	 */
	private static void initHash(int id) {
		wideCharIndex[id] = new Hashtable();
		charIndex[id] = new int[0xff];
		for (int i = 0; i < 0xff; i++)
			charIndex[id][i] = -1;
		
		for (int i = 0; i < chars[id].length; i++) {
			char key = chars[id][i];
			int val = findChar(id, key);
			if (key < 0xFF)
				charIndex[id][key] = val;
			else
				wideCharIndex[id].put(new Integer(key),
						new Integer(val));
		}
	}
	
	/**
	 * Needs initHash to have run for this id. Returns -1 for a character the font lacks.
	 */
	private static int lookUp(int id, char key) {
		if (key < 0xFF)
			return charIndex[id][key];
		Integer ix = (Integer) wideCharIndex[id].get(new Integer(key));
		return ix == null ? -1 : ix.intValue();
	}
	
	/**
	 * Linear scan that returns the first matching position in chars[id].
	 */
	private static int findChar(int id, char ch) {
		if (GameScreen.bitmapFontsEnabled || alwaysBitmap[id])
			for (int i = 0; i < chars[id].length; i++) {
				if (ch == chars[id][i]) {
					return i;
				}
			}
		return -1;
	}

	/**
	 * For a bitmap font, each glyph adds its width plus the gap, and the trailing gap is removed
	 * at the end; spaces and missing glyphs add half the space size. Glyph widths 5 and 6 with gap
	 * 1 give 5+1+6+1-1 = 12. An empty string gives the negated gap.
	 */
	public static int stringWidth(int id, String s) {
		if (GameScreen.fontTypes[id] == -1)
			return Font.getDefaultFont().stringWidth(s);
		if (!GameScreen.bitmapFontsEnabled && !alwaysBitmap[id] || GameScreen.fontTypes[id] != 0)
			return GameScreen.fonts[GameScreen.systemFontStyles[id << 1]].stringWidth(s);
		char[] ca = s.toCharArray();
		int w = 0;
		for (int i = 0; i < ca.length; i++) {
			char c;
			int ix;
			if ((c = ca[i]) == ' ' || (ix = resolveIndex(id, c, lookUp(id, c))) == -1)
				w += spsizes[id] >> 1;
			else
				w += glyphs[id][ix].w + gapsx[id];
		}
		return w - gapsx[id];
	}

	/**
	 * from is inclusive and to is exclusive, as in String.substring.
	 */
	public static int stringWidth(int id, String s, int from, int to) {
		return stringWidth(id, s.substring(from, to));
	}

	// retries with the upper-case character when the glyph is missing or the font is upper-case only
	private static int resolveIndex(int id, char c, int ix) {
		// In an upper-case-only font, even a lower-case glyph that was found is replaced by the
		// upper-case lookup, which may return -1.
		if (ix == -1 || GameScreen.upperCaseOnly[id]) {
			char upper;
			if ((upper = Character.toUpperCase(c)) != '\u00bf')
				c = upper;
			ix = lookUp(id, c);
		}
		return ix;
	}

	public static void drawString(int id, Graphics g, String s, int x, int y,
			int anchor) {
		if (GameScreen.fontTypes[id] == -1)
			return;
		// System path: a right anchor shifts by width-1 so the last pixel lands on x. BASELINE,
		// BOTTOM and VCENTER shift y by the stored height values, and the final draw is lifted by
		// metric 3 of the chosen font.
		if (!GameScreen.bitmapFontsEnabled && !alwaysBitmap[id] || GameScreen.fontTypes[id] != 0) {
			int c = GameScreen.systemFontStyles[(id << 1) + 1];
			int ix = GameScreen.systemFontStyles[id << 1];
			Font f = GameScreen.fonts[ix];
			if ((anchor & Graphics.HCENTER) > 0)
				x -= f.stringWidth(s) >> 1;
			else if ((anchor & Graphics.RIGHT) > 0)
				x -= f.stringWidth(s) - 1;
			if ((anchor & Graphics.BASELINE) > 0)
				y -= heights[id];
			else if ((anchor & Graphics.BOTTOM) > 0)
				y -= heights[id] + 2;
			if ((anchor & Graphics.VCENTER) > 0)
				y -= heights[id] >> 1;
			if (c != -1)
				g.setColor(c);
			g.setFont(f);
			g.drawString(s, x, y - GameScreen.fontMetrics[(ix << 2) + 3], Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (glyphs[id] == null)
			return;
		int l = s.length();
		char[] ca = s.toCharArray();
		if ((anchor & Graphics.HCENTER) > 0)
			x -= stringWidth(id, s) >> 1;
		else if ((anchor & Graphics.RIGHT) > 0)
			x -= stringWidth(id, s) - 1;
		// Bitmap path: BOTTOM and BASELINE are treated alike and move up by height-1.
		if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) > 0)
			y -= heights[id] - 1;
		else if ((anchor & Graphics.VCENTER) > 0)
			y -= heights[id] >> 1;
		// The caller's clip is saved so it can be restored after each glyph is clipped.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		for (int i = 0; i < l; i++) {
			char c;
			if ((c = ca[i]) == ' ') {
				x += spsizes[id] >> 1;
				continue;
			}
			int ix;
			// A character without a glyph is drawn as a black box half a space wide. The Graphics
			// colour stays black afterwards.
			if ((ix = resolveIndex(id, c, lookUp(id, c))) == -1) {
				g.setColor(0x000000);
				g.fillRect(x + 1, y + 1, (spsizes[id] >> 1) - 1, heights[id] - 1);
				x += spsizes[id] >> 1;
			} else {
				Sprite r = glyphs[id][ix];
				// Clipping to the glyph's width and the font height keeps neighbouring glyphs on
				// the shared sheet from showing.
				g.clipRect(x, y, r.w, heights[id]);
				r.draw(g, x, y);
				g.setClip(clipX, clipY, clipW, clipH);
				x += r.w + gapsx[id];
			}
		}
	}
}
