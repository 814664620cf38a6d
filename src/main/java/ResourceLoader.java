/*
 * Reads raw resource bytes from the JAR and caches them by numeric id. loadBytesById splits the id
 * into a low 16-bit number and a high 16-bit selector; only selector 0 is read, as "<number>.res"
 * with its 4-byte header skipped. loadBytes reads a named resource whole.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

public final class ResourceLoader {
	
	private static DataInputStream dis;
	
	private static int lastId = -1;
	
	private static int[] resOffs, resLen;
	
	private static Hashtable resCache;
	
	public static byte[] loadBytesById(int resId) {
		if (resId == -1)
			return null;
		
		// cache flow
		if (resCache == null)
			resCache = new Hashtable();
		byte[] b;
		if ((b = (byte[]) resCache.get(new Integer(resId))) != null)
			return b;
		
		// For example, resId 5 reads "5.res", while 0x00010005 has selector 1 and yields null.
		int id = resId & 0xFFFF;
		int fn = (resId >> 16) & 0xFFFF;
		b = null;
		try {
			// from .res
			if (fn == 0) {
				b = readResource(id + ".res", true);
			}
			// Hashtable rejects null values, so a failed read or a nonzero selector throws here.
			// The exception is caught, and only non-null results are ever cached.
			resCache.put(new Integer(resId), b);
			
		} catch (Exception e) {
		}
		return b;
	}
	
	public static byte[] loadBytes(String res) {
		return readResource(res, false);
	}
	
	private static byte[] readResource(String res, boolean skipHeader) {
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// The leading slash makes the name absolute from the JAR root. A missing resource or a
			// read error returns null.
			InputStream is = GameScreen.fonts.getClass().getResourceAsStream("/" + res);
			// skip the 4-byte header
			if (skipHeader)
				is.skip(4);
			int i;
			while ((i = is.read()) != -1)
				os.write(i);
			is.close();
			return os.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Closes any open stream and clears the offset state. The byte cache is not touched.
	 */
	public static void reset() {
		lastId = -1;
		resOffs = null;
		resLen = null;
		try {
			if (dis != null) {
				dis.close();
				dis = null;
			}
		} catch (Exception e) {
		}
	}
}
