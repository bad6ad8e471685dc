/*
 * Bundles the settings for one camera pan request into an immutable value: an optional Pan or
 * ScaledPan target, an angle, a scale range and several flags. Callers usually go through
 * Companion.build, which hands a fresh Builder to a lambda, lets it call the setters, then freezes
 * the fields into a PanOptions. The constructor enforces that at most one of pan and scaledPan is
 * set and precomputes hasPan, and an angle of NaN stands for no angle, which hasAngle reports.
 */
package app.camera;

import f4.OptionsAction;

import g4.DefaultMarker;

import p3.Logger;
import p3.Pan;
import p3.ScaledPan;

import app.result.Empty;

public final class PanOptions {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = PanOptions.class.getSimpleName();
    public static final Logger logger = Logger.Companion.get(TAG);
    public final float angle;
    public final boolean animated;
    public final boolean enabled;
    public final boolean hasPan;
    public final boolean instant;
    public final Float maxScale;
    public final Float minScale;
    public final Pan pan;
    public final boolean reversed;
    public final ScaledPan scaledPan;
    public final boolean smooth;

    public static final class Builder {
        /**
         * NaN marks the angle as unset; it stays so, and hasAngle returns false, unless setAngle
         * is called.
         */
        public float angle = Float.NaN;
        public boolean animated, instant, enabled, reversed;
        public boolean smooth = true;
        public Pan pan;
        public ScaledPan scaledPan;
        public Float minScale, maxScale;

        public Builder() {
        }

        public final PanOptions build() {
            // Passes null as the marker to reach the eleven-argument constructor, which forwards
            // to the ten-argument one.
            return new PanOptions(angle, animated, reversed, pan, scaledPan, instant, enabled, minScale, maxScale, smooth, null);
        }

        /**
         * Each pan setter nulls the other kind of pan so build never hits the constructor's
         * either-or check. The overscan flag lands in enabled, so whichever of this and setEnabled
         * runs last decides it.
         */
        public final void setPan(Pan pan, boolean overscan) {
            scaledPan = null;
            this.pan = pan;
            instant = true;
            enabled = overscan;
        }

        public final void setScaledPan(ScaledPan scaledPan, boolean overscan) {
            this.scaledPan = scaledPan;
            this.pan = null;
            instant = true;
            enabled = overscan;
        }

        /**
         * The delayed variants match the instant ones except that instant is left false.
         */
        public final void setPanDelayed(Pan pan, boolean overscan) {
            scaledPan = null;
            this.pan = pan;
            instant = false;
            enabled = overscan;
        }

        public final void setScaledPanDelayed(ScaledPan scaledPan, boolean overscan) {
            this.scaledPan = scaledPan;
            this.pan = null;
            instant = false;
            enabled = overscan;
        }

        /**
         * Either bound may be null; both are stored as given, with no check that min is below max.
         */
        public final void setScaleRange(Float min, Float max) {
            minScale = min;
            maxScale = max;
        }

        public final void setSmooth(boolean smooth) {
            this.smooth = smooth;
        }

        public final void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public final void setAngle(float angle, boolean animateToIt) {
            this.angle = angle;
            animated = animateToIt;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultMarker marker) {
            this();
        }

        /**
         * The block runs before build, so the last setter it calls wins; its Empty result is
         * ignored.
         */
        public final PanOptions build(OptionsAction<? super Builder, Empty> block) {
            Builder builder = new Builder();
            block.apply(builder);
            return builder.build();
        }
    }

    public PanOptions(float angle,boolean animated, boolean reversed, Pan pan, ScaledPan scaledPan, boolean instant,  boolean enabled, Float minScale, Float maxScale, boolean smooth) {
        this.angle = angle;
        this.animated = animated;
        this.reversed = reversed;
        this.pan = pan;
        this.scaledPan = scaledPan;
        this.instant = instant;
        this.enabled = enabled;
        this.minScale = minScale;
        this.maxScale = maxScale;
        this.smooth = smooth;
        // Runs after the fields are set; it only fires when both are assigned through the public
        // Builder fields or this constructor, since the setters clear one another.
        if (pan != null && scaledPan != null) {
            throw new IllegalStateException("Can only use either pan or scaledPan");
        }
        // Example: a ScaledPan with a null Pan gives hasPan true; both null gives false.
        hasPan = pan != null || scaledPan != null;
    }

    // The marker argument is unused; it only distinguishes this overload
    public PanOptions(float angle, boolean animated, boolean reversed, Pan pan, ScaledPan scaledPan, boolean instant, boolean enabled, Float minScale, Float maxScale, boolean smooth, DefaultMarker marker) {
        this(angle, animated, reversed, pan, scaledPan, instant, enabled, minScale, maxScale, smooth);
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final boolean getReversed(){
        return reversed;
    }

    public final boolean hasPan() {
        return hasPan;
    }

    public final boolean hasAngle() {
        return !Float.isNaN(this.angle);
    }

    public final boolean getSmooth() {
        return this.smooth;
    }

    public final Pan getPan() {
        return this.pan;
    }

    public final Float getMinScale() {
        return this.minScale;
    }

    public final Float getMaxScale() {
        return this.maxScale;
    }

    public final ScaledPan getScaledPan() {
        return this.scaledPan;
    }

    public final float getAngle() {
        return this.angle;
    }

    public final boolean getInstant() {
        return this.instant;
    }

    public final boolean getAnimated() {
        return this.animated;
    }
}
