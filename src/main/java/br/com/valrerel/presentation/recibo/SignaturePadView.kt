/*
 * Captures a handwritten signature as an Android View and exports it as Base64 PNG text.
 */
package br.com.valrerel.presentation.recibo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import java.io.ByteArrayOutputStream

/**
 * Finger strokes go into one Path. toBase64 gives a PNG on white, NO_WRAP, which
 * ReciboPdfGenerator's Base64.DEFAULT decode accepts.
 */
class SignaturePadView(context: Context) : View(context) {

    private val path = Path()
    /**
     * Set on the first touch down and reset only by clear; while it is false, toBase64 returns an
     * empty string.
     */
    private var desenhou = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 6f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /**
     * A touch down starts a new subpath, so separate strokes stay unconnected; move and up extend
     * it, and other actions return false, leaving them unhandled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps a scrolling parent from taking the gesture while signing.
                parent?.requestDisallowInterceptTouchEvent(true)
                path.moveTo(event.x, event.y)
                desenhou = true
            }
            MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP -> path.lineTo(event.x, event.y)
            else -> return false
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    fun clear() {
        path.reset()
        desenhou = false
        invalidate()
    }

    fun hasSignature(): Boolean = desenhou

    fun toBase64(): String {
        // Returns an empty string before any stroke, or before layout, when a zero width or height
        // would make createBitmap throw.
        if (!desenhou || width == 0 || height == 0) return ""
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // White is painted first so the PNG has no transparent background.
        canvas.drawColor(Color.WHITE)
        canvas.drawPath(path, paint)
        val out = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
