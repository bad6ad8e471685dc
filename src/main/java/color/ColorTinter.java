/*
 * Tints a color by an amount that grows with a height value. computeRatio turns the height,
 * divided by display density, into a ratio. tint mixes the opaque color toward tintColor by that
 * ratio, optionally applies blendColor at a low alpha, and then restores the input's alpha.
 * tintIfMatch applies tint only when the tinter is enabled and the color matches baseColor;
 * otherwise the color comes back unchanged.
 */
package color;

import android.content.Context;
import android.graphics.Color;

import k2.b_2;

public class ColorTinter
{
    /**
     * Math.round(5.1) is 5, so BLEND_ALPHA is 5.
     */
    public static final int BLEND_ALPHA = (int) Math.round(5.1);

    public final boolean enabled;
    public final int tintColor;
    public final int blendColor;
    public final int baseColor;
    public final float density;

    public ColorTinter(Context context)
    {
        this(f3.b_2.b(context, b_2.p, false),
                v2.a_2.a(context, b_2.o, 0),
                v2.a_2.a(context, b_2.n, 0),
                v2.a_2.a(context, b_2.l, 0),
                context.getResources().getDisplayMetrics().density);
    }

    public ColorTinter(boolean enabled, int tintColor, int blendColor, int baseColor, float density)
    {
        this.enabled = enabled;
        this.tintColor = tintColor;
        this.blendColor = blendColor;
        this.baseColor = baseColor;
        this.density = density;
    }

    public float computeRatio(float totalHeight)
    {
        // A non-positive density or height gives ratio 0, which also keeps the division below from
        // dividing by zero.
        if (density <= 0 || totalHeight <= 0) {
            return 0;
        }
        // Example: height 2 at density 2 gives log1p(1) ≈ 0.693, times 4.5 is 3.12, plus 2 is
        // 5.12, so the ratio is about 0.051. The cap of 1 is reached only for very large heights.
        return Math.min(((float) Math.log1p(totalHeight / density) * 4.5f + 2f) / 100f, 1f);
    }

    public int tint(int color, float totalHeight)
    {
        float ratio = computeRatio(totalHeight);
        // The alpha is saved before the color is rebuilt with argument 0xff, then handed back in
        // the final call.
        int origAlpha = Color.alpha(color);
        color = v2.a_2.f(b0.a_2.f(color, 0xff), tintColor, ratio);
        // The blend step is skipped when the ratio is 0 or blendColor is 0.
        if (ratio > 0 && blendColor != 0) {
            int endColor = b0.a_2.f(blendColor, BLEND_ALPHA);
            color = v2.a_2.e(color, endColor);
        }
        return b0.a_2.f(color, origAlpha);
    }

    public int tintIfMatch(int color, float totalHeight)
    {
        return enabled && matchesBase(color) ? tint(color, totalHeight) : color;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public final boolean matchesBase(int color)
    {
        return b0.a_2.f(color, 0xff) == baseColor;
    }
}
