package gridimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.tormenix.app.R;

/**
 * One picture of an image grid (ImageGridView). In single-image mode the grid gives it the
 * bitmap's size and the box it is shown in (setDisplaySize): with scale type MATRIX the picture
 * then fills the box's width, top aligned, and what does not fit below is cut off. A picture much
 * taller than wide is marked as a long image (setLongImage): a small label in the lower right
 * corner says so.
 */
public class GridImageView extends ImageView {

    private boolean longImage;
    private int bitmapWidth;
    private int bitmapHeight;
    private int displayWidth;
    private int displayHeight;

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF labelRect = new RectF();

    public GridImageView(Context context) {
        this(context, null);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f,
                getResources().getDisplayMetrics()));
        labelBackground.setColor(0x99000000);
    }

    public boolean isLongImage() {
        return longImage;
    }

    /** Marks the picture as a long one (shows the label) or not. */
    public void setLongImage(boolean longImage) {
        if (this.longImage != longImage) {
            this.longImage = longImage;
            invalidate();
        }
    }

    /**
     * The bitmap's size and the box it is shown in; the picture is scaled to the box's width and
     * cut at the bottom.
     */
    public void setDisplaySize(int bitmapWidth, int bitmapHeight, int displayWidth, int displayHeight) {
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        applyDisplayMatrix();
    }

    private void applyDisplayMatrix() {
        if (getScaleType() != ScaleType.MATRIX || bitmapWidth <= 0 || bitmapHeight <= 0
                || displayWidth <= 0 || displayHeight <= 0) {
            return;
        }
        // The picture fills the box's width; it starts at the top left.
        float scale = (float) displayWidth / bitmapWidth;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!longImage) {
            return;
        }
        String label = getResources().getString(R.string.grid_long_image);
        float pad = labelPaint.getTextSize() / 3f;
        float textWidth = labelPaint.measureText(label);
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        labelRect.set(right - textWidth - pad * 2, bottom - textHeight - pad * 2, right, bottom);
        canvas.drawRect(labelRect, labelBackground);
        canvas.drawText(label, labelRect.left + pad, labelRect.bottom - pad - fm.descent, labelPaint);
    }
}
