package com.brivelor.paiku.view;

import android.animation.TypeEvaluator;

/**
 * 回弹估值器：先冲过终点再退回（back ease-out）。duration 为曲线按毫秒计的时长。
 */
public class KickBackAnimator implements TypeEvaluator<Float> {

    /** 冲过终点的幅度 */
    private static final float OVERSHOOT = 1.70158f;
    private float duration;

    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        // Elapsed time on the curve (duration * fraction) over its length, shifted to -1..0.
        float t = duration > 0 ? duration * fraction / duration - 1 : fraction - 1;
        float eased = t * t * ((OVERSHOOT + 1) * t + OVERSHOOT) + 1;
        return startValue + (endValue - startValue) * eased;
    }
}
