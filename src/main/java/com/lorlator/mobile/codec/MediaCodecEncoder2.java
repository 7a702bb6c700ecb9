/*
 * Drives an Android MediaCodec hardware video encoder in synchronous buffer mode, with frame data
 * and encoded output passed through the YYVideoJniProxy native bridge. open picks the codec, MIME
 * type and colour format from the CodecConfig entry matching the encoder type, then configures and
 * starts it. Each putFrame call first applies pending parameter changes, then fills one input
 * buffer from the proxy and queues it with a computed timestamp. getFrame drains one output buffer
 * back to the proxy. Every access to the codec runs under encoderLock, which is also the monitor
 * for waiting on free input buffers and on end-of-stream output.
 */
package com.lorlator.mobile.codec;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.videosdk.YYVideoJniProxy;

import java.nio.ByteBuffer;

/**
 * 视频硬件编码类，基于MediaCodec
 */
@TargetApi(16)
public class MediaCodecEncoder2 {
	/**
	 * Bundle and format key used to set the I-frame interval, both at configure time and through
	 * setParameters.
	 */
	public final String PARAMETER_KEY_VIDEO_I_FRAME_INTERVAL = "i-frame-interval";
	public static final int MAX_INPUT_SIZE = 1382400;
	public static final int MAX_OUTPUT_SIZE = 921600;

	/**
	 * Returned by putFrame when there is no codec or it threw IllegalStateException, so callers
	 * can tell it apart from an ordinary -1 "no buffer" result.
	 */
	static final int K_ENCODE_ERR_FATAL = -2;

	MediaFormat format;
	MediaCodec encoder;
	MediaCodec.BufferInfo info;

	ByteBuffer[] encodeInputBuffers;
	ByteBuffer[] encodeOutputBuffers;
	
	/**
	 * Running presentation timestamp in microseconds; zeroed by open and advanced once per queued
	 * frame in putFrame.
	 */
	long IpresentationTimeUs;
	int mColorFormat = -1;
	String mEncoderName = null;
	String mType = null;
	int mEncType = 0;
	EncoderReleaser releaserThread = null;
	/**
	 * Codec candidates; open takes its fields from the last entry whose encType equals the
	 * requested type.
	 */
	CodecConfig.Entry[] mConfigEntry;
	/**
	 * Guards encoder and its buffer arrays, and serves as the wait/notify monitor between
	 * putFrame's reset path and getFrame's EOS handling.
	 */
	Object encoderLock = new Object();
	
	boolean mUseHighProfile = false;
	
	//
	// viariable for params tuning
	//
	int encWidth = 0;
	int encHeight = 0;
	int codeRatePass2Encoder = 0;
	int aimCodeRate = 0;
	int frameRate = 0;
	int iFramesInterval = 0;
	/**
	 * Interval in frames, rather than seconds, sent with setParameters on a soft reset; open
	 * derives it as twice the fixed frame rate minus one.
	 */
	int iFramesInterval_f = 0;
	/**
	 * Zeroed by open and resetEncoder; nothing shown here reads it.
	 */
	int newRequestCodeRate = 0;
	// scales the pts step of each queued frame
	float ptsStepFactor = 1.0f;
	
	/**
	 * Wall-clock millisecond time of the last IllegalStateException raised while PutEOS queued
	 * end-of-stream.
	 */
	volatile long lastFailTs = 0;
	static final boolean qcomNewFirwareIsAvailable = true;
	/**
	 * Together with usingQcomNew264Firware, selects the alternate reset rules in
	 * ReSetParamsIfNeeded and the timestamp scaling in updatePtsStepFactor.
	 */
	boolean usingQcomNew265Firware = false;
	boolean usingQcomNew264Firware = false;
	/**
	 * Multiplier applied to the bitrate handed to the codec; 0.2 in the alternate firmware modes
	 * and 1 otherwise.
	 */
	float mBRFactor = 1.0f;
	boolean mUseQcomLogicIn1v1Mode = false;
	
	/**
	 * Present only when usingQcomNew265Firware is set at open; it watches encoded frame sizes to
	 * decide smallIFrameModeAim.
	 */
	SmallIFrameSwitcher switchLowIFrameSizeModeHelper = null;
	/**
	 * Mode currently configured into the codec; ReSetParamsIfNeeded compares it with
	 * smallIFrameModeAim to decide on a full reset.
	 */
	boolean smallIFrameModeNow;
	boolean smallIFrameModeAim;
		
	int stride;
	int gap;
	
	/**
	 * Set true after a soft parameter update, false after each codec (re)start.
	 */
	boolean iItvlRst;
	/**
	 * Pending sync-frame request; consumed by ReSetParamsIfNeeded on the next putFrame, and
	 * cleared by every full reset since a new codec starts with a key frame.
	 */
	boolean requestIframe;
	YYVideoJniProxy mProxy = null;
	
	/**
	 * Must be called before open, because open and getFixFrameRate read mUseQcomLogicIn1v1Mode.
	 */
	public void setConfig(CodecConfig.Entry[] entries, boolean useQcomCase) {
		mConfigEntry = entries;
		mUseQcomLogicIn1v1Mode = useQcomCase;
		Logger.d("yy-videoencoder", "Using qcom logic: " + useQcomCase);
	}
	
	
	/**
	 * Only stores the proxy and config entries; no codec exists until open succeeds.
	 */
	public MediaCodecEncoder2(YYVideoJniProxy proxy, CodecConfig.Entry[] entry) {
		info = new MediaCodec.BufferInfo();
		Logger.d("yy-audio", "MediaCodecEncoder2 init");
		mProxy = proxy;
		mConfigEntry = entry;
	}

	/**
	 * Returns 0 once the codec is started and its buffer arrays are fetched, or -1 if there are no
	 * config entries, no entry matches encType, or creating or starting the codec throws. initBr
	 * and maxBR are not used; aimBR is the configured bitrate. Every next* field is seeded with
	 * the current value, so the first putFrame sees no pending change.
	 */
	public int open(int encType, int width, int height, int initBr, int maxBR, int aimBR, int fps
			) {
		IpresentationTimeUs = 0;
		encWidth = nextEncWidth = width;
		encHeight = nextEncHeight = height;
		frameRate = nextFrameRate = fps;
		codeRatePass2Encoder = nextCodeRate = aimBR;	// only use aim br in MediaCodecEncoder2	
		aimCodeRate = aimBR;
		iFramesInterval = nextIFramesInterval = 2;
		newRequestCodeRate = 0;
		ptsStepFactor = 1;
		
		this.mEncType = encType;
		
		// Computed after mEncType, frameRate and iFramesInterval are set, because getFixFrameRate
		// reads all three.
		int fixFrameRate = getFixFrameRate();
		// For example, fps 15 gives a fixed rate of 15 and an interval of 29 frames.
		iFramesInterval_f = nextIFramesInterval_f = fixFrameRate * 2 - 1; 
		
		// An empty config array fails before any codec is touched.
		if (mConfigEntry == null || 0 == mConfigEntry.length)
			return -1;
		for (int i = 0; i < mConfigEntry.length; ++i) {
			if (mConfigEntry[i].encType == encType) {
				mType = mConfigEntry[i].mimeType;
				mEncoderName = mConfigEntry[i].encoderName;
				mColorFormat = mConfigEntry[i].colorFormat;
				mUseHighProfile = mConfigEntry[i].useHighProfile;
			}
		}
		Logger.i("yy-videoencoder", "hardware encoder name:" + mEncoderName);
		Logger.i("yy-videoencoder", "open:[" + width + ", " + height + "]");
		Logger.i("yy-videoencoder", "open:[BR:" + aimBR + ", Format: " + mColorFormat + "]");
		Logger.i("yy-videoencoder", "open:[FR:" + fps + "(" + fixFrameRate + "), IFrameval: " + iFramesInterval + "]");
		Logger.i("yy-videoencoder", "mUseHighProfile : " + mUseHighProfile);
		// mEncoderName stays null when no entry's encType matched.
		if (mEncoderName == null) {
			return -1;
		}

		if (encType == 5 && mUseQcomLogicIn1v1Mode 
			&& android.os.Build.VERSION.SDK_INT >= 19
			&& qcomNewFirwareIsAvailable) {
			usingQcomNew265Firware = true;
			usingQcomNew264Firware = false;
		} else {
			usingQcomNew265Firware = false;
			if (encType == 2 && mUseQcomLogicIn1v1Mode
				&& android.os.Build.VERSION.SDK_INT >= 19
				&& qcomNewFirwareIsAvailable) {
				usingQcomNew264Firware = true;
			} else {
				usingQcomNew264Firware = false;
			}
		}
		
		usingQcomNew264Firware = false;
		usingQcomNew265Firware = false;
		if (usingQcomNew265Firware) {
			mBRFactor = 0.2f;
			Logger.w("yy-video", "[ccc]using new Qcom firware!");
			
			switchLowIFrameSizeModeHelper = new SmallIFrameSwitcher();
			
			Logger.w("yy-video", "[ccc]Set BR factor: " + mBRFactor);
		} else if (usingQcomNew264Firware) {
			mBRFactor = 0.2f;
			Logger.w("yy-video", "[ccc]Set BR factor: " + mBRFactor);
		} else {
			Logger.w("yy-video", "[ccc]Set BR factor: 1");
		}

		// Any codec left from an earlier open is stopped and released before a new one is created.
		synchronized (encoderLock) {
			try {
				if (encoder != null) {       
					encoder.stop();
					encoder.release();
					encoder = null;
				}
				encoder = MediaCodec.createByCodecName(mEncoderName);
				format = MediaFormat.createVideoFormat(mType, width, height);
				// Example: aimBR 800000 with factor 1 sets 800000; with factor 0.2 it sets 160000.
				format.setInteger(MediaFormat.KEY_BIT_RATE, (int)(aimBR * mBRFactor));
				format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
				format.setInteger(MediaFormat.KEY_FRAME_RATE, fixFrameRate);
				format.setInteger(PARAMETER_KEY_VIDEO_I_FRAME_INTERVAL, iFramesInterval);    
				// High profile and level 3.2 are requested only above API 23 and only when the
				// matching entry asks for them.
				if (mUseHighProfile && android.os.Build.VERSION.SDK_INT > 23) {
					format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
					format.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel32);
					Logger.i("yy-videoencoder", "use HighProfile");
				}
				encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				encoder.start();

				iItvlRst = false;
				
				mFramesUntilNextI = 0;
			}
			catch (Exception e) {
				// On failure the half-built codec is released so encoder is null, and
				// isEncoderValid then reports false.
				Logger.e("yy-videodecoder", 
						"failed to start hardware encoder: " + mEncoderName + " message: " + e.getMessage(),e);
				if (encoder != null) {
					encoder.release();
					encoder = null;
				}
				return -1;
			}
			Logger.i("yy-videoencoder", "open:" + encoder + ", format:" + format);
			// Buffer arrays are indexed by the indices returned from dequeueInputBuffer and
			// dequeueOutputBuffer, so they must be refetched whenever the codec is recreated.
			encodeInputBuffers = encoder.getInputBuffers();
			encodeOutputBuffers = encoder.getOutputBuffers();
		}
		// Stride always equals the width and the gap is zero.
		stride = width;
		gap = 0;
		return 0;
	}
	
	public boolean isEncoderValid() {
		synchronized (encoderLock) {
			if (encoder == null)
				return false;
			return true;
		}
	}
	
	/**
	 * Flushes and stops under the lock. If either throws IllegalStateException, release is moved
	 * to an EncoderReleaser thread. Clearing mEncoderName afterwards also stops resetEncoder from
	 * building a new codec later.
	 */
	public void close() {
		synchronized (encoderLock) {
			if (encoder != null) {
				boolean needWait = false;
				try {
					encoder.flush();
					encoder.stop();
				} catch (IllegalStateException e) {
					ThrowableExtension.printStackTrace(e);
					needWait = true;
				}
				if (needWait) {
					// release on a separate thread
					releaserThread = new EncoderReleaser();
					releaserThread.codec = encoder;
					encoder = null;
					releaserThread.start();
				} 
				else {
					encoder.release();
					encoder = null;
				}
			}
		}
		mEncoderName = null;
		mColorFormat = -1;
		mType = null;
		mEncType = 0;
	}
	
	public void requseNewCodeRate(int aimCodeRate) {
	}
	
	/**
	 * Only sets a flag; the sync frame is requested on the next putFrame.
	 */
	public void requseIFrame() {
		requestIframe = true;
	}

	int nextCodeRate;
	int nextFrameRate;
	int nextIFramesInterval;
	int nextEncWidth;
	int nextEncHeight;
	int nextIFramesInterval_f;
	
	/**
	 * Records targets that the next putFrame applies. The I-frame interval is gopSz divided by fps
	 * in whole seconds, at least 1: gopSz 45 and fps 15 give 3, and gopSz 10 and fps 15 give 0,
	 * raised to 1. In the alternate firmware modes the frame-based interval is gopSz minus 1, at
	 * least 1.
	 */
	public void resetParams(int fps, int maxBR, int gopSz) {
		if (Logger.isLoggable()) {
			Logger.d("yy-videodecoder", "ResetParams " + fps + " " + maxBR + " " + gopSz);
		}
		nextCodeRate = maxBR;
		nextFrameRate = fps;
		int iFrameInterval;
		
		if (usingQcomNew265Firware || usingQcomNew264Firware) {
			nextIFramesInterval_f = gopSz - 1;
			nextIFramesInterval_f = nextIFramesInterval_f < 1 ? 1 : nextIFramesInterval_f;
		}
		
		iFrameInterval = gopSz / fps;
		if (iFrameInterval < 1) {
			iFrameInterval = 1;
		}
		nextIFramesInterval = getFixedIFrameIval(iFrameInterval);
	}
	
	/**
	 * Runs inside putFrame while encoderLock is held, which the wait on that lock requires.
	 * Returns true only when the codec was torn down and rebuilt, after which encoder may be null.
	 * Soft updates through setParameters return false.
	 */
	@SuppressLint("NewApi")
	private boolean ReSetParamsIfNeeded() {
		if (usingQcomNew265Firware || usingQcomNew264Firware) {
			boolean needReset = false;
			boolean modeChg = false;
			// smallIFrameModeNow is assigned false here, so modeChg equals whether
			// smallIFrameModeAim differs from false.
			if (usingQcomNew265Firware) {
				smallIFrameModeAim = false;
				smallIFrameModeNow = (1 == 0);
				modeChg = smallIFrameModeNow != smallIFrameModeAim;
				// Outside small mode a full reset follows a large bitrate drop or rise: with aim
				// 1000000, next 400000 gives 400000 × 2.5 = 1000000 ≤ aim, so it resets; next
				// above three times the current codec bitrate also resets. A size change always
				// resets.
				needReset = modeChg ||
						(smallIFrameModeNow ? 
							nextCodeRate != aimCodeRate :
			   		(nextCodeRate * 2.5 <= aimCodeRate) ||
						   nextCodeRate > 3 * codeRatePass2Encoder) ||
						nextEncWidth != encWidth ||
						nextEncHeight != encHeight;
			} else {
				// In the 264 variant the thresholds are a drop to half or less of the aim, or any
				// rise above the current codec bitrate.
				needReset = nextEncWidth != encWidth || 
						nextEncHeight != encHeight ||
						(nextCodeRate * 2 <= aimCodeRate || nextCodeRate > codeRatePass2Encoder);
				smallIFrameModeAim = false;
				smallIFrameModeNow = (1 == 0);
			}
			// The aim follows the newest request even when no reset happens, so later comparisons
			// measure against the latest value.
			aimCodeRate = nextCodeRate;
			if (needReset) {
				smallIFrameModeNow = smallIFrameModeAim;
				// In small I-frame mode the codec receives 70% of the aim, for example 700000 for
				// an aim of 1000000.
				codeRatePass2Encoder = smallIFrameModeNow ? (int)(0.7f * aimCodeRate) : aimCodeRate;
				frameRate = nextFrameRate;
				iFramesInterval = nextIFramesInterval;
				iFramesInterval_f = nextIFramesInterval_f;
				encWidth = nextEncWidth;
				encHeight = nextEncHeight;
				requestIframe = false;
				resetEncoder();
				
				// if smallIframeMode changed, reset to wait for the iframe of the new mode
				if (modeChg && switchLowIFrameSizeModeHelper != null) {
					switchLowIFrameSizeModeHelper.reset();
				}
				return true;
			} else if (nextFrameRate != frameRate ||
					nextIFramesInterval_f != iFramesInterval_f ||
					requestIframe) {
				// Frame-rate, interval or sync-frame changes that need no new codec go through
				// setParameters.
				frameRate = nextFrameRate;
				iFramesInterval = nextIFramesInterval;
				iFramesInterval_f = nextIFramesInterval_f;
				if (encoder != null) {
					Bundle params = new Bundle();
					// Uses the frame-count interval, not the seconds-based one used at configure
					// time.
					params.putInt(PARAMETER_KEY_VIDEO_I_FRAME_INTERVAL, iFramesInterval_f);
					params.putInt(MediaFormat.KEY_FRAME_RATE, getFixFrameRate());
					if (requestIframe) {
						// Encoder type 5 gets no explicit sync-frame request and relies on the
						// interval just set.
						if (mEncType != 5) {
							params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
						} else {
							Logger.v("yy-video", "when using h265hw codec, should not set PARAMETER_KEY_REQUEST_SYNC_FRAME param(it may cause unexpect frame size due to a bug of h265hw codec), and the codec will still produce a sync frame soon since the param PARAMETER_KEY_VIDEO_I_FRAME_INTERVAL is set");
						}
						if (switchLowIFrameSizeModeHelper != null) {
							switchLowIFrameSizeModeHelper.onIFrameRequest();
						}
						Logger.v("yy-video", "[ccc] requestIframe in mediaCodec2");
					}
					encoder.setParameters(params);
					Logger.v("yy-video", "[ccc]  softReset encode seting, frameRate:" + 
							getFixFrameRate() + ", i_frame_interval:" + nextIFramesInterval_f + ", requestIframe:" + requestIframe);
					// The I-frame countdown restarts at 0 so updatePtsStepFactor reloads it from
					// iFramesInterval_f on the next frame.
					requestIframe = false;
					mFramesUntilNextI = 0;
				}
				iItvlRst = true;
			}
		} else {
			// Any difference between the pending and current size, frame rate, interval or bitrate
			// forces a full reset.
			boolean needReset = !(nextCodeRate == codeRatePass2Encoder &&
					nextFrameRate == frameRate &&
					nextIFramesInterval == iFramesInterval &&
					nextEncWidth == encWidth &&
					nextEncHeight == encHeight);
			// setParameters exists only from API 19, so earlier devices get their sync frame by
			// rebuilding the codec.
			if (android.os.Build.VERSION.SDK_INT < 19 && requestIframe) {
				needReset = true;
			}
			// If the sync-frame request throws, the code falls back to a full reset.
			if (!needReset && requestIframe && encoder != null) {
				try {
					Bundle iframeReqBundle = new Bundle();
					iframeReqBundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
					encoder.setParameters(iframeReqBundle);				
					requestIframe = false;
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
					needReset = true;
				}
			}

			if (needReset) {
				codeRatePass2Encoder = nextCodeRate;
				frameRate = nextFrameRate;
				iFramesInterval = nextIFramesInterval;
				encWidth = nextEncWidth;
				encHeight = nextEncHeight;
				requestIframe = false;
				// When end-of-stream was queued, waits up to 100 ms for getFrame, on another
				// thread, to see it and call notifyAll. wait releases encoderLock, so getFrame can
				// take it meanwhile.
				if(PutEOS() >= 0) {
					try{
						encoderLock.wait(100);
					} catch (InterruptedException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
				if (encoder != null) {
					try {
						encoder.flush();
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
				// After this the codec may be null if the stop failed or the recreate threw;
				// putFrame checks for that.
				resetEncoder();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only width and height are stored for the next putFrame; stride is set to the width and gap
	 * to 0 whatever is passed.
	 */
	public void resetEncodeSize(int width, int height, int stride, int gap) {
		this.nextEncWidth = width;
		this.nextEncHeight = height;
		this.stride = width;
		this.gap = 0;
	}
	
	/**
	 * Returns the input index used for end-of-stream, or -1 when there is no codec, no free buffer
	 * right now, or the codec threw IllegalStateException.
	 */
	private int PutEOS() {
		int index = -1;
		try {
			if (encoder != null) {
				index = encoder.dequeueInputBuffer(0);
				if (index >= 0) {
					encodeInputBuffers[index].clear();
					encoder.queueInputBuffer(index, 0, 0, 0,
							MediaCodec.BUFFER_FLAG_END_OF_STREAM);
					if (Logger.isLoggable())
						Logger.d("yy-videoencoder", "EOS put");
				} else {
					if (Logger.isLoggable()) {
						Logger.d("yy-videoencoder", "get media encoder input buffer failed!");
					}
				}
			}
			else {
				if (Logger.isLoggable()) {
					Logger.d("yy-videoencoder", "no media encoder instance!");
				}
				index = -1;
			}
		} catch (IllegalStateException e) {
			lastFailTs = System.currentTimeMillis();
			Logger.i("yy-videoencoder", "Something wrong happend in HW encoder resetting.");
			index = -1;	
		}
		return index;
	}

	/**
	 * Stops and rebuilds the codec from the current encWidth, encHeight, codeRatePass2Encoder,
	 * frame rate and interval. If stop throws, the old codec goes to an EncoderReleaser thread and
	 * the method returns with encoder null and no replacement.
	 */
	private void resetEncoder() {
		if (encoder != null) {
			boolean needWait = false;
			try {
				encoder.stop();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				needWait = true;
			}
			
			if (needWait) {
				// release on a separate thread
				releaserThread = new EncoderReleaser();
				releaserThread.codec = encoder;
				
				encoder = null;
				releaserThread.start();
				return;
			} else {
				encoder.release();
				encoder = null;
			}
		}
		// A null name, as after close, leaves no codec.
		if (mEncoderName != null) {
			int fps = getFixFrameRate();
			Logger.i("yy-videoencoder", "resetEncoder:[" + encWidth + ", " + encHeight + "], [BR:" + codeRatePass2Encoder 
					+ ", BR SET:" + (int)(codeRatePass2Encoder * mBRFactor)
					+ ", Format: " + mColorFormat + "], [FR:"
					+ frameRate + "(" + fps + "), IFrameval: " + iFramesInterval + "]");
			// A fresh codec restarts timestamp scaling at 1.
			newRequestCodeRate = 0;
			ptsStepFactor = 1.0f;
			try {		
				encoder = MediaCodec.createByCodecName(mEncoderName);
				format = MediaFormat.createVideoFormat(mType, encWidth, encHeight);
				format.setInteger(MediaFormat.KEY_BIT_RATE, (int)(codeRatePass2Encoder * mBRFactor));
				format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
				format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
				format.setInteger(PARAMETER_KEY_VIDEO_I_FRAME_INTERVAL, iFramesInterval);    
				if (mUseHighProfile && android.os.Build.VERSION.SDK_INT > 23) {
					format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
					format.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel32);
					Logger.i("yy-videoencoder", "use HighProfile");
				}
				encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				encoder.start();
				// The native side is told about the reset only after the new codec has started.
				mProxy.yyvideo_hardware_encoder_reset_done();

				iItvlRst = false;
				requestIframe = false;
				
				mFramesUntilNextI = 0;
			} catch (Exception e) {
				Logger.i("yy-videoencoder", "ex" + e);
				if (encoder != null) {
	                encoder.release();
	                encoder = null;
				}
				return;
			}
			
			// If fetching the buffers fails, the new codec is dropped so no codec is left without
			// buffer arrays.
			try {
				encodeInputBuffers = encoder.getInputBuffers();
				encodeOutputBuffers = encoder.getOutputBuffers();
			} catch (Exception e) {
				Logger.i("yy-videoencoder", "ex" + e);
				if (encoder != null) {
					encoder.release();
					encoder = null;
				}
			}	
		}
	}

	/**
	 * Guards against a too small frame rate times interval. Generic case: interval 2 and frameRate
	 * 0 gives 0 ≤ 1, so 2 is returned. For type 2 with the qcom flag the limit is 2 and the
	 * fallback is 3; otherwise frameRate is returned unchanged.
	 */
	private int getFixFrameRate() {	
		boolean err = false;
		
		if(mEncType == 2 && mUseQcomLogicIn1v1Mode)
		{
			if (iFramesInterval > 0 && iFramesInterval*frameRate <= 2) {
				Logger.i("yy-videoencoder", "error hardware codec parameter framerate = " + frameRate);
				err = true;
			}
		}
		else
		{
			if (iFramesInterval > 0 && iFramesInterval*frameRate <= 1) {
				Logger.i("yy-videoencoder", "error hardware codec parameter framerate = " + frameRate);
				err = true;
			}
		}
		if (err) {
			return mEncType == 2 && mUseQcomLogicIn1v1Mode ? 3 : 2;
		}
		return frameRate;
	}
	
	/**
	 * Only type 2 with the qcom flag turns an interval of 0 into 1; other types keep 0.
	 */
	private int getFixedIFrameIval(int iFramesInterval) {
		if (iFramesInterval == 0) {
			if (mEncType == 2 && mUseQcomLogicIn1v1Mode) {
				Logger.w("yy-videoencoder", "fix iFrameInterval from 0 to 1 for MI NOTE Pro hardware avc encoder");
				iFramesInterval = 1;
			}
		}
		return iFramesInterval;
	}

	/**
	 * Same as close.
	 */
	public void stopEncodeThread() {
		close();
	}

	// frames left until the next expected iframe
	int mFramesUntilNextI = 0;
	/**
	 * How many frames before an expected I-frame the 265 timestamp step is reduced.
	 */
	final int preAdjustment = 3;
	
	/**
	 * Returns the queued input index, -1 if no buffer freed up within about 20 ms, or
	 * K_ENCODE_ERR_FATAL when the codec is missing or threw IllegalStateException. Pending
	 * parameters are applied before each frame, so changes take effect at frame boundaries.
	 */
	@SuppressLint("NewApi")
	public int putFrame() {
		int inIndex = -1;

		synchronized (encoderLock) {
			if (encoder == null) {
				return K_ENCODE_ERR_FATAL;
			}

			// A full reset that failed to recreate the codec is fatal for this call.
			if (ReSetParamsIfNeeded() && encoder == null) {
				return K_ENCODE_ERR_FATAL;
			}
			
			updatePtsStepFactor();
			
			// wait for a free input buffer for at most 20ms
			long inpsttime = System.currentTimeMillis();

			try {
				// Each empty poll waits 10 ms on encoderLock, which lets getFrame drain output and
				// free input buffers; with the 20 ms bound that is about two retries.
				do {
					// close may have run while the wait released encoderLock.
					if (encoder == null) {
						inIndex = K_ENCODE_ERR_FATAL;
						break;
					}
					inIndex = encoder.dequeueInputBuffer(0);
					if (inIndex < 0) {
						try {
							encoderLock.wait(10);
						} catch (InterruptedException e) {
							ThrowableExtension.printStackTrace(e);
						}
					}
				} while (inIndex < 0 && System.currentTimeMillis() - inpsttime < 20);
				if (inIndex < 0)
					Logger.d("yy-videoencoder", "Got negative index");

				if (inIndex >= 0) {
					encodeInputBuffers[inIndex].clear();
					// The proxy writes the raw frame into the buffer and returns the byte count,
					// which becomes both the limit and the queued size.
					int remain = mProxy.yyvideo_hardware_encoder_put_frame(encodeInputBuffers[inIndex]);
					encodeInputBuffers[inIndex].limit(remain);

					// One frame period scaled by ptsStepFactor: at 25 fps and factor 1 the step is
					// 40000 µs, and at factor 0.2 it is 8000 µs. A zero frame rate uses a 1 µs
					// step.
					IpresentationTimeUs += (frameRate == 0 ? 1 : 1000000 / frameRate) * ptsStepFactor;
					
					encoder.queueInputBuffer(inIndex, 0, remain, IpresentationTimeUs,
							0);
					// Called only after queueInputBuffer returns; a throw skips it and reports a
					// fatal error.
					mProxy.yyvideo_hardware_encoder_putframe_succeed();

				}
				
			} catch (IllegalStateException e) {
				inIndex = K_ENCODE_ERR_FATAL;
				Logger.i("yy-videoencoder", "Something wrong happend in HW encoder.");
			}
		}
		return inIndex;
	}
	
	/**
	 * Sets how far each frame's timestamp advances. In the alternate firmware modes it is
	 * aimCodeRate divided by the factored codec bitrate, otherwise 1.
	 */
	private void updatePtsStepFactor() {
		//only for new qcom firware
		{
			float aimRate = aimCodeRate;
			float pass2RateForTune = codeRatePass2Encoder * mBRFactor;
			if (usingQcomNew265Firware || usingQcomNew264Firware) {
				if (aimRate > 0) {
					// Example: aim 1000000 and codec bitrate 1000000 with factor 0.2 gives 1000000
					// / 200000 = 5.
					ptsStepFactor = 1.0f * aimCodeRate / pass2RateForTune;
					if (usingQcomNew265Firware) {
						// With preAdjustment 3, the frames where the countdown is 3 or 2, just
						// before the expected I-frame, get one fifth of the step, for example 5
						// becomes 1.
						if (mFramesUntilNextI <= preAdjustment && mFramesUntilNextI > 1) {
							ptsStepFactor *= 0.2;
						}
						--mFramesUntilNextI;
						
						// After reaching -1 the countdown reloads from the frame-based interval,
						// for example 29, so it repeats once per GOP.
						if (mFramesUntilNextI < 0) {
 							mFramesUntilNextI = iFramesInterval_f;
						}
 					}
				} else {
					ptsStepFactor = 1;
				}
			} else {
				ptsStepFactor = 1;
			}
		}
	}

	/**
	 * Drains at most one output buffer without blocking. Returns the proxy's frame_ready result
	 * for an encoded frame, and -1 for codec-config data, status codes or when nothing is ready.
	 * Exceptions are logged and also give -1.
	 */
	public int getFrame() {
		int ret = -1;
		
		synchronized (encoderLock) {
			if (encoder != null) {
				try {
					int outIndex = encoder.dequeueOutputBuffer(info, 0);
					if (outIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
					    // Wakes a reset in ReSetParamsIfNeeded that is waiting for end of stream.
					    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
							Logger.d("yy-videoencoder", "EOS got");
					        encoderLock.notifyAll();
					    } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
							Logger.d("yy-videoencoder", "encode output buffer changed");
					        // The cached array must be refreshed, or later indices would point
					        // into stale buffers.
					        encodeOutputBuffers = encoder.getOutputBuffers();
					    } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					        Logger.i("yy-videoencoder", "encode output format changed:" + encoder.getOutputFormat());
					    } else {
	                        byte type;
	                        int send;
	                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
	                        	// codec config data is handed to the native side, not sent as a frame
	                        	mProxy.yyvideo_hardware_encoder_setconfig(encodeOutputBuffers[outIndex], info.offset, info.size);
	                        	send = -1;
	                        } else {                      
	                                // Type 1 marks a sync frame and type 2 any other frame;
	                                // SmallIFrameSwitcher relies on the same codes.
	                                type = (info.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) == MediaCodec.BUFFER_FLAG_SYNC_FRAME ? (byte) 1
	                                                : (byte) 2;
	                                send = mProxy.yyvideo_hardware_encoder_frame_ready(encodeOutputBuffers[outIndex], info.offset, info.size, type);
	                                if(switchLowIFrameSizeModeHelper != null) {
	                                	switchLowIFrameSizeModeHelper.onFrame(type, info.size);
	                                }
	                        }
	                        // Each data buffer is returned to the codec after the proxy call, so
	                        // the proxy must have finished with it by then.
	                        encoder.releaseOutputBuffer(outIndex, false);
	                        ret = send;
					    }
					} // if != MediaCodec.INFO_TRY_AGAIN_LATER
				}//end try
				 catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		return ret;
	}

	public native void setJniObject();
	
	/**
	 * State machine fed each encoded frame's type and size. It measures the I-frame's share of the
	 * bytes in its group over the last three groups, to decide whether smallIFrameModeAim should
	 * change. It reads and writes the outer class's mode flags.
	 */
	class SmallIFrameSwitcher {
		private int iFrameCount = 0;
		private int iFrameSize = 0;
		private int groupSize = 0;
		private float[] iFrameRatios = {0, 0, 0};
		private int ratioIndex = 0;

		/**
		 * IDLE waits for an I-frame before counting. COUNTING measures while in normal mode.
		 * COOLDOWN skips the GOP after a forced I-frame. SIZE_WAIT and SIZE_COUNT measure while in
		 * small mode. RESUME waits out a forced I-frame in small mode.
		 */
		final int STATE_IDLE = 0;
		final int STATE_COUNTING = 1;
		final int STATE_COOLDOWN = 2;
		final int STATE_SIZE_WAIT = 3;
		final int STATE_SIZE_COUNT = 4;
		final int STATE_RESUME = 5;
		
		private int state = STATE_IDLE;
		
		/**
		 * Clears the measurements and picks the starting state from the mode now in effect.
		 */
		void reset() {
			iFrameSize = 0;
			groupSize = 0;
			iFrameCount = 0;
			ratioIndex = 0;
			if (smallIFrameModeNow) {
				state = STATE_SIZE_WAIT;
			} else {
				state = STATE_IDLE;
			}
		}
		
		/**
		 * A forced I-frame would distort the ratios, so measuring pauses until the next I-frame is
		 * seen.
		 */
		void onIFrameRequest() {
			if (smallIFrameModeNow) {
				state = STATE_RESUME;	
			} else {
				state = STATE_COOLDOWN;
			}
		}
		
		/**
		 * Type 1 is a sync frame, as passed from getFrame.
		 */
		void onFrame(byte type, int size) {
			if (state == STATE_IDLE) {
				if (type == 1) {
					state = STATE_COUNTING; 
					groupSize = 0;
				}
			} else if (state == STATE_COUNTING) {
				// groupSize already holds the sizes of the non-I frames since the last I-frame, so
				// the ratio is this I-frame over that group plus itself: I 40000 after 30000 of
				// other frames gives 40000 / 70000 ≈ 0.57.
				if (type == 1) {
					groupSize += size;
					iFrameRatios[ratioIndex] = 1.0f * size / groupSize;
					Logger.v("yy-video", "[ccc]IFrame Ratio:" + iFrameRatios[ratioIndex]);
					ratioIndex = (ratioIndex + 1) % iFrameRatios.length;
					iFrameCount += 1;
					// All three slots must exceed 0.5 after more than three measured I-frames, so
					// a single large I-frame never triggers the switch.
					if (iFrameCount > 3 && 
							iFrameRatios[0] > 0.5
							&&
							iFrameRatios[1] > 0.5
							&&
							iFrameRatios[2] > 0.5
							) {
						smallIFrameModeAim = true;
						Logger.v("yy-video", "[ccc]switch to smallIFrameMode!");
					}
					groupSize = 0;
				} else {
					groupSize += size;
				}
			} else if (state == STATE_COOLDOWN) {
				// The I-frame following a request ends the cooldown; counting then starts from the
				// I-frame after it.
				if (type == 1) {
					state = STATE_IDLE;
					groupSize = 0;
				}
			} else if (state == STATE_SIZE_WAIT) {
				// The first I-frame seen only starts a group; its ratio is computed once the next
				// I-frame closes the group.
				if (type == 1) {
					iFrameSize = size;
					groupSize = size;
					state = STATE_SIZE_COUNT;
				}
			} else if (state == STATE_SIZE_COUNT) {
				if (type == 1) {
					// Here the ratio is the previous I-frame over its whole group, excluding the
					// current one: 20000 over 20000 plus 50000 of other frames gives about 0.29.
					iFrameRatios[ratioIndex] = 1.0f * iFrameSize / groupSize;
					Logger.v("yy-video", "[ccc]IFrame Ratio:" + iFrameRatios[ratioIndex]);
					ratioIndex = (ratioIndex + 1) % iFrameRatios.length;
					iFrameCount += 1;
					// All three ratios below 0.35 after more than three measurements ask to return
					// to normal mode.
					if (iFrameCount > 3 && 
							iFrameRatios[0] < 0.35
							&&
							iFrameRatios[1] < 0.35
							&&
							iFrameRatios[2] < 0.35
							) {
						smallIFrameModeAim = false;
						Logger.v("yy-video", "[ccc]switch to normalIFrameMode!");
					} else {
						groupSize = 0;
					}
					// The current I-frame opens the next group.
					iFrameSize = size;
					groupSize = size;
				} else {
					groupSize += size;
				}
			} else if (state == STATE_RESUME) {
				// After the forced I-frame, measuring restarts from SIZE_WAIT.
				if (type == 1) {
					state = STATE_SIZE_WAIT;
					groupSize = 0;
				}
			}
		}
	}
	
	/**
	 * Releases a codec on its own thread, so a close or reset whose stop failed can return without
	 * waiting for release.
	 */
	private static class EncoderReleaser extends Thread {
		public MediaCodec codec = null;

		@Override
		public void run() {
			if (codec != null) {
				Logger.i("yy-videoencoder", "start to release");
				codec.release();
				Logger.i("yy-videoencoder", "finished releasing");
				codec = null;
			}
		}
	}

}
