/*
 * Downloads the firmware image described by FirmwareManager.data, then runs the upgrade through
 * the bound service. Progress shows on a touch-locked seek bar of 1000 steps and in an
 * UpgradeProgressDialog. findViews must run first, because it creates the dialog before it starts
 * the download, and showUpgradeDialog dereferences that dialog with !!. The download callback runs
 * on a pool thread and fills steps 0 to 50; once the file is complete it starts the upgrade on the
 * UI thread. onUpgradeMessage then fills steps 50 to 1000, asks for confirmations, reports errors
 * and closes the screen on success, sharing mProgress and mStartTime with the download path.
 */
package com.ixronix.echo.ui2.musiclens

import android.graphics.Color
import android.os.SystemClock
import android.support.v7.app.AlertDialog
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import com.chenenyu.router.annotation.Route
import com.ixronix.android.utils.FilePathManager
import com.ixronix.android.utils.Logs
import com.ixronix.android.utils.ThreadPoolManager
import com.ixronix.android.utils.ToastUtils
import com.ixronix.android.utils.WebUtils
import com.ixronix.echo.R
import com.qualcomm.qti.libraries.vmupgrade.UpgradeError
import java.io.File
import java.io.IOException

@Route("http://www.app-echo.com/musiclens/firmware/update")
class FirmwareUpgradeActivity : BluetoothServiceActivity() {

    val TAG = "FirmwareUpgradeActivity"

    override fun getDeviceInfo() {
        MusicLensManager.registerGaiaListener(mSettingManager)
    }

    override fun findViews() {
        super.findViews()
        // Keeps the display from sleeping while this window is visible, for the whole download and
        // transfer.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mSeekbar = findViewById(R.id.seekbar)
        mSeekbar.setOnTouchListener(TouchBlocker())
        mContentView.setBackgroundColor(Color.WHITE)
        initDialog()

        downloadBin()
    }

    private fun downloadBin() {

        // Every emission starts its own download on the pool, saved in the firmware directory
        // under a file named after the lens version.
        FirmwareManager.data.subscribe { it ->
            ThreadPoolManager.execute {
                val dir = "${FilePathManager.getFilepath()}/firmware"
                val path = "$dir/${it.version}"
                // A version that escapes the directory is only logged, so nothing is downloaded
                // and no upgrade starts.
                if (!isInsideDir(dir, path)) {
                    Logs.e(TAG, "invalid firmware version " + it.version)
                } else WebUtils.download(it.url, path, object : WebUtils.ProgressCallback {
                    override fun onProgress(currentSize: Long, totalSize: Long): Long {
                        // Reaching the total size counts as finished. With a zero total both
                        // values are 0, so the upgrade starts at once, and the division below
                        // gives NaN, which toInt turns into 0.
                        if (currentSize == totalSize) {
                            activity.runOnUiThread {
                                startUpgrade(File(path))
                            }
                            showUpgradeDialog(true)
                        }
                        // The download fills the first 50 of the 1000 seek bar steps
                        mProgress = (((currentSize.toFloat() / totalSize) * 50).toInt())
                        // render posts to the seek bar, so it can be called from this pool thread.
                        this@FirmwareUpgradeActivity.render()
                        return 1
                    }

                })
            }
        }

    }

    /**
     * canonicalPath resolves "..", and the appended separator stops a sibling such as "firmware2"
     * from matching. For example, dir /a/firmware with version "../x" resolves to /a/x and is
     * rejected. An IOException also counts as outside.
     */
    private fun isInsideDir(dir: String, path: String): Boolean {
        return try {
            val dirPath = File(dir).canonicalPath
            File(path).canonicalPath.startsWith(dirPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    override fun onUpgradeMessage(message: Int, content: Any?) {
        // Code 4 reports progress, 1 asks for confirmation, 0 is success, 2 is a step change and 3
        // an error; any other code is ignored.
        when (message) {
            4 -> {
                val percent = content
                Logs.e(TAG, "percent " + percent)
                // The content is either a library progress object read through a(), or a Double;
                // anything else counts as 0.0.
                val progress =if (percent is com.qualcomm.qti.libraries.b.c_2){
                    percent.a()
                }else if (percent is Double){
                    percent
                }else 0.0

                // The upgrade fills the steps after the download's 50
                mProgress = 50+(progress * 9.5).toInt()
                this@FirmwareUpgradeActivity.render()
                mUpgradeDialog?.updateProgress(progress)
            }
            1 -> askForConfirmation(content as Int)
            0 -> {
                showUpgradeDialog(false)
                MusicLensManager.registerGaiaListener(mSettingManager)
                ToastUtils.show(activity, "Upgrade success!")
                finish()
            }
            2 -> {
                val stage = content as Int

                // Only the first stage-0 step records a time, so later stage-0 messages keep it.
                // getElapsedTime hands this value to the dialog.
                if (stage == 0 && mStartTime == 0L) {
                    mStartTime = SystemClock.elapsedRealtime()
                }

                mUpgradeDialog?.setStep(stage)
            }
            3 -> {
                val error = content as UpgradeError
                Logs.e(TAG, "error type " + error.a())
                manageError(error)
            }
        }
    }


    private fun initDialog() {
        mUpgradeDialog = UpgradeProgressDialog.newInstance(object : UpgradeProgressDialog.UpgradeCallback {
            override fun onAbort() {
                mService?.k()
            }

            override fun getElapsedTime(): Long
                = mStartTime
        })
    }

    /**
     * Codes 1, 2, 4 and 5 ask the user first. Code 3 is answered true at once, and any other code
     * gets no answer.
     */
    private fun askForConfirmation(confirmation: Int) {
        when (confirmation) {
            1 -> displayConfirmationDialog(confirmation, R.string.alert_upgrade_transfer_complete_title, R.string.alert_upgrade_transfer_complete_message)
            2 -> displayConfirmationDialog(confirmation, R.string.alert_upgrade_commit_title, R.string.alert_upgrade_commit_message)
            3 -> mService?.a(confirmation, true)
            4 -> displayConfirmationDialog(confirmation, R.string.alert_upgrade_sync_id_different_title, R.string.alert_upgrade_sync_id_different_message)
            5 -> displayConfirmationDialog(confirmation, R.string.alert_upgrade_low_battery_title, R.string.alert_upgrade_low_battery_message)
        }
    }


    private fun displayConfirmationDialog(confirmation: Int, title: Int, message: Int) {
        val builder = AlertDialog.Builder(this@FirmwareUpgradeActivity)
        builder.setMessage(message).setTitle(title)
                .setPositiveButton(R.string.button_continue) { dialog, which -> mService?.a(confirmation, true) }.setNegativeButton(R.string.button_abort) { dialog, which ->
            mService?.a(confirmation, false)
            showUpgradeDialog(false)
        }
        // Without cancel, the dialog closes only through a button, and each button sends an answer
        // to the service.
        builder.setCancelable(false)
        builder.show()
    }


    private fun showUpgradeDialog(show: Boolean) {
        // The isAdded checks keep a shown dialog from being added twice and an unshown one from
        // being dismissed.
        if (show && !mUpgradeDialog!!.isAdded()) {
            mUpgradeDialog?.show(supportFragmentManager, resources.getString(R.string.dialog_upgrade_title))
        } else if (!show && mUpgradeDialog!!.isAdded()) {
            mUpgradeDialog?.dismiss()
        }
    }

    private fun manageError(error: UpgradeError) {
        // Codes 1, 2 and 4 show a fixed message, and 3 shows a message built from error.b(). Code
        // 5 shows the progress dialog again, 6 swaps it for a file error alert, and any other code
        // is ignored.
        when (error.a()) {
            1 -> mUpgradeDialog?.showErrorMessage(this@FirmwareUpgradeActivity.getString(R.string.dialog_upgrade_error_board_not_ready))
            2 -> mUpgradeDialog?.showErrorMessage(this@FirmwareUpgradeActivity.getString(R.string.dialog_upgrade_error_protocol_exception))
            3 -> mUpgradeDialog?.showErrorWithCode(com.qualcomm.qti.libraries.b.a.c_2.a(error.b()), com.qualcomm.qti.gaiacontrol.b_2.a(error.b()))
            4 -> mUpgradeDialog?.showErrorMessage(this@FirmwareUpgradeActivity.getString(R.string.dialog_upgrade_error_exception))
            5 -> showUpgradeDialog(true)
            6 -> displayFileError()
        }
    }

    private fun displayFileError() {
        showUpgradeDialog(false)
        val builder = AlertDialog.Builder(this@FirmwareUpgradeActivity)
        builder.setMessage(R.string.alert_file_error_message)
                .setTitle(R.string.alert_file_error_title)
                .setPositiveButton(R.string.button_ok, null)
        builder.show()
    }


    override fun getToolbarFlags(): Int {
        return 1
    }

    override fun setupToolbar() {
        super.setupToolbar()
        setTitle(R.string.ml_firmware_update)
    }

    fun render() {
        // post applies the change on the UI thread. The max is set on every call, so it is 1000
        // before the first value lands.
        mSeekbar.post {
            mSeekbar.max = 1000
            mSeekbar.setProgress(mProgress)
        }
    }

    override fun contentLayoutRes(): Int {
        return R.layout.fragment_update_firmware
    }


    lateinit var mSeekbar: SeekBar
    private var mUpgradeDialog: UpgradeProgressDialog? = null
    /**
     * Zero means no start time has been recorded yet.
     */
    private var mStartTime: Long = 0
    /**
     * Seek bar position from 0 to 1000, written by the download thread and by upgrade messages.
     */
    var mProgress: Int = 0

    // Keeps the user from moving the seek bar by hand
    internal class TouchBlocker : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

}
