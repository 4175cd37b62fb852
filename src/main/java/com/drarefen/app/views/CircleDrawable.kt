package com.drarefen.app.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect

import androidx.core.content.ContextCompat

import com.drarefen.app.R

/**
 * A custom drawable for drawing circle and an icon located at the center.
 *
 * @property mIconTint The color tint of the icon if the icon is allowed to be tint [CircleDrawable.wantTint].
 * @property wantTint Specify if the icon needs to be tint or not.
 */
class CircleDrawable constructor(
    context: Context,
    iconRes: Int,
    private val circle: Boolean = true,
    private var mIconTint: Int = R.color.white,
    private val wantTint: Boolean = true
) : BaseDrawable<Int>(context, iconRes) {
    override fun init(context: Context) {
        icon = BitmapFactory.decodeResource(context.resources, value)
        mScaleIcon = context.resources.getBoolean(R.bool.scaleSensorIcon)
    }

    /**
     * Alpha requests are ignored; ring alpha comes only from the ring index.
     */
    override fun setAlpha(alpha: Int) { }

    private var icon: Bitmap? = null
    private var mScaleIcon: Boolean = false
    private val paintBitmap: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Change the color tint of the icon if the icon is allowed to be tint [CircleDrawable.wantTint].
     *
     * @param iconTint the color to tint the icon.
     */
    fun setIconTint(iconTint: Int) {
        mIconTint = iconTint
        invalidateSelf()
    }

    override fun draw(canvas: Canvas?) {
        canvas?.let {
            if (circle) {
                (5 downTo 1).forEach { multiply ->
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    // Rings sit at radius width/8 plus multiply times width/16: on a 160 px
                    // canvas, 30, 40, 50, 60 and 70 px.
                    val barThickness: Float = it.width / 8F
                    paint.strokeWidth = 6F
                    paint.style = Paint.Style.STROKE
                    paint.color = Color.WHITE
                    // Outer rings are fainter: multiply 5 gives alpha 30, multiply 1 gives 150.
                    paint.alpha = 150 / multiply
                    it.drawCircle(it.width / 2f, it.height / 2f, (barThickness) + multiply * (barThickness / 2), paint)
                }
            }
            icon?.let { bitmap ->
                val filter = PorterDuffColorFilter(ContextCompat.getColor(context, mIconTint), PorterDuff.Mode.SRC_IN)
                paintBitmap.colorFilter = filter
                // The tint filter is always built, but applied only when wantTint is true;
                // otherwise the bitmap is drawn with its own colors.
                it.drawBitmap(bitmap, it.width / 2F - (bitmap.width / 2), it.height / 2F - (bitmap.height / 2), if (wantTint) paintBitmap else null)
            }
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Scaling starts from the current icon, so repeated bounds changes rescale the already
        // scaled bitmap.
        icon = if (mScaleIcon) scaleDown(icon, ((height / 6) * 3.5F), false)
        else scaleDown(icon, bounds.width(), false)
    }
}
