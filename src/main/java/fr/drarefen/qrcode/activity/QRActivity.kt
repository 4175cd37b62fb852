/*
 * Runs a portrait camera screen that scans barcodes with the Play Services vision detector and
 * hands the first detection to a view model passed in the launch intent. onCreate reads that view
 * model, registers this activity as its QRContract and checks the camera permission. The camera
 * source is built right away if permission is already granted, or later in
 * onRequestPermissionsResult, and onResume starts the preview. Detections go through
 * BarcodeTrackerFactory to a listener that forwards only the first barcode. The outcome comes back
 * through onScanSuccess or onScanError, and a cancel ends the screen with RESULT_CANCELED or
 * QRCode.RESULT_NO_QR.
 */
package fr.drarefen.qrcode.activity

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.hardware.Camera
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.android.material.snackbar.Snackbar
import de.hdodenhof.circleimageview.CircleImageView
import fr.drarefen.dialogs.CommonDialog
import fr.drarefen.qrcode.QRCode
import fr.drarefen.qrcode.R
import fr.drarefen.qrcode.barcode.BarcodeTrackerFactory
import fr.drarefen.qrcode.barcode.OnBarcodeDetectedListener
import fr.drarefen.qrcode.views.CameraSource
import fr.drarefen.qrcode.views.CameraSourcePreview
import fr.drarefen.qrcode.views.GraphicOverlay
import fr.drarefen.qrcode.views.ScanView
import java.io.IOException

class QRActivity<T : Parcelable> : AppCompatActivity(), QRContract<T> {

    /**
     * Stays null until createCameraSource runs after permission is granted, which is why every use
     * goes through ?.
     */
    internal var mCameraSource: CameraSource? = null

    /**
     * Each view is looked up lazily on first access, so none of them may be read before
     * setContentView in onCreate.
     */
    private val scanActivityPreview: CameraSourcePreview by lazy { findViewById<CameraSourcePreview>(R.id.scan_activity_preview) }
    internal val scanActivityScanView: ScanView by lazy { findViewById<ScanView>(R.id.scan_activity_scan_view) }
    internal val scanActivitySuccessImageview: CircleImageView by lazy { findViewById<CircleImageView>(R.id.scan_activity_success_imageview) }
    private val scanActivityOverlay: GraphicOverlay<*>? by lazy { findViewById<GraphicOverlay<*>?>(R.id.scan_activity_overlay) }
    internal val scanLottieView: LottieAnimationView by lazy { findViewById<LottieAnimationView>(R.id.scanLottieView) }
    internal val scanAnimationLayout: FrameLayout by lazy { findViewById<FrameLayout>(R.id.scan_animation_layout) }
    private val titleView: TextView by lazy { findViewById<TextView>(R.id.title) }
    private val noqRCode: TextView by lazy { findViewById<TextView>(R.id.noQRCode) }
    private val flash: ImageView by lazy { findViewById<ImageView>(R.id.scan_activity_flash_button) }
    private val exit: ImageView by lazy { findViewById<ImageView>(R.id.scan_activity_exit_button) }
    private val imageQRCode: ImageView by lazy { findViewById<ImageView>(R.id.imageQRCode) }
    private val toolbar: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.toolbar) }
    private val scanQRCode: TextView by lazy { findViewById<TextView>(R.id.scanQRCode) }
    private val errorLabel: TextView by lazy { findViewById<TextView>(R.id.errorLabel) }

    /**
     * Assigned only in createCameraSource, so reading it before camera permission is granted
     * throws.
     */
    private lateinit var mBarcodeDetector: BarcodeDetector

    /**
     * Cleared in onScanSuccess so that onBackPressed ignores Back while the success animation
     * plays.
     */
    private var canGoBack: Boolean = true
    /**
     * One-way latch. Once set, later detections are dropped, and no shown code ever resets it.
     */
    internal var detectedBarcode = false

    internal lateinit var viewModel: QRViewModel<T>

    private val mBarcodeTrackerFactoryListener = object : OnBarcodeDetectedListener {
        override fun onBarcodeDetected(barcode: Barcode) {
            // Only the first barcode reaches the view model. The torch is switched off so it does
            // not stay lit after a successful scan.
            if (!detectedBarcode) {
                viewModel.handleQRCode(barcode)
                mCameraSource?.setFlashMode(Camera.Parameters.FLASH_MODE_OFF)
                detectedBarcode = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The caller must put the view model under the "viewModel" extra. Missing extras fail on
        // !!, and the cast is unchecked.
        viewModel = intent.extras!!["viewModel"] as QRViewModel<T>
        // Registers the contract before any camera source exists, so no detection can arrive
        // first.
        viewModel.contract = this
        canGoBack = true

        checkPermissions()

        titleView.text = viewModel.title
        noqRCode.text = viewModel.noQRCode
        imageQRCode.imageTintList = ColorStateList.valueOf(viewModel.color)
        toolbar.setBackgroundColor(viewModel.color)
        titleView.setTextColor(viewModel.textColor)
        noqRCode.setTextColor(viewModel.textColor)
        scanQRCode.setTextColor(viewModel.textColor)
        scanActivityScanView.setBorderColor(viewModel.color)
        scanActivitySuccessImageview.backgroundTintList = ColorStateList.valueOf(viewModel.color)
        // -1 means no custom label. Any other value is passed to setText as a string resource id.
        if (viewModel.errorLabel != -1) errorLabel.setText(viewModel.errorLabel)

        // The "no QR code" link and the exit button both finish the screen, with RESULT_NO_QR and
        // RESULT_CANCELED respectively.
        noqRCode.setOnClickListener { cancel(QRCode.RESULT_NO_QR) }
        flash.setOnClickListener { configFlash() }
        exit.setOnClickListener { cancel() }
    }

    override fun onResume() {
        super.onResume()
        startCameraSource()
    }

    override fun onPause() {
        super.onPause()
        // Turns the torch off before stopping the preview so the light does not stay on in the
        // background. The preview is stopped here and released only in onDestroy.
        mCameraSource?.setFlashMode(Camera.Parameters.FLASH_MODE_OFF)
        scanActivityPreview.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        scanActivityPreview.release()
    }

    private fun cancel(result: Int = RESULT_CANCELED) {
        setResult(result)
        finish()
    }

    private fun configFlash() {
        // Toggles the flash. TORCH becomes OFF, and any other value becomes TORCH, including OFF
        // and null, since the nullable equals returns false for null.
        mCameraSource?.apply { flashMode = if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH, false)) Camera.Parameters.FLASH_MODE_OFF else Camera.Parameters.FLASH_MODE_TORCH }
    }

    private fun animateSuccess(content: T) {
        // Posts to the UI thread because detection callbacks are not guaranteed to arrive on it.
        runOnUiThread(QRActivityAnimateSuccessClosure(this, content))
    }

    /****************************************** PERMISSION HELPER  */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Ignores results for other request codes, such as RC_HANDLE_GMS.
        if (requestCode != RC_HANDLE_CAMERA_PERM) return

        // An empty grantResults happens when the request is interrupted, and it is treated like a
        // denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(true, false)
        } else {
            showSnackBarAllowCamera()
        }
    }

    private fun requestCameraPermission() {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        // If no rationale is needed, the permission is requested directly. Otherwise the snackbar
        // explains first and its OK action makes the request.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM)
        } else {
            showSnackBarAllowCamera()
        }
    }

    private fun showSnackBarAllowCamera() {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        // Re-issues the request, and the answer arrives again in onRequestPermissionsResult.
        val listener = View.OnClickListener { ActivityCompat.requestPermissions(this@QRActivity, permissions, RC_HANDLE_CAMERA_PERM) }
        // LENGTH_INDEFINITE keeps the prompt visible until the user acts on it.
        Snackbar
                .make(scanActivityScanView, R.string.allow_camera, Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(android.R.string.ok), listener)
                .show()
    }

    private fun checkPermissions() {
        val rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (rc == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(true, false)
        } else {
            requestCameraPermission()
        }
    }

    private fun createCameraSource(autoFocus: Boolean, useFlash: Boolean) {
        val context: Context = this@QRActivity

        val barcodeDetectorBuilder = BarcodeDetector.Builder(context)

        mBarcodeDetector = barcodeDetectorBuilder.build()
        // The factory gets both the overlay and the listener, so every tracker it creates reports
        // back to mBarcodeTrackerFactoryListener.
        val barcodeFactory = BarcodeTrackerFactory(scanActivityOverlay, mBarcodeTrackerFactoryListener)
        val detector = mBarcodeDetector
        detector.setProcessor(MultiProcessor.Builder(barcodeFactory).build())

        // isOperational is false while the detector's native dependencies are still unavailable.
        // The dialog lets the user close the screen, but the camera source is still built below.
        if (!detector.isOperational) {
            Log.w(TAG, "Detector dependencies are not yet available.")
            CommonDialog.Builder(context, CommonDialog.DialogType.DEFAULT, getString(R.string.qr_code_scan_not_available))
                    .addPositiveDialogListener(object : CommonDialog.PositiveDialogListener {
                        override fun onConfirm(d: DialogInterface) {
                            d.dismiss()
                            finish()
                        }
                    })
                    .build()
                    .show()

            // With a null receiver, registerReceiver returns the sticky storage-low broadcast if
            // there is one. A non-null result therefore means storage is low, and the detector
            // dependencies may fail to arrive.
            val lowStorageFilter = IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)
            val hasLowStorage = registerReceiver(null, lowStorageFilter) != null

            if (hasLowStorage) {
                AlertDialog.Builder(context)
                        .setMessage(getString(R.string.low_storage))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .setPositiveButton(getString(android.R.string.ok), object : DialogInterface.OnClickListener {
                            override fun onClick(d: DialogInterface, i: Int) {
                                d.dismiss()
                                finish()
                            }
                        })
                        .show()
            }
        }

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        // Uses the back camera at 15 fps.
        val cameraSourceBuilder = CameraSource.Builder(context, detector).setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setRequestedFps(15.0f)

        // Only tablets ask for a 1600x1024 preview. Other devices keep the builder's default size.
        if (viewModel.isTablet) {
            cameraSourceBuilder.setRequestedPreviewSize(1600, 1024)
        }

        // autoFocus true selects continuous-picture focus, and useFlash false passes null. For
        // example, the call (true, false) gives continuous focus and no flash mode.
        mCameraSource = cameraSourceBuilder.setFocusMode(if (autoFocus) Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE else null).setFlashMode(if (useFlash) Camera.Parameters.FLASH_MODE_TORCH else null).build()
    }

    /****************************************** CAMERA SOURCE  */
    @Throws(SecurityException::class)
    private fun startCameraSource() {
        // If Play Services is missing or out of date, an error dialog is shown, but the preview
        // start is still attempted.
        val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        if (code != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS).show()
        }

        try {
            // Called on every resume. An IOException is logged and the camera source is released,
            // but the field is not cleared.
            scanActivityPreview.start(mCameraSource, scanActivityOverlay)
        } catch (e: IOException) {
            Log.e(TAG, "Unable to start camera source.", e)
            mCameraSource?.release()
        }
    }

    companion object {
        val TAG: String = QRActivity::class.java.simpleName

        /**
         * Request codes that tell the Play Services dialog and the camera permission request
         * apart.
         */
        private const val RC_HANDLE_GMS = 9001
        private const val RC_HANDLE_CAMERA_PERM = 2
    }

    /**
     * Blocks Back before starting the success animation.
     */
    override fun onScanSuccess(content: T) {
        Log.d("TEST", "WTF ?")
        canGoBack = false
        animateSuccess(content)
    }

    override fun onScanError() {
        // Runs the error handling on the UI thread, because this can be called from the detector's
        // callback path.
        runOnUiThread(QRActivityOnScanErrorClosure(this))
    }


    override fun onBackPressed() {
        // Once a scan has succeeded, Back is swallowed and the activity stays open.
        if (canGoBack) {
            super.onBackPressed()
        }
    }
}
