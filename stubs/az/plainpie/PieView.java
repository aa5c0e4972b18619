// Stand-in for the PlainPie library (not served): a pie showing a percentage as an arc, with an
// inner disc and the percentage written in its centre.
package az.plainpie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percentage;
    private int percentageColor = Color.BLUE;
    private int innerColor = Color.DKGRAY;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercentage(float percentage) {
        this.percentage = Math.max(0, Math.min(100, percentage));
        postInvalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentageBackgroundColor(int color) {
        percentageColor = color;
        invalidate();
    }

    public void setInnerBackgroundColor(int color) {
        innerColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(percentageColor);
        canvas.drawArc(oval, -90, 360 * percentage / 100f, true, paint);
        paint.setColor(innerColor);
        canvas.drawCircle(cx, cy, radius * 0.8f, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(radius / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(Math.round(percentage) + "%", cx,
                cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
