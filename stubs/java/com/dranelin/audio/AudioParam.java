// Stand-in for the camera SDK's AudioParam: audio playback settings.
package com.dranelin.audio;

public class AudioParam {
	public int mFrequency;
	public int mChannel;
	public int mSampBit;
}
