/*
 * Wraps an Image as a drawable region. A sprite either owns a whole decoded image, or views a w×h
 * rectangle at (ax, ay) of another sprite's shared image. draw places the image so the region's
 * top-left lands at (x, y) without clipping, so callers must set the clip, as drawClipped and
 * BitmapFont do.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {
	private Image image;
	private int ax;
	private int ay;
	public int w;
	public int h;

	public Sprite(byte[] data, int width, int height) {
		loadImage(data);
		image = scaleImage(image, width, height);
		w = width;
		h = height;
	}

	/**
	 * Nearest-neighbour scaling that clips to one destination pixel and shifts the source so the
	 * pixel at x*srcWidth/width lands there. With source width 20 and target width 10, destination
	 * x=3 draws at offset -3, showing source pixel 6.
	 */
	private static Image scaleImage(Image srcImage, int width, int height) {
		int srcWidth = srcImage.getWidth();
		int srcHeight = srcImage.getHeight();

		Image scaledImage = Image.createImage(width, height);
		Graphics g = scaledImage.getGraphics();

		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				g.setClip(x, y, 1, 1);
				g.drawImage(srcImage, x - x * srcWidth / width, y - y * srcHeight / height, Graphics.TOP | Graphics.LEFT);
			}
		}
		return scaledImage;
	}

	public Sprite(byte[] data) {
		loadImage(data);
	}

	/**
	 * If decoding fails, image stays null and w and h stay 0.
	 */
	private void loadImage(byte[] data) {
		try {
			image = Image.createImage(data, 0, data.length);
			w = image.getWidth();
			h = image.getHeight();
		} catch (Exception e) {
		}
	}

	/**
	 * The offsets are taken relative to the shared image itself; src's own ax and ay are not
	 * added.
	 */
	public Sprite(Sprite src, int x, int y, int width, int height) {
		w = width;
		h = height;
		image = src.image;
		ax = x;
		ay = y;
	}

	/**
	 * Frames are w/columns wide and full height, and the frame count is w/ww, which can exceed
	 * columns. For example, w=10 and columns=4 give ww=2 and five frames.
	 */
	public final Sprite[] split(int columns) {
		int ww = w / columns;
		int wh = h;
		int sw = w / ww;
		int sh = h / wh;
		int i = 0;
		Sprite[] sa = new Sprite[sw * sh];
		for (int y = 0; y < sh; y++)
			for (int x = 0; x < sw; x++)
				sa[i++] = new Sprite(this, x * ww, y * wh, ww, wh);
		return sa;
	}

	/**
	 * Intersects the clip with the sprite's rectangle, draws, then restores the caller's clip.
	 */
	public final void drawClipped(Graphics g, int x, int y) {
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.clipRect(x, y, w, h);
		g.drawImage(image, x - ax, y - ay, Graphics.TOP | Graphics.LEFT);
		g.setClip(cx, cy, cw, ch);
	}
	
	public final void draw(Graphics g, int x, int y) {
		g.drawImage(image, x - ax, y - ay, Graphics.TOP | Graphics.LEFT);
	}
}
