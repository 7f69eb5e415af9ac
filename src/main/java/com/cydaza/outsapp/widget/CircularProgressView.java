/*
 * Draws a ring progress indicator: a full background circle, then an arc sweeping clockwise from
 * startAngle by progress percent of 360 degrees. Widths, colors, start angle and initial progress
 * come from styled attributes. onMeasure fits a square into the padded content area and builds the
 * half-ring gradients; onDraw uses those bounds, so it needs a prior measure. Setters change
 * paints or progress and then call invalidate.
 */
package com.cydaza.outsapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cydaza.outsapp.R;

public class CircularProgressView extends View {

    private Paint backPaint;
    private Paint progressPaint;

    private LinearGradient firstHalfGradient,secondHalfGradient;
    /**
     * Progress stroke width in pixels, from prog_width or setProgWidth.
     */
    private float strokeWidth = 10;
    /**
     * -1 is the value read when the attribute is absent, and in that case the constructor builds
     * no gradient arrays.
     */
    private int startColor,endColor;
    /**
     * startAngle is in drawArc degrees, with 0 at three o'clock and the default 180 at nine
     * o'clock; progress is a percentage, 3.6 degrees per unit.
     */
    private float startAngle,progress;
    /**
     * Square bounds shared by both rings, rebuilt on each measure and null before the first one.
     */
    private RectF progressRect;
    RectF reusableRect = new RectF();
    PointF startPoint = new PointF();

    /**
     * gradientColors is the full gradient; the half arrays split it at the color midway between
     * startColor and endColor.
     */
    private int[] gradientColors,firstHalfColors,secondHalfColors;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The TypedArray is recycled at the end of the constructor, after the last read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);

        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setAntiAlias(true);
        backPaint.setDither(true);
        // getDimension returns pixels, so the defaults 5 and 10 are raw pixels, not dp.
        backPaint.setStrokeWidth(array.getDimension(R.styleable.CircularProgressView_back_width,5));
        backPaint.setColor(array.getColor(R.styleable.CircularProgressView_back_color, Color.LTGRAY));

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        strokeWidth = array.getDimension(R.styleable.CircularProgressView_prog_width,10);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(array.getColor(R.styleable.CircularProgressView_prog_color, Color.BLUE));

        startColor = array.getColor(R.styleable.CircularProgressView_start_color,-1);
        endColor = array.getColor(R.styleable.CircularProgressView_end_color,-1);

        // A gradient needs both colors. Example: start red and end blue give the halves red to mid
        // and mid to blue, where mid is blendColor(0.5).
        if (startColor!=-1&&endColor!=-1){
            this.gradientColors = new int[]{startColor,endColor};
            this.firstHalfColors = new int[]{startColor,blendColor(0.5f)};
            this.secondHalfColors = new int[]{blendColor(0.5f),endColor};
        }else {
            this.gradientColors = null;
            this.firstHalfColors = null;
            this.secondHalfColors = null;
        }

        startAngle = array.getFloat(R.styleable.CircularProgressView_start_angle,180);
        progress = array.getFloat(R.styleable.CircularProgressView_progress,0);

        array.recycle();
    }


    public int blendColor(float ratio){
        return blendColor(ratio,startColor,endColor);
    }
    /**
     * 根据比例，得到渐变色中的颜色。
     */
    public int blendColor(float ratio, int startColor, int endColor) {
        // 处理比例超过 1 的情况
        if (ratio > 1f) {
            ratio = 1f;
        }
        // 通道分离
        // Alpha 通道
        int a1 = Color.alpha(startColor);
        // Red 通道
        int r1 = Color.red(startColor);
        // Blue 通道
        int b1 = Color.blue(startColor);
        // Green 通道
        int g1 = Color.green(startColor);
        // Alpha 通道
        int a2 = Color.alpha(endColor);
        // Red 通道
        int r2 = Color.red(endColor);
        // Blue 通道
        int b2 = Color.blue(endColor);
        // Green 通道
        int g2 = Color.green(endColor);
        // 按比例插值 a,r,g,b 通道值
        int a = (int) (a1 + (a2 - a1) * ratio);
        // Example with ratio 0.5: red going from 255 to 0 gives 255 + (0 - 255) * 0.5 = 127.5, and
        // the int cast truncates that to 127.
        int r = (int) (r1 + (r2 - r1) * ratio);
        int g = (int) (g1 + (g2 - g1) * ratio);
        int b = (int) (b1 + (b2 - b1) * ratio);
        // 返回混合色
        return Color.argb(a, r, g, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int contentWidth = getMeasuredWidth() - paddingLeft - paddingRight;
        int contentHeight = getMeasuredHeight() - paddingTop - paddingBottom;

        // The wider stroke is subtracted because a stroke is centered on the arc path, so half a
        // stroke of margin is left on each side. Example: 200 by 150 content with strokes 5 and 10
        // gives minSize 140.
        int minSize = (int) (Math.min(contentWidth,contentHeight) - Math.max(backPaint.getStrokeWidth(),progressPaint.getStrokeWidth()));

        // Centers the square; in the example above, left is paddingLeft + 30 and top is paddingTop
        // + 5.
        int left = paddingLeft + (contentWidth - minSize)/2;
        int top = paddingTop + (contentHeight - minSize)/2;

        progressRect = new RectF(left,top,left + minSize, top + minSize);
        // These shaders are built only from gradient colors; without them the ring keeps the
        // shader and color of its paint.
        if (firstHalfColors != null) {
            // Both shaders run along the vertical center line, so the color depends only on
            // height. The first goes downward to the mid color; the second goes upward from the
            // mid color to endColor.
            firstHalfGradient = new LinearGradient(progressRect.left + progressRect.width() / 2	, progressRect.top,
                    progressRect.left + progressRect.width() / 2, progressRect.bottom,
                    firstHalfColors, null, Shader.TileMode.MIRROR);
            secondHalfGradient = new LinearGradient(progressRect.left + progressRect.width() / 2, progressRect.bottom,
                    progressRect.left + progressRect.width() / 2, progressRect.top,
                    secondHalfColors, null, Shader.TileMode.MIRROR);
        }
        updateStartPoint();
    }
    private void updateStartPoint() {
        startPoint.x = progressRect.left + progressRect.width() / 2;
        startPoint.y = progressRect.top;
    }
    /**
     * 设置背景圆环颜色
     */
    public void setBackColor(@ColorRes int color){
        backPaint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    /**
     * 设置背景圆环宽度
     */
    public void setBackWidth(int width){
        // The ring's square is sized from stroke widths only in onMeasure, so a new width does not
        // resize the ring until the next measure.
        backPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 设置进度圆环颜色
     */
    public void setProgColor(@ColorRes int color){
        progressPaint.setColor(ContextCompat.getColor(getContext(), color));
        // A shader on a paint overrides its color, so the shader is removed to let the solid color
        // show.
        progressPaint.setShader(null);
        // Without half-ring gradients onDraw keeps this solid color.
        firstHalfColors = secondHalfColors = null;
        firstHalfGradient = secondHalfGradient = null;
        invalidate();
    }

    /**
     * 创建线性渐变着色器，设置进度圆环的渐变颜色
     */
    public void setProgColor(@ColorRes int[] gradientColors){
        // LinearGradient needs at least two colors; a null array or a shorter one changes nothing.
        if (gradientColors != null && gradientColors.length >= 2) {
            this.gradientColors = new int[gradientColors.length];
            for (int i = 0; i < gradientColors.length; i++) {
                // The entries are color resource ids and are resolved to color ints here.
                this.gradientColors[i] = ContextCompat.getColor(getContext(), gradientColors[i]);
            }
            // This gradient spans only vertical 0..measured width; onDraw uses it for both halves.
            LinearGradient linearGradient = new LinearGradient(0,0,0,getMeasuredWidth()
                    ,this.gradientColors,null,Shader.TileMode.MIRROR);
            progressPaint.setShader(linearGradient);
            firstHalfColors = secondHalfColors = null;
            firstHalfGradient = secondHalfGradient = linearGradient;
            invalidate();
        }
    }

    /**
     * 设置进度圆环宽度
     */
    public void setProgWidth(int width){
        strokeWidth = width;
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 设置进度百分比
     */
    public void setProgress(float progPercent){
        // Percent of a full turn; for example, 25 draws a 90 degree arc.
        progress = progPercent;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Full background circle; progressRect comes from onMeasure.
        canvas.drawArc(progressRect, 0, 360, false, backPaint);

        // This reapplies the stored width, from the attribute or setProgWidth, on every draw.
        progressPaint.setStrokeWidth(strokeWidth);

        // 前半圈与后半圈分别使用各自的渐变绘制
        if (progress<= 50){
            progressPaint.setShader(firstHalfGradient);
            // Example: progress 30 sweeps 360 * 30 / 100 = 108 degrees from startAngle.
            canvas.drawArc(progressRect, startAngle, ((360*progress)/100),
                    false, progressPaint);
        }else {
            // Above 50, the first arc is a fixed half turn and the second arc starts where the
            // first ends. Example: progress 75 with startAngle 180 draws 180 degrees from 180,
            // then 90 degrees from 360.
            progressPaint.setShader(firstHalfGradient);
            canvas.drawArc(progressRect, startAngle, (360*(50))/100,
                    false, progressPaint);

            progressPaint.setShader(secondHalfGradient);
            canvas.drawArc(progressRect, (180+startAngle), (360*(progress-50))/100,
                    false, progressPaint);
        }
    }
}
