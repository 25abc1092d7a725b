package im.angry.openeuicc.ui.components

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface

/**
 * Draws a default avatar: a coloured circle with the name's first letter. The colour is picked
 * from the name's hash, so the same name always gets the same colour.
 */
object AvatarGenerator {

    private val COLORS = intArrayOf(
        0xFFE57373.toInt(), 0xFFF06292.toInt(), 0xFFBA68C8.toInt(), 0xFF9575CD.toInt(),
        0xFF7986CB.toInt(), 0xFF64B5F6.toInt(), 0xFF4DB6AC.toInt(), 0xFF81C784.toInt(),
        0xFFFFB74D.toInt(), 0xFFFF8A65.toInt(), 0xFFA1887F.toInt(), 0xFF90A4AE.toInt()
    )

    fun generateAvatarBitmap(name: String, size: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val half = size / 2f

        val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = COLORS[Math.floorMod(name.hashCode(), COLORS.size)]
        }
        canvas.drawCircle(half, half, half, circlePaint)

        val letter = name.trim().firstOrNull()?.uppercaseChar()?.toString() ?: "?"
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = size * 0.45f
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
        }
        // Baseline placed so the glyph's box is centred vertically.
        val baseline = half - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(letter, half, baseline, textPaint)
        return bitmap
    }
}
