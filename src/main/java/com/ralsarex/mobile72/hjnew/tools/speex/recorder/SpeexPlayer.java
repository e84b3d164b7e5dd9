package com.ralsarex.mobile72.hjnew.tools.speex.recorder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import org.xiph.speex.SpeexDecoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;

/**
 * Plays an Ogg Speex (.spx) voice file on its own thread through an AudioTrack. The pages of the
 * file are read here; the frames are decoded with JSpeex.
 */
public class SpeexPlayer {

	private final String mFileName;
	private volatile boolean mPlaying;
	private Thread mThread;

	public SpeexPlayer(String fileName) {
		mFileName = fileName;
	}

	public void startPlay() {
		mPlaying = true;
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				play();
			}
		});
		mThread.start();
	}

	/**
	 * Stops a playback that runs; the thread ends after the frame it is writing.
	 */
	public void endPlay() {
		mPlaying = false;
	}

	public boolean isAlive() {
		return mThread != null && mThread.isAlive();
	}

	private void play() {
		AudioTrack track = null;
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(mFileName)));
			try {
				byte[] pageHeader = new byte[27];
				ByteArrayOutputStream packet = new ByteArrayOutputStream();
				SpeexDecoder decoder = null;
				byte[] pcm = null;
				int framesPerPacket = 1;
				int packetNo = 0;
				while (mPlaying) {
					try {
						in.readFully(pageHeader);
					} catch (EOFException e) {
						break;
					}
					// An Ogg page: 27 header bytes, then the segment table, then the segments. A
					// segment of 255 bytes goes on in the next one (even on the next page).
					byte[] segments = new byte[pageHeader[26] & 0xff];
					in.readFully(segments);
					for (int i = 0; i < segments.length && mPlaying; i++) {
						byte[] segment = new byte[segments[i] & 0xff];
						in.readFully(segment);
						packet.write(segment, 0, segment.length);
						if (segment.length == 255) {
							continue;
						}
						byte[] data = packet.toByteArray();
						packet.reset();
						if (packetNo == 0) {
							// The Speex header: rate, mode, channels and frames per packet.
							int rate = readInt(data, 36);
							int channels = readInt(data, 48);
							framesPerPacket = Math.max(1, readInt(data, 64));
							decoder = new SpeexDecoder();
							decoder.init(readInt(data, 40), rate, channels, true);
							pcm = new byte[640 * 2 * channels * framesPerPacket];
							int channelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO
									: AudioFormat.CHANNEL_OUT_MONO;
							track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, channelConfig,
									AudioFormat.ENCODING_PCM_16BIT,
									AudioTrack.getMinBufferSize(rate, channelConfig, AudioFormat.ENCODING_PCM_16BIT),
									AudioTrack.MODE_STREAM);
							track.play();
						} else if (packetNo > 1) {
							// Packet 1 holds the comments.
							decoder.processData(data, 0, data.length);
							for (int f = 1; f < framesPerPacket; f++) {
								decoder.processData(false);
							}
							track.write(pcm, 0, decoder.getProcessedData(pcm, 0));
						}
						packetNo++;
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (track != null) {
				track.stop();
				track.release();
			}
		}
	}

	private static int readInt(byte[] data, int offset) {
		return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16
				| (data[offset + 3] & 0xff) << 24;
	}
}
