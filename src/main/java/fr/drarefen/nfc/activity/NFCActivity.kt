/*
 * Shows a scan screen that waits for a plain-text NDEF tag, hands its text to the parceled
 * NFCViewModel and returns the parsed value as the activity result. Tags arrive with the launching
 * intent or, while the activity is resumed, through foreground dispatch, which delivers them to
 * onNewIntent on this single-top activity. NdefReaderTask reads each tag with this activity as its
 * listener, and the text comes back in onNfcTagDetected. The view model then calls onNFCSuccess or
 * onNFCError through NFCContract. isHandlingTag drops extra tags while one is in progress, and
 * canGoBack blocks Back until an error occurs.
 */
package fr.drarefen.nfc.activity

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.daimajia.androidanimations.library.Techniques
import fr.drarefen.extensions.views.displayTechnique
import fr.drarefen.nfc.NFC
import fr.drarefen.nfc.R
import fr.drarefen.nfc.helpers.NdefReaderTask
import fr.drarefen.nfc.helpers.NdefReaderTask.OnNfcTagEventListener

class NFCActivity<T: Parcelable> : AppCompatActivity(), OnNfcTagEventListener, NFCContract<T> {

    // ====================================
    // Variables
    // ====================================

    private lateinit var viewModel: NFCViewModel<T>

    /**
     * Set when tag text is accepted and cleared only by onNFCError, so after a valid tag no other
     * tag is processed before the activity finishes.
     */
    private var isHandlingTag: Boolean = false
    private var dialog: AlertDialog? = null
    /**
     * Becomes true at the end of onCreate and false while a tag is handled; onBackPressed ignores
     * Back while it is false.
     */
    private var canGoBack = false

    // NFC
    private var mNfcAdapter: NfcAdapter? = null

    // Views
    private val titleView: TextView by lazy { findViewById<TextView>(R.id.title) }
    private val nfcImageView: ImageView by lazy { findViewById<ImageView>(R.id.nfc_imageView) }
    private val fragmentNfcPhoneImageView: ImageView by lazy { findViewById<ImageView>(R.id.fragment_nfc_phone_imageView) }
    private val resultLayout : FrameLayout by lazy { findViewById<FrameLayout>(R.id.result_layout) }
    private val scanActivitySuccessImageview : ImageView by lazy { findViewById<ImageView>(R.id.scan_activity_success_imageview) }

    // ====================================
    // Lifecycle methods
    // ====================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nfc)
        @Suppress("UNCHECKED_CAST")
        viewModel = intent.extras!!["viewModel"] as NFCViewModel<T>
        // contract is not parceled, so it must be attached on every creation before handleContent
        // can run.
        viewModel.contract = this
        canGoBack = true
        initAnimation()
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // Covers the case where the launching intent itself carries a discovered tag.
        handleIntent(intent)
        titleView.text = viewModel.title
    }

    private fun initAnimation(){
        nfcImageView.displayTechnique(Techniques.ZoomIn, 300)
        fragmentNfcPhoneImageView.displayTechnique(Techniques.ZoomIn, 300)

        // Moves the phone image 50 px left and 90 px up over one second, then reverses, repeating
        // without end.
        val anim = TranslateAnimation(0f, -50f, 0f, -90f)
        anim.duration = 1000
        anim.repeatCount = TranslateAnimation.INFINITE        // Repeat animation infinitely
        anim.repeatMode = Animation.REVERSE     // animation will start from end point once ended.
        anim.interpolator = LinearInterpolator()

        fragmentNfcPhoneImageView.animation = anim
    }

    override fun onResume() {
        super.onResume()
        // Foreground dispatch is only allowed while resumed, so it is enabled here and disabled in
        // onPause before super.onPause.
        setupForegroundDispatch()
    }

    override fun onPause() {
        stopForegroundDispatch()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen ends the scan, and the caller gets RESULT_CANCELED unless a result
        // was already set.
        finish() // Ensure that Activity finishes
    }

    override fun onNewIntent(intent: Intent) {
        // Foreground-dispatched tags arrive here because of FLAG_ACTIVITY_SINGLE_TOP; getIntent
        // still returns the launching intent, which setupForegroundDispatch relies on.
        handleIntent(intent)
    }

    // ====================================
    // Logic
    // ====================================

    private fun handleIntent(intent: Intent) {
        val action = intent.action
        // Only NDEF tags typed text/plain are read, and other types are ignored without feedback.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED == action) {
            val type = intent.type
            if (NFC.MIME_TEXT_PLAIN == type) {
                val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
                NdefReaderTask(this).execute(tag)

            }
        } else if (NfcAdapter.ACTION_TECH_DISCOVERED == action) {
            // A tech-discovered tag is read only when its tech list contains Ndef, so a tag
            // listing NfcA and Ndef is read but one listing only NfcA is ignored.
            val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
            val techList = tag.techList
            val searchedTech = Ndef::class.java.name

            for (tech in techList) {
                if (searchedTech == tech) {
                    NdefReaderTask(this).execute(tag)
                    break
                }
            }
        }
    }


    private fun setupForegroundDispatch() {
        val intent = Intent(applicationContext, javaClass)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP

        // Copies the same parceled view model into the dispatch intent, so a relaunch through
        // onCreate still finds it.
        intent.putExtra("viewModel", this.intent.extras!!["viewModel"] as Parcelable)
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, 0)

        val filters = arrayOfNulls<IntentFilter>(1)
        val techList = arrayOf<Array<String>>()

        filters[0] = IntentFilter()
        filters[0]?.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED)
        filters[0]?.addCategory(Intent.CATEGORY_DEFAULT)
        try {
            filters[0]?.addDataType(NFC.MIME_TEXT_PLAIN)
        } catch (e: IntentFilter.MalformedMimeTypeException) {
            throw RuntimeException("Check your mime type.")
        }

        mNfcAdapter?.enableForegroundDispatch(this, pendingIntent, filters, techList)
    }

    private fun stopForegroundDispatch() {
        try {
            mNfcAdapter?.disableForegroundDispatch(this)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    // ====================================
    // Callback
    // ====================================

    override fun onNfcTagDetected(content: String?) {
        // True means a tag is being processed; further tags are ignored until
        // onNFCError resets it.
        if (isHandlingTag) {
            return
        }
        // Null content changes no state, so the next tag is still handled.
        content?.let {
            isHandlingTag = true
            // Back is blocked once content is accepted; the error path restores it.
            canGoBack = false
            // handleContent calls back synchronously into onNFCSuccess or onNFCError.
            viewModel.handleContent(it)
        }
    }

    override fun onNFCSuccess(content : T){
        // Perform success animation...
        resultLayout.displayTechnique(Techniques.FadeIn, 200)
        // Fades in the result layout and shows the check mark 200 ms later, then returns the
        // result 1200 ms after that, about 1.4 s in total.
        Handler().postDelayed( {
            scanActivitySuccessImageview.displayTechnique(Techniques.BounceIn, 400)
            // Wait a little bit before returning the result
            Handler().postDelayed( {
                val returnIntent = Intent()
                returnIntent.putExtra(NFC.EXTRA_BARCODE_CONTENT, content)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }, 1200)
        }, 200)
    }

    override fun onNFCError(){
        // The dialog is built once and reused, and show is skipped while it is visible, so
        // repeated invalid tags never stack dialogs.
        if (dialog == null) {
            dialog = AlertDialog.Builder(this)
                    .setMessage(R.string.nfc_tag_not_valid)
                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                        dialog.dismiss()

                        // Restart animation...
                        initAnimation()
                    }
                    .create()
        }
        dialog?.let {
            if (!it.isShowing) {
                dialog?.show()
            }
        }
        // Resetting both flags lets the next tag be processed, and lets Back leave the screen even
        // while the dialog is up.
        isHandlingTag = false
        canGoBack = true
    }

    override fun onBackPressed() {
        if(canGoBack){
            super.onBackPressed()
        }
    }
}
