/*
 * Seek bar that draws its current value, multiplied by a scale and followed by a unit, as centered
 * text above the thumb. The constructor reads scale, unit and max from attributes, shrinks the
 * bar's range by the scale, then sets up the paint. A hidden TextView supplies the paint's color,
 * size and typeface, and the overridden setPadding keeps room above the bar for the label.
 */
package xeed.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.prefs.PrefUtils;
import prefs.Styles;
import prefs.TextSeekBarStyleable;

public final class TextSeekBar extends AppCompatSeekBar {
    public final TextView textView;
    public final Paint paint;

    public final int scale;
    public String unit;

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textView = new TextView(context);
        int max;
        TypedArray typedArray = context.getResources().obtainAttributes(attrs, TextSeekBarStyleable.TEXT_SEEK_BAR);
        this.scale = typedArray.getInteger(TextSeekBarStyleable.SCALE, 1);
        this.unit = typedArray.getString(TextSeekBarStyleable.UNIT);
        // A max of 100 is taken to mean no max was set in the layout, so the custom max attribute
        // is used instead.
        if (this.getMax() == 100) {
            max = typedArray.getInteger(TextSeekBarStyleable.MAX, 100);
        } else {
            max = this.getMax();
        }
        typedArray.recycle();
        if (this.unit == null) {
            this.unit = "";
        }
        // For example, max 500 with scale 10 gives 50 steps, and progress 3 is labelled "30" plus
        // the unit.
        this.setMax(max / this.scale);
        this.paint = new Paint();
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setAntiAlias(true);
        this.setTextAppearance(Styles.TEXT_APPEARANCE);
        // This replaces the size from the text appearance, and must run before setPadding so the
        // reserved height uses it.
        this.setTextSize(PrefUtils.dpToPx(this.getContext(), 16.0F));
        // Passing the current padding back through the override adds the label's height to the top
        // padding.
        this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
    }

    public final float getTextSize() {
        // Returns 0 while paint is still unset, since setPadding can run during the superclass
        // constructor.
        if (this.paint == null) {
            return 0;
        }
        return this.paint.getTextSize();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = this.getThumb().getBounds();
        // The baseline sits 5dp above the top padding, and the text is centered on the thumb's
        // left edge plus the left padding.
        canvas.drawText(this.scale * this.getProgress() + this.unit, bounds.left + this.getPaddingLeft(), this.getPaddingTop() - PrefUtils.dpToPx(this.getContext(), 5.0F), this.paint);
    }

    // Reserves room above the bar for the progress label.
    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, (int) (top + this.getTextSize() + PrefUtils.dpToPx(this.getContext(), 5.0F)), right, bottom);
    }

    public final void setTextAppearance(int resId) {
        this.textView.setTextAppearance(this.getContext(), resId);
        this.paint.setColor(this.textView.getCurrentTextColor());
        this.paint.setTextSize(this.textView.getTextSize());
        this.paint.setTypeface(this.textView.getTypeface());
    }

    public final void setTextSize(float size) {
        this.paint.setTextSize(size);
    }
}
