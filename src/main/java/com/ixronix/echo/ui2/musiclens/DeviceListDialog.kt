/*
 * Shows a bottom sheet that lists Bluetooth devices, marks one row as selected and reports the
 * tapped device to a callback. showDialog packs the list and the selected index into the fragment
 * arguments and shows the sheet. initContent later reads them back and closes the sheet if the
 * list is empty. Otherwise it sets a title with the device count, wraps the rows in a ScrollView
 * and adds one row per device.
 */
package com.ixronix.echo.ui2.musiclens

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.ViewGroup
import android.widget.ScrollView
import com.ixronix.echo.R
import com.ixronix.echo.ui2.sound.BottomSheetFrame
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.util.isEmpty

class DeviceListDialog : BottomSheetFrame() {
    companion object {

        fun showDialog(fm: FragmentManager, datas: ArrayList<BluetoothDevice>, selectedPosition: Int): DeviceListDialog {
            return DeviceListDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ITEM_DATA, datas)
                    // Stored as a boxed Integer, which initContent reads back with getInt.
                    putSerializable(ITEM_POSITION, selectedPosition)
                }
                show(fm, "DeviceListDialog")
            }
        }

        private const val ITEM_DATA = "EXTRA_DATA"
        private const val ITEM_POSITION = "EXTRA_POSITION"
    }

    /**
     * Set through setItemClickListener. When it is null, a tap only closes the sheet.
     */
    private var itemClickListener: ((item: BluetoothDevice) -> Unit)? = null

    fun setItemClickListener(clickListener: ((item: BluetoothDevice) -> Unit)?) {
        itemClickListener = clickListener
    }

    private var devices: ArrayList<BluetoothDevice>? = null
    private var selectedPosition = 0

    override fun initContent() {

        devices = arguments.getSerializable(ITEM_DATA) as ArrayList<BluetoothDevice>?
        selectedPosition = arguments.getInt(ITEM_POSITION, 0)

        if (isEmpty(devices)) {
            dismiss()
            return
        }
        // With three devices, for example, "(3)" is appended to the label text.
        labelView.text = "${getString(R.string.available_connection_device)}(${devices!!.size})"
        wrapContentInScrollView()
        populateDevices()
    }

    /**
     * Moves contentLayout into a new ScrollView at the same child index with the same layout
     * params. The index and params are read before removeView detaches the view.
     */
    private fun wrapContentInScrollView() {
        val content = contentLayout
        val parent = content.parent as ViewGroup
        val parentParams = contentLayout.layoutParams
        val contentIndex = parent.indexOfChild(contentLayout)
        parent.removeView(contentLayout)
        val srollView = ScrollView(activity)
        srollView.addView(contentLayout, parentParams)
        parent.addView(srollView, contentIndex, parentParams)
    }

    private fun populateDevices() {
        devices!!.forEachIndexed { index, item ->
            addDeviceView(index, item)
        }
    }

    private fun addDeviceView(pos: Int, data: BluetoothDevice) {
        val holder = createContentHolder()
        holder.contentView.delayClick {
            itemClickListener?.invoke(data)
            dismiss()
        }
        holder.titleView.text = data.name
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_glass_black_s, 0, 0, 0)
        holder.setCheckImages(R.drawable.ic_radio_selected, R.drawable.ic_radio_unselected)
        // Only the row whose index equals selectedPosition is checked. For example, 1 checks the
        // second row, and an out-of-range index checks none.
        holder.setChecked(selectedPosition == pos)
        contentLayout.addView(holder.contentView)
    }

}
