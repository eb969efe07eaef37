/*
 * Stand-in for VLC's IVideoPlayer: what LibVLC.attachSurface is given, told the video size through
 * setSurfaceSize (implemented by activity/KeChengBoFangActivity). The stand-in player draws nothing
 * and never calls it.
 */
package org.videolan.libvlc;

public interface IVideoPlayer {

	void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den);
}
