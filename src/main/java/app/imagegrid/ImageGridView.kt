/*
 * Lays out up to maxSize images, either as one image sized from its aspect ratio or as a grid of
 * equal square cells. setData is the entry point: it copies the list and picks column and row
 * counts. It then calls updateViews to create or show child views, requestLayout to trigger
 * onMeasure and onLayout, and loadImages to start fetching. In single-image mode the bitmap
 * arrives later through onImageLoaded, which stores its pixel size into the first ImageData for
 * the next measure pass. Grid views are reused across setData calls and are only hidden, never
 * removed.
 */
package app.imagegrid

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import com.tormenix.health.clubcircle.apiresult.ImageData
import gridimage.GridImageView
import util.ListUtils
import imageloader.ImageLoadingListener

class ImageGridView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {
    private var columnCount = 0
    private var cellWidth = 0
    private var singleImageView: GridImageView? = null
    private var singleImageLoaded = false

    /**
     * 图片最小比例  宽/高
     */
    private val minRatio = 0.4f
    /**
     * 小于最小比例时 比例取80%
     */
    private val clampedRatio = 0.8f
    /**
     * Caps imageCount; entries beyond it stay in imageData but get no view.
     */
    var maxSize = 9
    private var rowCount = 0
    private var cellHeight = 0
    /**
     * 列表间间距 dip
     */
    private var gridSpacing = 3
    /**
     * Grid children, grown on demand; index i shows imageData[i].
     */
    private var imageViews = ArrayList<GridImageView>()

    var onItemClickListener: ((GridImageView, List<ImageData>, List<ImageView>, Int) -> Unit)? = null

    private val imageData = ArrayList<ImageData>()

    /**
     * create a imageView
     */
    private fun createImageView(pos: Int): GridImageView {
        val imageView = GridImageView(context).apply {
            setOnClickListener {
                onImageClick(this, pos, it)
            }
        }
        return imageView
    }

    private fun updateViews() {
        val size = imageCount
        if (size == 1) {
            // The single view is created once and reused, with MATRIX scaling so GridImageView can
            // control cropping itself.
            singleImageView ?: createImageView(0).also {
                singleImageView = it
                singleImageView!!.scaleType = ImageView.ScaleType.MATRIX
                addView(singleImageView, generateDefaultLayoutParams())
            }
            singleImageView!!.visibility = VISIBLE
            imageViews.forEach {
                it.visibility = GONE
            }
        } else {
            singleImageView?.let {
                it.visibility = View.GONE
            }
            val imageSize = imageViews.size
            // Adds only the missing views, e.g. with 3 existing and 5 needed it creates positions
            // 3 and 4.
            if (imageSize <= size - 1) {
                for (i in imageSize..size - 1) {
                    val imageView = createImageView(i)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    addView(imageView, generateDefaultLayoutParams())
                    imageViews.add(imageView)
                }
            }
            for (i in 0..size - 1) {
                val imageView = imageViews[i]
                imageView.visibility = VISIBLE
            }
            for (i in size..imageViews.size - 1) {
                val imageView = imageViews[i]
                imageView.visibility = GONE
            }
        }
    }

    private fun onImageClick(imageView: GridImageView, pos: Int, v: View) {
        if (imageData.size == 0) {
            return
        }
        // With one image the single view is wrapped in a list, so the listener always receives a
        // list of views.
        onItemClickListener?.invoke(imageView, imageData, if (imageData.size == 1) ListUtils.singletonList<ImageView>(singleImageView!!) else imageViews, pos)
    }

    private fun loadImages() {
        if (imageData.isEmpty()) {
            return
        }
        val size = imageCount
        if (imageData.size == 1) {
            // The placeholder shows until the download callback hands the bitmap to onImageLoaded.
            singleImageView?.setImageResource(R.drawable.topic_default_bg)
            ImageUtils.downloadImage(imageData[0].enlargeUrl, object : ImageLoadingListener {
                override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap) {
                    onImageLoaded(loadedImage, imageUri)
                }
            })
        } else {
            for (i in 0..size - 1) {
                val imageView = imageViews[i]
                ImageUtils.displayImage(imageData[i].enlargeUrl, imageView, R.drawable.topic_default_bg)
            }
        }
    }

    fun onImageLoaded(bitmap: Bitmap, url: String) {
        if (imageData.isEmpty()) {
            return
        }
        //校验是否是最新图片  避免网络请求回来比较慢
        val data = imageData[0]
        // Only the first entry is compared, so a late callback whose URL no longer matches the
        // current data is dropped.
        if (data.enlargeUrl?.contains(url) == true) {
            singleImageLoaded = true
            data.apply {
                bmWidth = bitmap.width
                bmHeight = bitmap.height
            }
            singleImageView!!.setImageBitmap(bitmap)
            val ratio: Float = data.bmWidth.toFloat() / data.bmHeight
            // A width under 40% of the height, e.g. 300x1000 giving 0.3, marks the image as long.
            singleImageView!!.setLongImage(ratio < minRatio)
        }
    }

    val imageCount: Int
        get() {
            return if (imageData.size < maxSize) imageData.size else maxSize
        }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (imageData.isEmpty()) {
            return
        }
        val size = imageCount

        if (imageData.size == 1) {
            val x = paddingLeft
            val y = paddingTop
            // The single view fills the bounds given to this view, shifted by the top and left
            // padding.
            singleImageView!!.layout(x, y, x +( r - l), y + (b - t), )
        } else {
            for (i in 0..size - 1) {
                val imageView = imageViews[i]
                // Row-major placement: with 3 columns, position 4 lands in row 1, column 1.
                val rowNum = i / columnCount
                val columnNum = i % columnCount
                val left = paddingLeft + (cellWidth + gridSpacing) * columnNum
                val top = paddingTop + (cellHeight + gridSpacing) * rowNum
                val right = left + cellWidth
                val bottom = top + cellHeight
                imageView.layout(left, top, right, bottom)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var specWidth = MeasureSpec.getSize(widthMeasureSpec)
        var specHeight: Int
        // Returning here also skips the division by columnCount, which is still 0 before setData
        // sets it.
        if (specWidth == 0 || imageData.isEmpty()) {
            setMeasuredDimension(specWidth, height)
            return
        }
        // Two spacings are always subtracted, matching the gaps of a three-column row, even when
        // there are fewer columns.
        cellWidth = (specWidth - paddingLeft - paddingRight - gridSpacing * 2) / columnCount
        cellHeight = cellWidth
        //单图模式下根据图片大小和比例排版
        if (imageData.size <= 1 && imageData[0].bmWidth != 0) {
            val imageData = imageData[0]
            var imgWidth = 0
            var imgHeight = 0
            if (imageData.bmWidth == 0) {
                imgWidth = cellWidth
                imgHeight = cellHeight + paddingTop + paddingBottom
            } else {
                val bmWidth = imageData.bmWidth
                val bmHeight = imageData.bmHeight
                var ratio: Float = bmWidth.toFloat() / bmHeight
                // Portrait or square images keep the cell height and narrow the width by the
                // ratio; landscape images keep the cell width.
                if (bmWidth <= bmHeight) {
                    //根据最小单元格宽度 使比例保持8:10
                    ratio = if (ratio < minRatio) clampedRatio else ratio
                    // E.g. cellHeight 600 with ratio 0.3 clamped to 0.8 gives a width of 480.
                    imgWidth = (cellHeight * ratio).toInt()
                    imgHeight = cellHeight + paddingTop + paddingBottom
                    // 固定最小尺寸时需要显示裁切后的ol图片
                    singleImageView?.setDisplaySize(bmWidth, bmHeight, imgWidth, imgHeight)
                } else {
                    imgWidth = cellWidth
                    // E.g. 1200x800 gives ratio 1.5, so a 600 pixel cell yields a 400 pixel image
                    // height plus padding.
                    imgHeight = (cellWidth / ratio).toInt() + paddingTop + paddingBottom
                }
            }
            specWidth = imgWidth + paddingLeft + paddingRight
            specHeight = imgHeight
        } else {
            // E.g. 5 images in 2 rows: two cell heights, one gap and the vertical padding.
            specHeight = cellHeight * rowCount + (rowCount - 1) * gridSpacing + paddingTop + paddingBottom
        }


        setMeasuredDimension(specWidth, specHeight)
    }


    fun setData(imageData: List<ImageData>) {
        singleImageLoaded = false
        this.imageData.clear()
        if (imageData.isEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
            this.imageData.addAll(imageData)
        }

        // Two and four images use two columns, forming a full row or a 2x2 square.
        columnCount = when (imageCount) {
            1 -> 1
            2, 4 -> 2
            else -> 3
        }
        // Ceiling division, e.g. 5 images over 3 columns gives 1 + 1 = 2 rows.
        rowCount = (imageCount / columnCount
                + (if (imageCount % columnCount == 0) 0 else 1))

        // updateViews must run before loadImages, which indexes the views created for the current
        // count.
        updateViews();
        requestLayout();
        loadImages();
    }

    /**
     * The value is used directly as pixels, unlike the default that init converts from dp, and
     * takes effect on the next measure.
     */
    fun setGridSpacing(i: Int) {
        gridSpacing = i
    }

    init {
        // Converts the default 3 dp spacing into pixels for the screen density.
        gridSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpacing.toFloat(), context.resources.displayMetrics).toInt()
        imageViews = ArrayList()
    }

}
