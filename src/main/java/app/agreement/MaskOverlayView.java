/*
 * Draws a translucent grey layer over the view and leaves holes where the masks are, then draws
 * one bitmap per mask. setMaskList stores the list and asks for a redraw. onDraw first clips each
 * circle or rectangle out of the canvas and then draws the bitmaps. All drawing happens inside a
 * single save/restore pair on the canvas.
 */
package app.agreement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.main.model.MaskDataModel;

import java.util.List;

public class MaskOverlayView extends View {

    /**
     * Read on every onDraw. If it is null or empty, nothing is drawn at all.
     */
    List<MaskDataModel> maskList;

    public MaskOverlayView(Context context) {
        super(context);
    }

    /**
     * Returns this so that calls can be chained. invalidate() schedules onDraw, so a new list
     * appears on the next frame.
     */
    public MaskOverlayView setMaskList(List<MaskDataModel> maskList) {
        this.maskList = maskList;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        //创建画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        if (maskList == null || maskList.size() == 0) {
            return;
        }

        for (int i = 0; i < maskList.size(); i++) {
            MaskDataModel maskDataModel = maskList.get(i);

            // The circle is built from x and y as the top-left corner of its bounding box, so its
            // centre is offset by the radius: x=10, y=20, radius=30 gives the centre (40, 50).
            // Region.Op.DIFFERENCE removes the shape from the drawable area, so any later drawing
            // stays outside it. Each clip adds to the earlier ones.
            if (maskDataModel.type == MaskDataModel.TYPE_CIRCLE) {
                //圆形路径
                Path path = new Path();
                //将path指定为圆形
                path.addCircle(maskDataModel.x + maskDataModel.radius, maskDataModel.y + maskDataModel.radius, maskDataModel.radius, Path.Direction.CCW);
                //剪切path内部画布
                canvas.clipPath(path, Region.Op.DIFFERENCE);
            } else if (maskDataModel.type == MaskDataModel.TYPE_RECT) {
                //矩形区域，剪切矩形内部画布
                canvas.clipRect(maskDataModel.x, maskDataModel.y, maskDataModel.x + maskDataModel.width, maskDataModel.y + maskDataModel.height, Region.Op.DIFFERENCE);
            }

            // The grey layer is drawn only once, straight after the first mask is clipped, so only
            // that first shape cuts a hole in it. Clips from the later masks still build up and
            // limit where the bitmaps below can appear.
            if (i == 0) {
                //设置画笔颜色
                paint.setColor(getContext().getResources().getColor(R.color.color_gray_50000000));
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        }


        for (MaskDataModel maskDataModel : maskList) {
            //设置画笔颜色
            paint.setColor(getContext().getResources().getColor(R.color.white));
            Bitmap bitmapMask = BitmapFactory.decodeResource(getContext().getResources(), maskDataModel.drawableRes);
            // Each mask's drawable is decoded from its resource id and placed with its top-left
            // corner at offset[0], offset[1].
            canvas.drawBitmap(bitmapMask, maskDataModel.offset[0], maskDataModel.offset[1], paint);
        }

        //恢复画布，并执行计算好的绘画
        canvas.restore();
    }
}
