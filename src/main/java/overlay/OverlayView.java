package overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: marks the points where the decoder found the barcode.
 */
public class OverlayView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] metaData;
    private int frameWidth;
    private int frameHeight;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
    }

    /** [0] is the type code, then x, y of each point in frame coordinates. */
    public void setMetaData(int[] metaData) {
        this.metaData = metaData;
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (metaData == null || frameWidth == 0 || frameHeight == 0) return;
        float scaleX = (float) getWidth() / frameWidth;
        float scaleY = (float) getHeight() / frameHeight;
        for (int i = 1; i + 1 < metaData.length; i += 2) {
            canvas.drawCircle(metaData[i] * scaleX, metaData[i + 1] * scaleY, 12, paint);
        }
    }
}
