package fr.drarefen.qrcode.views;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Opens the camera, shows its preview on a surface and hands each preview frame to the detector.
 * A frame that arrives while the detector is still busy with the previous one is dropped.
 */
public class CameraSource {

    private final Context mContext;
    private final Detector<?> mDetector;
    private final ExecutorService mProcessingExecutor = Executors.newSingleThreadExecutor();
    private final AtomicBoolean mProcessing = new AtomicBoolean(false);

    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private float mRequestedFps = 30.0f;
    private int mRequestedPreviewWidth = 1024;
    private int mRequestedPreviewHeight = 768;
    private String mFocusMode;
    private String mFlashMode;

    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private int mRotation;
    private int mFrameId;

    private CameraSource(Context context, Detector<?> detector) {
        mContext = context;
        mDetector = detector;
    }

    /**
     * Opens the camera and starts its preview on the holder's surface; does nothing when already
     * started.
     */
    public synchronized void start(SurfaceHolder surfaceHolder) throws IOException {
        if (mCamera != null) return;
        mCamera = createCamera();
        mCamera.setPreviewDisplay(surfaceHolder);
        mCamera.startPreview();
    }

    /**
     * Stops the preview and releases the camera; start can be called again afterwards.
     */
    public synchronized void stop() {
        if (mCamera == null) return;
        mCamera.stopPreview();
        mCamera.setPreviewCallback(null);
        try {
            mCamera.setPreviewDisplay(null);
        } catch (IOException ignored) {
            // The camera is released below anyway
        }
        mCamera.release();
        mCamera = null;
    }

    /**
     * Stops the camera and releases the detector; this source cannot be started again.
     */
    public void release() {
        stop();
        mProcessingExecutor.shutdown();
        mDetector.release();
    }

    public String getFlashMode() {
        return mFlashMode;
    }

    /**
     * Applies the mode at once when the camera is open and supports it; it is kept for the next
     * start either way.
     */
    public synchronized void setFlashMode(String mode) {
        mFlashMode = mode;
        if (mCamera == null || mode == null) return;
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported != null && supported.contains(mode)) {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    private Camera createCamera() throws IOException {
        int cameraId = -1;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == mFacing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1) throw new IOException("Could not find requested camera.");
        Camera camera = Camera.open(cameraId);

        Camera.Parameters parameters = camera.getParameters();
        mPreviewSize = closestSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        int[] fpsRange = closestFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);

        // The frames are turned as the screen shows them, so the detector sees the code upright.
        int degrees = 0;
        int displayRotation = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (displayRotation == Surface.ROTATION_90) degrees = 90;
        else if (displayRotation == Surface.ROTATION_180) degrees = 180;
        else if (displayRotation == Surface.ROTATION_270) degrees = 270;
        int angle;
        int displayAngle;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            angle = (cameraInfo.orientation + degrees) % 360;
            displayAngle = (360 - angle) % 360;
        } else {
            angle = (cameraInfo.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }
        mRotation = angle / 90;
        camera.setDisplayOrientation(displayAngle);
        parameters.setRotation(angle);

        if (mFocusMode != null && parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(mFocusMode)) {
            parameters.setFocusMode(mFocusMode);
        }
        if (mFlashMode != null && parameters.getSupportedFlashModes() != null
                && parameters.getSupportedFlashModes().contains(mFlashMode)) {
            parameters.setFlashMode(mFlashMode);
        }
        camera.setParameters(parameters);

        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (data == null || !mProcessing.compareAndSet(false, true)) return;
                final Frame frame = new Frame.Builder()
                        .setImageData(ByteBuffer.wrap(data), mPreviewSize.width, mPreviewSize.height, ImageFormat.NV21)
                        .setId(mFrameId++)
                        .setTimestampMillis(SystemClock.elapsedRealtime())
                        .setRotation(mRotation)
                        .build();
                mProcessingExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mDetector.receiveFrame(frame);
                        } finally {
                            mProcessing.set(false);
                        }
                    }
                });
            }
        });
        return camera;
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = sizes.get(0);
        int minDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - mRequestedPreviewWidth) + Math.abs(size.height - mRequestedPreviewHeight);
            if (diff < minDiff) {
                best = size;
                minDiff = diff;
            }
        }
        return best;
    }

    private int[] closestFpsRange(List<int[]> ranges) {
        if (ranges == null) return null;
        // The camera gives frame rates scaled by 1000.
        int desired = (int) (mRequestedFps * 1000.0f);
        int[] best = null;
        int minDiff = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            int diff = Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < minDiff) {
                best = range;
                minDiff = diff;
            }
        }
        return best;
    }

    /**
     * Configures and builds a camera source for a detector.
     */
    public static class Builder {

        private final CameraSource mCameraSource;

        public Builder(Context context, Detector<?> detector) {
            mCameraSource = new CameraSource(context, detector);
        }

        /**
         * Camera.CameraInfo.CAMERA_FACING_BACK or CAMERA_FACING_FRONT.
         */
        public Builder setFacing(int facing) {
            mCameraSource.mFacing = facing;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            mCameraSource.mRequestedFps = fps;
            return this;
        }

        /**
         * The preview size the camera supports closest to this one is used.
         */
        public Builder setRequestedPreviewSize(int width, int height) {
            mCameraSource.mRequestedPreviewWidth = width;
            mCameraSource.mRequestedPreviewHeight = height;
            return this;
        }

        /**
         * A Camera.Parameters focus mode; null keeps the camera's default.
         */
        public Builder setFocusMode(String mode) {
            mCameraSource.mFocusMode = mode;
            return this;
        }

        /**
         * A Camera.Parameters flash mode; null keeps the camera's default.
         */
        public Builder setFlashMode(String mode) {
            mCameraSource.mFlashMode = mode;
            return this;
        }

        public CameraSource build() {
            return mCameraSource;
        }
    }
}
