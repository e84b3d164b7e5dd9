/*
 * Records from the microphone on a worker thread and writes each Speex-encoded frame as one Ogg
 * packet to mFileName. startRecord sets mRecording and starts the thread that runs run; stopRecord
 * clears the flag and joins, so the file is closed when it returns. stopRecord needs a prior
 * startRecord, since it joins mThread. mRecording is volatile because the caller's thread writes
 * it and the worker reads it.
 */
package com.ralsarex.mobile72.hjnew.tools.speex.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.xiph.speex.OggSpeexWriter;
import org.xiph.speex.SpeexEncoder;

/**
 * Records the microphone on its own thread into an Ogg Speex (.spx) file: narrowband, 8 kHz,
 * mono, one frame per packet, encoded with JSpeex.
 */
public class SpeexRecorder implements Runnable {

	private static final int SAMPLE_RATE = 8000;
	private static final int QUALITY = 8;

	private final String mFileName;
	private volatile boolean mRecording;
	private Thread mThread;

	public SpeexRecorder(String fileName) {
		mFileName = fileName;
	}

	public void startRecord() {
		mRecording = true;
		mThread = new Thread(this);
		mThread.start();
	}

	/**
	 * Stops the recording and waits until the file is complete.
	 */
	public void stopRecord() {
		mRecording = false;
		try {
			mThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		SpeexEncoder encoder = new SpeexEncoder();
		// Mode 0 at 8000 Hz mono; the writer below gets the same mode, rate and channel count, so
		// its header matches the packets.
		encoder.init(0, QUALITY, SAMPLE_RATE, 1);
		int frameSize = encoder.getFrameSize();
		// The buffer holds at least ten frames of 16-bit samples, e.g. a 160-sample frame gives
		// 3200 bytes.
		int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), frameSize * 2 * 10);
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		OggSpeexWriter writer = new OggSpeexWriter(0, SAMPLE_RATE, 1, 1, false);
		boolean opened = false;
		short[] pcm = new short[frameSize];
		byte[] encoded = new byte[frameSize * 2];
		try {
			writer.open(mFileName);
			opened = true;
			writer.writeHeader("Encoded with: JSpeex " + SpeexEncoder.VERSION);
			record.startRecording();
			while (mRecording) {
				int read = 0;
				// A whole frame is filled before encoding; a negative read ends the recording and
				// the partial frame is dropped.
				while (read < frameSize && mRecording) {
					int n = record.read(pcm, read, frameSize - read);
					if (n < 0) {
						mRecording = false;
						break;
					}
					read += n;
				}
				if (read < frameSize) {
					break;
				}
				encoder.processData(pcm, 0, frameSize);
				writer.writePacket(encoded, 0, encoder.getProcessedData(encoded, 0));
			}
			record.stop();
			writer.close();
			opened = false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			record.release();
			// opened is cleared after the normal close, so this close runs only when an exception
			// came first.
			if (opened) {
				try {
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
