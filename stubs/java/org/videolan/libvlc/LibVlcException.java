/*
 * Stand-in for VLC's LibVlcException: thrown when the player cannot be set up
 * (declared by org.videolan.vlc.Util.getLibVlcInstance; the stand-in never throws it).
 */
package org.videolan.libvlc;

public class LibVlcException extends Exception {

	private static final long serialVersionUID = 1L;
}
