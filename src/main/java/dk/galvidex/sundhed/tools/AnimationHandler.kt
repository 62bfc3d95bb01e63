package dk.galvidex.sundhed.tools

import android.view.View
import android.view.animation.AlphaAnimation

object AnimationHandler {
    /**
     * Fades the view in over 300 ms; callers make it visible themselves.
     */
    fun fadeInView(view: View?) {
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 300L
        view?.startAnimation(animation)
    }
}
