/*
 * Stand-in for VLC's Util helpers used by the player screen: the platform check and the player
 * instance (a new stand-in LibVLC for each call).
 */
package org.videolan.vlc;

import android.os.Build;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;

public class Util {

	private Util() {
	}

	/** 系统是否为 Android 4.0 (ICS) 或更高 */
	public static boolean isICSOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static LibVLC getLibVlcInstance() throws LibVlcException {
		// Real VLC reuses one shared instance, so callers here never share state.
		return new LibVLC();
	}
}
