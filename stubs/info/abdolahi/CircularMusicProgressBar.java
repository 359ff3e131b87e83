// Stand-in for the circular music progress bar library (outside code no registry serves): an
// ImageView that draws its value (0..100) as a ring around its image, clockwise from the top. A
// touch drag around the ring sets the value from the touch's angle.
package info.abdolahi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CircularMusicProgressBar extends ImageView {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private OnCircularSeekBarChangeListener listener;
    private int value;

    public CircularMusicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(0x66FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setColor(0xFFFF4081);
    }

    public void setOnCircularBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** Sets the value (clamped to 0..100) and reports it with fromUser false. */
    public void setValue(int value) {
        update(value, false);
    }

    private void update(int newValue, boolean fromUser) {
        value = Math.max(0, Math.min(100, newValue));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, value, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = trackPaint.getStrokeWidth() / 2;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(ring, 0, 360, false, trackPaint);
        canvas.drawArc(ring, -90, value * 3.6f, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                updateFromTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                if (listener != null) {
                    listener.onClick(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    // The angle clockwise from the top of the centre gives the value: the right is 25, the bottom 50.
    private void updateFromTouch(MotionEvent event) {
        double dx = event.getX() - getWidth() / 2f;
        double dy = getHeight() / 2f - event.getY();
        double degrees = Math.toDegrees(Math.atan2(dx, dy));
        if (degrees < 0) {
            degrees += 360;
        }
        update((int) Math.round(degrees / 3.6), true);
    }
}
