package com.pocketdigi.utils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * Replacement for the LAME JNI wrapper: raw big-endian 16-bit PCM to MP3, encoded by jump3r, a
 * pure-Java port of LAME (it needs javax.sound.sampled, which the JVM has and Android has not).
 */
public class FLameUtils {
	private final int channels;
	private final int sampleRate;
	private final int bitRate;

	public FLameUtils(int numChannels, int sampleRate, int bitRate) {
		this.channels = numChannels;
		this.sampleRate = sampleRate;
		this.bitRate = bitRate;
	}

	/** Returns false when the raw file can't be read or the MP3 can't be written. */
	public boolean raw2mp3(String rawPath, String mp3Path) {
		DataInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new DataInputStream(new FileInputStream(rawPath));
			out = new FileOutputStream(mp3Path);
			LameEncoder encoder = new LameEncoder(new AudioFormat(sampleRate, 16, channels, true, true), bitRate,
					channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
					LameEncoder.QUALITY_MIDDLE, false);
			byte[] pcm = new byte[encoder.getPCMBufferSize()];
			byte[] mp3 = new byte[encoder.getMP3BufferSize()];
			int length = pcm.length;
			while (length == pcm.length) {
				length = 0;
				try {
					for (; length < pcm.length; length += 2) {
						pcm[length] = in.readByte();
						pcm[length + 1] = in.readByte();
					}
				} catch (EOFException end) {
					// the last, shorter block
				}
				out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, length, mp3));
			}
			out.write(mp3, 0, encoder.encodeFinish(mp3));
			encoder.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
