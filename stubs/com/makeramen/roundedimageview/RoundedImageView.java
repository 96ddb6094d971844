// A stand-in for the outside library com.makeramen:roundedimageview (its RoundedImageView), with
// only what this app uses: an ImageView (the app sets no corner options on it in code).
package com.makeramen.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view; the library's rounded corners are not drawn by this stand-in. */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
