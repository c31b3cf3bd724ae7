/*
 * Builds fade animators that drive the target's "alpha" property from 0 to 1 or from 1 to 0 over
 * the given number of milliseconds. They ease in with an AccelerateInterpolator of factor 1, so
 * the fade starts slowly and speeds up. The listener is optional. The returned Animator is not
 * started, so the caller must call start on it.
 */
package com.apps.sreeni.linkswipe.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;

public class AnimationUtils {

    public static final Animator getFadeInAnimator(Object target, int duration, AnimatorListenerAdapter listener) {
        Animator anim = ObjectAnimator.ofFloat(target, "alpha", 0.f, 1.f);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateInterpolator(1.f));
        if(null != listener) anim.addListener(listener);
        return anim;
    }
    
    public static final Animator getFadeOutAnimator(Object target, int duration, AnimatorListenerAdapter listener) {
        Animator anim = ObjectAnimator.ofFloat(target, "alpha", 1.f, 0.f);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateInterpolator(1.f));
        if(null != listener) anim.addListener(listener);
        return anim;
    }
    
}
