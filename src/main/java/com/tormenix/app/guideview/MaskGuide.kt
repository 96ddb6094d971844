/*
 * Builds one guide item by inflating the mask layout, setting its image background and text from
 * resource ids, and passing taps on the whole layout to an optional listener. All values come from
 * the constructors, which chain so each longer form sets its extra fields after calling the
 * shorter one. Anything not passed keeps its default: width 32, auxA and auxB 0, and no listener.
 */
package com.tormenix.app.guideview

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tormenix.app.R

class MaskGuide : GuideItem {
    private var bgRes = 0
    private var textRes = 0
    private var onClick: View.OnClickListener? = null
    /**
     * No constructor assigns this, so gap() always returns 4.
     */
    private var gapSize = 4
    private var widthSize = 32
    private var auxA = 0
    private var auxB = 0

    override fun width(): Int {
        return widthSize
    }

    override fun gap(): Int {
        return gapSize
    }

    override fun auxA(): Int = auxA

    override fun auxB(): Int = auxB

    override fun createView(inflater: LayoutInflater): View {
        // Inflated with no parent, so the cast only holds while the layout's root element is a
        // RelativeLayout.
        val root = inflater.inflate(R.layout.activity_tab_mask, null) as RelativeLayout
        val maskIv = root.findViewById<ImageView>(R.id.maskIv)
        val guideTv = root.findViewById<TextView>(R.id.guideTv)
        maskIv.setBackgroundResource(bgRes)
        guideTv.setText(textRes)
        // The handler is installed even when onClick is null, and in that case a tap on the root
        // does nothing.
        root.setOnClickListener { v ->
            if (null != onClick) {
                onClick!!.onClick(v)
            }
        }
        return root
    }

    constructor() {}

    constructor(bgRes: Int, textRes: Int, onClick: View.OnClickListener?) {
        this.bgRes = bgRes
        this.textRes = textRes
        this.onClick = onClick
    }

    constructor(
        bgRes: Int,
        textRes: Int,
        onClick: View.OnClickListener?,
        auxA: Int,
        auxB: Int
    ) : this(bgRes, textRes, onClick) {
        this.auxA = auxA
        this.auxB = auxB
    }

    constructor(
        bgRes: Int,
        textRes: Int,
        onClick: View.OnClickListener?,
        auxA: Int,
        auxB: Int,
        widthSize: Int
    ) : this(bgRes, textRes, onClick, auxA, auxB) {
        this.widthSize = widthSize
    }
}
