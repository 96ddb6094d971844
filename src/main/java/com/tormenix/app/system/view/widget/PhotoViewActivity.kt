package com.tormenix.app.system.view.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tormenix.app.other.image.ImageUtils

/**
 * Shows pictures full screen, one page per picture (swiped sideways), starting at the one tapped.
 * A tap on a picture closes the screen.
 */
class PhotoViewActivity : Activity() {

    companion object {
        private const val KEY_URLS = "key_photo_urls"
        private const val KEY_POSITION = "key_photo_position"

        /**
         * [imageViews] are the thumbnails the pictures were tapped in; the pictures are loaded
         * again from [urls], so only their order matters here.
         */
        @JvmStatic
        fun newIntent(context: Context, urls: ArrayList<String>, imageViews: List<ImageView>, position: Int): Intent =
            Intent(context, PhotoViewActivity::class.java)
                .putStringArrayListExtra(KEY_URLS, urls)
                .putExtra(KEY_POSITION, position.coerceIn(0, maxOf(0, urls.size - 1)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val urls: List<String> = intent.getStringArrayListExtra(KEY_URLS) ?: emptyList()
        val pager = ViewPager(this)
        pager.setBackgroundColor(Color.BLACK)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = urls.size

            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                image.setOnClickListener { finish() }
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                ImageUtils.displayImage(urls[position], image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        setContentView(pager)
        pager.currentItem = intent.getIntExtra(KEY_POSITION, 0)
    }
}
