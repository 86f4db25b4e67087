/*
 * Shows a private key from the page arguments as text and as a QR code, and copies it to the
 * clipboard when the copy view is tapped. onViewCreated stores the key before it binds the views
 * and renders, because both the click handler and render read mPrivateKey.
 */
package com.ixronix.plugin.wallet.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixronix.android.utils.APPConfig
import com.ixronix.android.utils.SystemUtils
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.dialog
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.util.dp
import com.ixronix.proxy.qrcode.QrcodeProxy
import com.ixronix.proxy.ui.IToolbar

class PrivateKeyPage : PluginPage() {
    lateinit var mAddressIv: ImageView
    lateinit var mAddressTv: TextView
    lateinit var mCopyTv: TextView
    lateinit var mPrivateKey: String
    
    override fun contentLayoutRes() = R.layout.page_private_key
    
    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.export_private_key)
    }
    
    override fun getToolbarFlags(): Int {
        return 1
    }
    
    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        // The key must be stored here before render() runs; reading the lateinit field earlier
        // would throw.
        mPrivateKey = argments.getString("EXTRA_STRING")
        initView()
        render()
    }
    
    private fun initView() {
        mAddressIv = findViewById(R.id.address_iv)
        mAddressTv = findViewById(R.id.private_key_tv)
        mCopyTv = findViewById(R.id.copy_tv)
        mCopyTv.delayClick {
            doCopy()
        }
    }
    
    private fun doCopy() {
        // The copy reads the key stored in onViewCreated at click time.
        SystemUtils.copy(mPrivateKey, activity as Context)
        dialog(app, "Copy success!")
    }
    
    private fun render() {
        mAddressTv.text = mPrivateKey
        // The QR generator is looked up through APPConfig by its proxy class, not built here.
        val qrcodeProxy = APPConfig.getObject(QrcodeProxy::class.java)
        // 160.dp turns 160 density-independent units into pixels, so the code's size follows the
        // screen density.
        val bitmap = qrcodeProxy.createQRCode(mPrivateKey, 160.dp)
        mAddressIv.setImageBitmap(bitmap)
    }
}
