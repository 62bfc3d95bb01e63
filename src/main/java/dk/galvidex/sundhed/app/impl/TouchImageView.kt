/*
 * Keeps two transforms apart: the fit of the image into the view, worked out from the current
 * sizes, and the pinch zoom, built up step by step in zoomMatrix. updateImageMatrix joins them
 * after each change, so a resize refits the image without losing the zoom, while a new drawable
 * resets the zoom to 1x.
 */
package dk.galvidex.sundhed.app.impl

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view that fits its image to the view and lets a pinch zoom it, from 1x up to the max zoom,
 * around the pinch's focus.
 */
class TouchImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var maxZoom = 3f
    private var zoom = 1f
    private val zoomMatrix = Matrix()

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The new zoom is clamped first and the matrix is scaled only by the ratio, so zoom
            // and matrix stay in step: at zoom 2.5, maxZoom 3 and a pinch factor of 1.5, newZoom
            // is capped at 3 and the matrix scales by 1.2.
            val newZoom = (zoom * detector.scaleFactor).coerceIn(1f, maxZoom)
            val factor = newZoom / zoom
            zoom = newZoom
            zoomMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            updateImageMatrix()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setMaxZoom(max: Float) {
        maxZoom = max
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        zoom = 1f
        zoomMatrix.reset()
        updateImageMatrix()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateImageMatrix()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Returning true for every event keeps the rest of each gesture coming to this view.
        return true
    }

    /**
     * The image fitted into the view, then zoomed.
     */
    private fun updateImageMatrix() {
        val image = drawable ?: return
        val matrix = Matrix()
        // If the view is not yet measured or the image has no known size, the fit is skipped and
        // only the zoom applies.
        if (image.intrinsicWidth > 0 && image.intrinsicHeight > 0 && width > 0 && height > 0) {
            matrix.setRectToRect(
                RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
        }
        matrix.postConcat(zoomMatrix)
        imageMatrix = matrix
    }
}
