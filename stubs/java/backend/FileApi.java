/*
 * Part of the backend replacement server, which stands in for the app's own backend (see BackendServer):
 * the files it serves beside the .do endpoints: the avatars uploaded, one small placeholder picture for every other
 * image or video URL named in its replies, and the update APK, with Range support as the app's two-thread download asks.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

class FileApi {

	/** A 16x16 solid blue PNG, made here. */
	static final byte[] PICTURE = picture();

	/** The update package: plain bytes of a fixed, odd size (the installer is not run here). */
	static final byte[] APK = new byte[200 * 1024 + 1];

	private static byte[] picture() {
		try {
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 16; x++)
				for (int y = 0; y < 16; y++)
					img.setRGB(x, y, 0x3366CC);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			javax.imageio.ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			return new byte[0];
		}
	}

	/** The picture at that address: an uploaded one under /imgserver/ by its file name, else the placeholder. */
	static byte[] picture(String path) {
		synchronized (Store.class) {
			JSONObject up = Store.find("pictures", "name", path.replaceFirst("^/imgserver/", ""));
			// Any name not uploaded here, video addresses included, gets this same blue square,
			// whereas the app's real backend serves the actual picture or video.
			return up == null ? PICTURE : Base64.getDecoder().decode(up.optString("data"));
		}
	}

	static void apk(HttpExchange ex) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null || !range.startsWith("bytes=")) {
			BackendServer.send(ex, 200, "application/vnd.android.package-archive", APK);
			return;
		}
		String[] r = range.substring(6).split("-", -1);
		int start = Integer.parseInt(r[0].trim());
		int end = r.length > 1 && !r[1].trim().isEmpty() ? Math.min(Integer.parseInt(r[1].trim()), APK.length - 1) : APK.length - 1;
		// Whole or by range, the bytes are always this fixed array, so a download gets the right
		// length and ranges, but no installable update package as the real backend serves.
		byte[] part = java.util.Arrays.copyOfRange(APK, start, end + 1);
		ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + APK.length);
		BackendServer.send(ex, 206, "application/vnd.android.package-archive", part);
	}
}
