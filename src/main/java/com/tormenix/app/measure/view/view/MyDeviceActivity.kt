/*
 * Lists the bound scales and lets the user pick the one in use, switch a scale's buzzer or unbind
 * it, leaving all loading and server work to DevicePresenter. The presenter is created lazily with
 * this activity as its DeviceView. showDevices and showCurrentDevice fill the adapter's two pieces
 * of state: the device list and the MAC of the scale in use. Each row's taps go back to the
 * presenter, and a buzzer toggle first changes the model's switchStates before asking the
 * presenter to send it.
 */
package com.tormenix.app.measure.view.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.measure.receiver.DevicePresenter
import app.measure.receiver.DeviceView
import base.BaseActivity
import com.tormenix.app.R
import com.tormenix.app.measure.model.TorraVelDeviceModel
import com.tormenix.app.other.widget.switchbutton.XSwitchButton

/**
 * The bound-device list ("My devices"): every scale bound to this phone or account, one per MAC, the one
 * in use marked. Tapping a scale makes it the one in use; a scale with a buzzer has its sound switch;
 * "Unbind" (after a confirmation) unbinds the scale on the server and drops it here.
 */
class MyDeviceActivity : BaseActivity(), DeviceView {

    /**
     * Both factories build the same explicit intent; there are no extras to pass.
     */
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = newIntent(context)

        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, MyDeviceActivity::class.java)
    }

    /**
     * Lazy, so the presenter is built at first use in initData, when the activity is already set
     * up.
     */
    private val presenter by lazy { DevicePresenter(this) }
    private val adapter = DeviceAdapter()
    private lateinit var emptyView: TextView
    private lateinit var listView: RecyclerView

    override fun getLayoutId(): Int = R.layout.activity_my_device

    override fun initViews() {
        emptyView = findViewById(R.id.tv_my_device_empty)
        listView = findViewById(R.id.rv_my_devices)
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = adapter
    }

    override fun initTitle() {
        titleBar?.setTitle(getString(R.string.SystemViewController_mydevice))
    }

    override fun initData() {
        presenter.initData()
    }

    /**
     * Any list change rebinds every row; an empty list shows the empty text and hides the list,
     * and a non-empty one does the opposite.
     */
    override fun showDevices(devices: List<TorraVelDeviceModel>) {
        adapter.devices = devices
        adapter.notifyDataSetChanged()
        emptyView.visibility = if (devices.isEmpty()) View.VISIBLE else View.GONE
        listView.visibility = if (devices.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * A null device clears the in-use mark, because a row is only marked when its MAC is non-null
     * and equal to currentMac.
     */
    override fun showCurrentDevice(device: TorraVelDeviceModel?) {
        adapter.currentMac = device?.mac
        adapter.notifyDataSetChanged()
    }

    /**
     * Loading the list again is what removes the unbound row from the screen.
     */
    override fun onDeleted() {
        // The unbound scale is gone from the stored list once the server has confirmed: list again.
        presenter.initData()
    }

    /**
     * Cancel only closes the dialog; the index passed on is the row's position at the time of the
     * tap.
     */
    private fun confirmUnbind(index: Int, device: TorraVelDeviceModel) {
        AlertDialog.Builder(this)
            .setMessage(R.string.my_device_unbind_confirm)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.sure) { _, _ -> presenter.removeDevice(index, device) }
            .show()
    }

    /**
     * functureType must be non-null before the buzzer flag counts.
     */
    private fun hasBuzzer(device: TorraVelDeviceModel) = device.functureType != null && device.isSupportBuzzer

    private fun buzzerOn(device: TorraVelDeviceModel) = device.switchStates != null && device.isBuzzerOn

    private inner class DeviceAdapter : RecyclerView.Adapter<DeviceHolder>() {
        var devices: List<TorraVelDeviceModel> = emptyList()
        var currentMac: String? = null

        override fun getItemCount() = devices.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            DeviceHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_device, parent, false))

        override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
            val device = devices[position]
            // Name fallback: showName if non-empty, else alias if non-empty, else scaleName. For
            // example, showName "" and alias null give scaleName.
            holder.name.text = device.deviceInfo?.showName?.takeIf { it.isNotEmpty() }
                ?: device.alias?.takeIf { it.isNotEmpty() } ?: device.scaleName
            holder.mac.text = device.mac
            holder.inUse.visibility = if (device.mac != null && device.mac == currentMac) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { presenter.selectDevice(device) }
            // adapterPosition is read when tapped, not when bound, so it follows rows that have
            // moved since binding.
            holder.unbind.setOnClickListener { confirmUnbind(holder.adapterPosition, device) }

            val buzzer = hasBuzzer(device)
            holder.buzzerLabel.visibility = if (buzzer) View.VISIBLE else View.GONE
            holder.buzzer.visibility = if (buzzer) View.VISIBLE else View.GONE
            // The listener is dropped before isChecked is set, so binding a recycled row does not
            // send a request.
            holder.buzzer.setOnCheckedChangeListener(null)
            holder.buzzer.isChecked = buzzerOn(device)
            // Re-enabled because a recycled holder may still be disabled from an earlier toggle.
            holder.buzzer.isEnabled = true
            holder.buzzer.setOnCheckedChangeListener(XSwitchButton.OnCheckedChangeListener { button, checked ->
                // A change that matches the stored state is the presenter putting the switch back after a
                // failed request: nothing to send.
                if (checked == buzzerOn(device)) return@OnCheckedChangeListener
                // A null switchStates counts as 0. Checking turns 1 into 5 (1 or 4); unchecking
                // turns 5 back into 1.
                val states = device.switchStates ?: 0
                device.switchStates = if (checked) states or 4 else states and 4.inv()
                // Disabled so that further taps cannot start another request while this one runs.
                button.isEnabled = false
                presenter.toggleSwitch(device, button)
            })
        }
    }

    private class DeviceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_device_name)
        val mac: TextView = view.findViewById(R.id.tv_device_mac)
        val inUse: TextView = view.findViewById(R.id.tv_device_in_use)
        val buzzerLabel: TextView = view.findViewById(R.id.tv_device_buzzer)
        val buzzer: XSwitchButton = view.findViewById(R.id.sb_device_buzzer)
        val unbind: TextView = view.findViewById(R.id.tv_device_unbind)
    }
}
