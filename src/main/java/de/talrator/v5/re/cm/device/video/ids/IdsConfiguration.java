/*
 * Holds codec type, width and height for two video profiles, read by IdsCameraSrv to choose a
 * camera profile. Every field starts at -1, and a value that was never set stays -1, so a check
 * such as codec2 <= 0 detects a missing second profile.
 */
package de.talrator.v5.re.cm.device.video.ids;

public final class IdsConfiguration {
	
	private int codec1 = -1;
	private int width1 = -1;
	private int height1 = -1;
	private int codec2 = -1;
	private int width2 = -1;
	private int height2 = -1;
	
	public final int getCodec1() {
		return codec1;
	}
	
	public final void setCodec1(int mCodec1) {
		codec1 = mCodec1;
	}
	
	public final int getWidth1() {
		return width1;
	}
	
	public final void setWidth1(int mWidth1) {
		width1 = mWidth1;
	}
	
	public final int getHeight1() {
		return height1;
	}
	
	public final void setHeight1(int mHeight1) {
		height1 = mHeight1;
	}
	
	public final int getCodec2() {
		return codec2;
	}
	
	public final void setCodec2(int mCodec2) {
		codec2 = mCodec2;
	}
	
	public final int getWidth2() {
		return width2;
	}
	
	public final void setWidth2(int mWidth2) {
		width2 = mWidth2;
	}
	
	public final int getHeight2() {
		return height2;
	}
	
	public final void setHeight2(int mHeight2) {
		height2 = mHeight2;
	}
}
