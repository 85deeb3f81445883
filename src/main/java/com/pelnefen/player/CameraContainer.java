package com.pelnefen.player;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

class CameraContainer implements Camera.PreviewCallback
{
	interface FrameCallback
	{
		void onCameraFrame(CameraContainer camera, byte[] data);
	}

	private static final int BUFFER_COUNT = 3;

	private final int mId;
	private final int mWidth;
	private final int mHeight;
	private Camera mCamera;
	private Camera.Size mResolution;
	private FrameCallback mCallback;
	// The preview needs a target; frames are read from the callback buffers, not from this texture.
	private SurfaceTexture mPreviewTexture;

	CameraContainer(int id, int width, int height, int format)
	{
		mId = id;
		mWidth = width;
		mHeight = height;
	}

	int getId()
	{
		return mId;
	}

	Camera.Size getResolution()
	{
		return mResolution;
	}

	// Opens the camera at the supported preview size closest to the requested one and streams its
	// frames through reusable buffers to callback.
	void start(CryPlayer player, FrameCallback callback) throws IOException
	{
		mCallback = callback;
		mCamera = Camera.open(mId);
		Camera.Parameters parameters = mCamera.getParameters();
		Camera.Size best = null;
		for (Camera.Size size : parameters.getSupportedPreviewSizes())
		{
			if (best == null || distance(size) < distance(best))
				best = size;
		}
		parameters.setPreviewSize(best.width, best.height);
		mCamera.setParameters(parameters);
		mResolution = best;

		int bufferSize = best.width * best.height * ImageFormat.getBitsPerPixel(parameters.getPreviewFormat()) / 8;
		for (int i = 0; i < BUFFER_COUNT; ++i)
			mCamera.addCallbackBuffer(new byte[bufferSize]);
		mCamera.setPreviewCallbackWithBuffer(this);
		mPreviewTexture = new SurfaceTexture(0);
		mCamera.setPreviewTexture(mPreviewTexture);
		mCamera.startPreview();
	}

	private int distance(Camera.Size size)
	{
		return Math.abs(size.width - mWidth) + Math.abs(size.height - mHeight);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		mCallback.onCameraFrame(this, data);
	}

	// Hands a buffer back once its frame has been used.
	void frameProcessed(byte[] data)
	{
		if (mCamera != null)
			mCamera.addCallbackBuffer(data);
	}

	void release()
	{
		if (mCamera == null)
			return;
		mCamera.stopPreview();
		mCamera.setPreviewCallbackWithBuffer(null);
		mCamera.release();
		mCamera = null;
		if (mPreviewTexture != null)
			mPreviewTexture.release();
		mPreviewTexture = null;
	}
}
