/*
 * Debug screen for picking the base URL of the H5 pages. Preset buttons and a free-text field each
 * pass a URL to setH5Url, which shows it and hands it to H5Config.setCustomUrl. On start,
 * initListeners first shows H5Config.baseUrl, then routes all six buttons to this activity's
 * onClick, which picks the URL by view id.
 */
package com.tormenix.app.system.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import base.BaseBindingActivity
import com.tormenix.app.R
import databinding.SettingH5UrlBinding
import app.h5.H5Config
import androidx.viewbinding.ViewBinding

class SettingH5UrlActivity : BaseBindingActivity<ViewBinding>(),
    View.OnClickListener {

    companion object {
        fun createIntent(context: Context): Intent = newIntent(context)
        fun newIntent(context: Context): Intent {
            return Intent(context, SettingH5UrlActivity::class.java)
        }
    }

    override fun initTitleBar() {
        titleBar()?.apply {
            setTitle("H5调试")
            setTitleBarColor(themeColor())
        }
    }

    override fun createBinding() {
        // The binding is inflated and set as the content view before initBinding receives it.
        val root = SettingH5UrlBinding.inflate(layoutInflater)
        setContentView(root.root)
        initBinding(root)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_h5_url
    }

    override fun initListeners() {
        // Shows the current H5Config.baseUrl before any button can change it.
        refreshCurrentUrl()
        findViewById<Button>(R.id.api_url).setOnClickListener(this)
        findViewById<Button>(R.id.sit_url).setOnClickListener(this)
        findViewById<Button>(R.id.lqq_url).setOnClickListener(this)
        findViewById<Button>(R.id.lzp_url).setOnClickListener(this)
        findViewById<Button>(R.id.wyf_url).setOnClickListener(this)
        findViewById<Button>(R.id.modify_url).setOnClickListener(this)
    }

    /**
     * The label shows the URL exactly as passed, with no checks, so an empty edit field sends an
     * empty string to H5Config.
     */
    private fun setH5Url(url: String) {
        findViewById<TextView>(R.id.test_h5_url).text = url
        H5Config.setCustomUrl(url)
    }

    fun refreshCurrentUrl() {
        findViewById<TextView>(R.id.test_h5_url).text = H5Config.baseUrl
    }

    override fun onClick(v: View?) {
        // A null view or an id not listed here falls through and changes nothing.
        when (v?.id) {
            R.id.api_url -> setH5Url("https://h5.example/")
            R.id.sit_url -> setH5Url("https://h5-preview.example/")
            R.id.lqq_url -> setH5Url("http://192.168.2.169:8080")
            R.id.lzp_url -> setH5Url("http://192.168.2.163:8080")
            R.id.wyf_url -> setH5Url("http://192.168.2.227:6060/")
            // The edit field is read at click time, so the URL is whatever has been typed when the
            // button is pressed.
            R.id.modify_url -> setH5Url(findViewById<EditText>(R.id.et_modify_url).text.toString())
        }
    }
}
