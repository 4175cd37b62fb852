/*
 * Draws a seek bar as a circular arc and keeps its own float progress in degrees, separate from
 * the inherited integer progress. init sets angles, paints and centre position from theme colours
 * and XML attributes. onMeasure must run before drawing or touch handling, because it computes the
 * radius and the bounding rectangle of the circle from the padded size, the thumb size and the
 * centre position. onDraw shifts by padding, drawTrack strokes the track and progress arcs, and
 * drawThumb places the thumb on the arc. Touches are turned into an angle, snapped and clamped
 * into the sweep, stored through setProgress and reported to the listener.
 */
package com.drarefen.arcseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

/**
 * Angles grow counter-clockwise on screen, like the maths convention. They are negated only when
 * passed to Canvas.drawArc.
 */
public class EPArcSeekBar extends AppCompatSeekBar{

    // All attribute definition
    private float                           m_start_angle;
    /**
     * Signed sweep kept in [-360, 360]. A negative sweep runs clockwise on screen, and progress
     * then takes values between the sweep and 0.
     */
    private float                           m_sweep_angle;
    /**
     * Degrees travelled from the start angle, kept by setProgress between 0 and the sweep, on the
     * sweep's side of zero.
     */
    private float                           m_current_progress;
    /**
     * Holds the thumb only below API 16; from API 16 the superclass stores it.
     */
    private Drawable                        m_thumb;
    private Paint                           m_track_paint;
    private Paint                           m_progress_paint;
    /**
     * Bounding square of the full circle, in coordinates inside the padding, filled by onMeasure.
     */
    private RectF                           m_drawing_rectangle;
    /**
     * Set only in onMeasure, so it is 0 until the first measure pass.
     */
    private float                           m_radius;
    private CenterPosition                  m_center_position;
    /**
     * Set once a touch lands on the ring. Later moves then update progress even off the ring,
     * until up or cancel clears it.
     */
    private boolean                         m_is_pressed = false;

    /**
     * Cached shader. Null means drawTrack rebuilds it from the stored colours and positions on the
     * next draw.
     */
    private LinearGradient                  m_track_gradient = null;
    private boolean                         m_is_track_gradient_vertical = true;
    private int[]                           m_track_gradient_color = null;
    private float[]                         m_track_gradient_pos = null;
    private LinearGradient                  m_progress_gradient = null;
    private boolean                         m_is_progress_gradient_vertical = true;
    private int[]                           m_progress_gradient_color = null;
    private float[]                         m_progress_gradient_pos = null;

    private OnEPArcSeekBarChangedListener   m_listener = null;
    /**
     * When true, drawTrack calls drawDisabledArc before the track.
     */
    private boolean drawDisabledTrack = false;
    
    // Constructors
    public EPArcSeekBar(Context context) {
        super(context);
        init(context, null,R.style.EPArcSeekBar);
    }

    public EPArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, R.style.EPArcSeekBar);
    }

    public EPArcSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    //Init the whole thing
    private void init(Context context, AttributeSet attrs, int themeAttr){
        // First set all the default value
        setBackground(null);
        // Sweep is set before progress so that setProgress clamps against the 180-degree default
        // rather than against 0.
        setStartAngle(0.0f);
        setSweepAngle(180.0f);
        setProgress(0.0f);
        // Below API 16 setThumb stores the drawable in m_thumb, which getThumb then returns.
        if (Build.VERSION.SDK_INT < 16){
            setThumb(R.drawable.simple_thumb);
        }
        // Allocated here because onMeasure, drawTrack and updateOnTouch all read it and never
        // create it.
        m_drawing_rectangle = new RectF();
        // Get colorControlHighlight from theme
        TypedValue typedValue = new TypedValue();
        // Reads colorControlHighlight as the default track colour. getColor falls back to 0 if the
        // attribute resolves to nothing.
        TypedArray typedArray = getContext().obtainStyledAttributes(typedValue.data, new int[] {R.attr.colorControlHighlight });
        int track_color = typedArray.getColor(0, 0);
        typedArray.recycle();
        m_track_paint = new Paint();
        m_track_paint.setColor(track_color);
        m_track_paint.setStyle(Paint.Style.STROKE);
        // Stroke width of 2dp converted to pixels for the current display density, for example 6px
        // at a density of 3.
        m_track_paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, getContext().getResources().getDisplayMetrics()));
        m_track_paint.setAntiAlias(true);

        // Get colorAccent from theme
        typedValue = new TypedValue();
        typedArray = getContext().obtainStyledAttributes(typedValue.data, new int[] {R.attr.colorAccent });
        int progress_color = typedArray.getColor(0, 0);
        typedArray.recycle();
        m_progress_paint = new Paint();
        m_progress_paint.setColor(progress_color);
        m_progress_paint.setStyle(Paint.Style.STROKE);
        m_progress_paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, getContext().getResources().getDisplayMetrics()));
        m_progress_paint.setAntiAlias(true);
        // Read custom attributes if there is one
        if (attrs != null) {
            TypedArray a = this.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.EPArcSeekBar, 0, 0);
            setStartAngle(a.getFloat(R.styleable.EPArcSeekBar_startAngle, 0.0f));
            // Sweep again comes before progress, so the XML progress is clamped against the XML
            // sweep.
            setSweepAngle(a.getFloat(R.styleable.EPArcSeekBar_sweepAngle, 180.0f));
            setProgress(a.getFloat(R.styleable.EPArcSeekBar_progress, 0.0f));
            // The colours already set from the theme are the fallbacks, so a missing XML colour
            // keeps the theme value.
            setTrackColor(a.getColor(R.styleable.EPArcSeekBar_trackColor, m_track_paint.getColor()));
            setProgressColor(a.getColor(R.styleable.EPArcSeekBar_progressColor, m_progress_paint.getColor()));
            setCenterPosition(CenterPosition.fromInt(a.getInt(R.styleable.EPArcSeekBar_centerPosition, CenterPosition.center.toInt())));
        }
    }

    // Define the first angle
    public void setStartAngle(float m_start_angle) {
        // Wraps into [0, 360) by whole turns, for example -90 becomes 270 and 725 becomes 5.
        if (m_start_angle < 0) {
            while(m_start_angle < 0) {
                m_start_angle += 360.0f;
            }
        } else if (m_start_angle >= 360.0f) {
            while (m_start_angle >= 360.0f) {
                m_start_angle -= 360.0f;
            }
        }
        this.m_start_angle = m_start_angle;
    }
    // Return the first angle
    public float getStartAngle() {
        return this.m_start_angle;
    }
    // Define the sweep angle
    public void setSweepAngle(float sweepAngle) {
        // Clamps without re-clamping the current progress and without invalidating. A shrunken
        // sweep takes effect on the next setProgress or touch.
        if ( sweepAngle < -360.0f) {
            m_sweep_angle = -360.0f;
        } else if (sweepAngle >= 360.0f) {
            m_sweep_angle = 360.0f;
        } else {
            this.m_sweep_angle  = sweepAngle;
        }
    }
    // Return the sweep angle
    public float getSweepAngle() {
        return this.m_sweep_angle;
    }
    // Set the progress
    public void setProgress(float progress) {
        // Only a float argument reaches this method. An int argument resolves to the inherited
        // setProgress(int), which leaves m_current_progress alone.
        float newProgress = progress;
        float max = m_sweep_angle;
        // Clamps toward the sweep's sign. With a sweep of 180, 200 becomes 180 and -5 becomes 0.
        // With a sweep of -90, 30 becomes 0 and -120 becomes -90. A zero sweep forces 0.
        if (max > 0) {
            if (newProgress < 0) {
                newProgress = 0;
            } else if (newProgress > max) {
                newProgress = max;
            }
        } else {
            if (newProgress > 0) {
                newProgress = 0;
            } else if (newProgress < max) {
                newProgress = max;
            }
        }
        m_current_progress = newProgress;
        invalidate();
    }
    // Return the current progress
    @Override
    public synchronized int getProgress() {
        // Truncates toward zero, so 45.7 gives 45 and -45.7 gives -45. Use getRealProgress for the
        // fractional value.
        return (int)m_current_progress;
    }
    public synchronized float getRealProgress() {
        return m_current_progress;
    }

    @Override
    public Drawable getThumb() {
        if (Build.VERSION.SDK_INT < 16) {
            return m_thumb;
        } else {
            return super.getThumb();
        }
    }
    @Override
    public void setBackground(Drawable background) {
        // Below API 16 the call is ignored, which includes the null background set by init.
        if (Build.VERSION.SDK_INT >= 16) {
            super.setBackground(background);
        }
    }

    @Override
    public void setThumb(Drawable thumb) {
        if (Build.VERSION.SDK_INT < 16) {
            m_thumb = thumb;
        } else {
            super.setThumb(thumb);
        }
        // Centres the bounds on the origin, so drawThumb can translate to the arc point and draw
        // the thumb centred there.
        if (getThumb() != null) {
            int x = getThumb().getIntrinsicWidth() / 2;
            int y = getThumb().getIntrinsicHeight() / 2;
            getThumb().setBounds(-x, -y, x, y);
        }
    }

    public void setThumb(int resid) {
        // Resolves the resource through ContextCompat so that the same path works below API 16.
        setThumb(ContextCompat.getDrawable(getContext(), resid));
    }

    // Define the color of track
    public void setTrackColor(int color) {
        m_track_paint.setColor(color);
    }
    // Define the color of progress
    public void setProgressColor(int color) {
        m_progress_paint.setColor(color);
    }

    // Define the gradient of track
    public void setTrackGradient(boolean gradientIsVertical, int[] colors, float[] positions) {
        // Clearing the cached shader makes the next drawTrack rebuild it. A shader is built only
        // when both arrays are non-null and non-empty. The arrays are stored as given, so later
        // edits to them appear at the next rebuild. Nothing is invalidated here.
        m_track_gradient = null;
        m_is_track_gradient_vertical = gradientIsVertical;
        m_track_gradient_color = colors;
        m_track_gradient_pos = positions;
    }

    // Define the gradient of progress
    public void setProgressGradient(boolean gradientIsVertical, int[] colors, float[] positions) {
        m_progress_gradient = null;
        m_is_progress_gradient_vertical = gradientIsVertical;
        m_progress_gradient_color = colors;
        m_progress_gradient_pos = positions;
    }

    // Define the zero angle position
    public void setCenterPosition(CenterPosition center_position) {
        m_center_position = center_position;
    }

    // Get the zero angle position
    public CenterPosition getCenterPosition() {
        return m_center_position;
    }

    // Define the dash pattern of track and progress
    public void setTrackDashes(float[] dashes) {
        // Both paints get a zero-phase effect with the same intervals, so the dashes of the
        // progress arc line up with the track beneath.
        m_track_paint.setPathEffect(new DashPathEffect(dashes, 0));
        m_progress_paint.setPathEffect(new DashPathEffect(dashes, 0));
    }

    // Get the calculated radius
    protected float getRadius() {
        return m_radius;
    }

    // Get the slider center
    protected float getSliderCenterX() {
        // Circle centre in padded coordinates. updateOnTouch adds the padding itself to compare
        // with raw touch positions.
        return m_drawing_rectangle.left + m_radius;
    }

    // Get the slider center
    protected float getSliderCenterY() {
        return m_drawing_rectangle.top + m_radius;
    }

    @Override
    synchronized protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Try for a width based on our minimum
        int is_height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int is_width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int padding_h = getPaddingLeft() + getPaddingRight();
        int padding_v = getPaddingTop() + getPaddingBottom();
        int is_excluding = is_width - padding_h;
        int is_excluding_height = is_height - padding_v;
        // The smaller inner dimension limits every layout below.
        int device_width = Math.min(is_excluding_height, is_excluding);
        int thumbSize = 0;
        if (getThumb() != null) {
            thumbSize = Math.max(getThumb().getIntrinsicHeight(), getThumb().getIntrinsicWidth());
        }
        // Corner radius: the centre sits half a thumb in from the corner, so the quarter circle
        // ends half a thumb short of the far edges. With an inner size of 300x200 and a 40px
        // thumb, the radius is 160 and topLeft spans -140 to 180, giving a centre at (20, 20).
        m_radius = device_width - thumbSize;
        // Now calculate the center of the scale
        // And now the Rectangle where our arc will be draw
        if (m_center_position == CenterPosition.topLeft ||
                m_center_position == CenterPosition.topRight ||
                m_center_position == CenterPosition.bottomLeft ||
                m_center_position == CenterPosition.bottomRight) {
            if (m_center_position == CenterPosition.topLeft) {
                // thumbSize / 2 is integer division, so an odd thumb size loses half a pixel.
                m_drawing_rectangle.set(-m_radius + thumbSize / 2,
                        -m_radius + thumbSize / 2,
                        +m_radius + thumbSize / 2,
                        +m_radius + thumbSize / 2);
            } else if (m_center_position == CenterPosition.topRight) {
                m_drawing_rectangle.set(is_excluding - m_radius - thumbSize / 2,
                        -m_radius + thumbSize / 2,
                        is_excluding + m_radius - thumbSize / 2,
                        +m_radius + thumbSize / 2);
            } else if (m_center_position == CenterPosition.bottomLeft) {
                m_drawing_rectangle.set(-m_radius + thumbSize / 2,
                        is_excluding_height - m_radius - thumbSize / 2,
                        +m_radius + thumbSize / 2,
                        is_excluding_height + m_radius - thumbSize / 2);
            } else {
                m_drawing_rectangle.set(is_excluding - m_radius - thumbSize / 2,
                        is_excluding_height - m_radius - thumbSize / 2,
                        is_excluding + m_radius - thumbSize / 2,
                        is_excluding_height + m_radius - thumbSize / 2);
            }
        } else if (m_center_position == CenterPosition.left ||
                m_center_position == CenterPosition.top ||
                m_center_position == CenterPosition.right ||
                m_center_position == CenterPosition.bottom) {
            int new_radius = 0;
            if (m_center_position == CenterPosition.left || m_center_position == CenterPosition.right) {
                // Left or right edge: the half circle needs twice the radius vertically. When the
                // width is under half the height, a full thumb is subtracted; otherwise half a
                // thumb is. For 300x200 and a 40px thumb, the radius is 100 - 20 = 80 and the
                // centre is (20, 100).
                new_radius = Math.min(is_excluding_height / 2, is_excluding);
                float rapport = (float) is_excluding / is_excluding_height;
                if (rapport < 0.5f) {
                    m_radius = new_radius - thumbSize;
                } else {
                    m_radius = new_radius - thumbSize / 2;
                }
            } else {
                // Top or bottom edge mirrors the left and right case with the axes swapped. For
                // example, 400x150 with a 40px thumb gives min(150, 200) = 150 and a ratio of
                // 0.375, so the radius is 110.
                new_radius = Math.min(is_excluding_height, is_excluding / 2);
                float rapport = (float) is_excluding_height / is_excluding;
                if (rapport < 0.5f) {
                    m_radius = new_radius - thumbSize;
                } else {
                    m_radius = new_radius - thumbSize / 2;
                }
            }
            if (m_center_position == CenterPosition.left) {
                m_drawing_rectangle.set(-m_radius + thumbSize / 2,
                        is_excluding_height / 2 - m_radius,
                        +m_radius + thumbSize / 2,
                        is_excluding_height / 2 + m_radius);
            } else if (m_center_position == CenterPosition.right) {
                m_drawing_rectangle.set(is_excluding - m_radius - thumbSize / 2,
                        is_excluding_height / 2 - m_radius,
                        is_excluding + m_radius - thumbSize / 2,
                        is_excluding_height / 2 + m_radius);
            } else if (m_center_position == CenterPosition.top) {
                m_drawing_rectangle.set(is_excluding / 2 - m_radius,
                        -m_radius + thumbSize / 2,
                        is_excluding / 2 + m_radius,
                        +m_radius + thumbSize / 2);
            } else {
                m_drawing_rectangle.set(is_excluding / 2 - m_radius,
                        is_excluding_height - m_radius - thumbSize / 2,
                        is_excluding / 2 + m_radius,
                        is_excluding_height + m_radius - thumbSize / 2);
            }
        } else {
            // Centred full circle. For 300x200 and a 40px thumb, the radius is 80 and the centre
            // is (150, 100). The integer halving of the inner size puts odd sizes half a pixel
            // left or up.
            m_radius = device_width / 2.0f - thumbSize / 2.0f;
            m_drawing_rectangle.set(is_excluding / 2 - m_radius,
                    is_excluding_height / 2 - m_radius,
                    is_excluding / 2 + m_radius,
                    is_excluding_height / 2 + m_radius);
        }
        // The sizes resolved from the specs are reported; the radius and rectangle above only decide where
        // to draw.
        setMeasuredDimension(is_width, is_height);
    }

    // Draw the slider arc
    protected void drawTrack(Canvas canvas, float startAngle, float sweepAngle, float progress) {
        // The shader captures the rectangle as it is at build time, so it is built on the first
        // draw after setTrackGradient. MIRROR reflects the colours beyond the gradient's ends. The
        // vertical form runs from the top to the bottom of the circle, the horizontal form from
        // left to right.
        if (m_track_gradient == null && m_track_gradient_color != null && m_track_gradient_color.length > 0 && m_track_gradient_pos != null && m_track_gradient_pos.length > 0) {
            if (m_is_track_gradient_vertical) {
                m_track_gradient = new LinearGradient(0.0f, m_drawing_rectangle.top, 0.0f, m_drawing_rectangle.bottom, m_track_gradient_color, m_track_gradient_pos, Shader.TileMode.MIRROR);
            } else {
                m_track_gradient = new LinearGradient(m_drawing_rectangle.left, 0.0f, m_drawing_rectangle.right, 0.0f, m_track_gradient_color, m_track_gradient_pos, Shader.TileMode.MIRROR);
            }
            m_track_paint.setShader(m_track_gradient);
        }
        if (m_progress_gradient == null && m_progress_gradient_color != null && m_progress_gradient_color.length > 0 && m_progress_gradient_pos != null && m_progress_gradient_pos.length > 0) {
            if (m_is_progress_gradient_vertical) {
                m_progress_gradient = new LinearGradient(0.0f, m_drawing_rectangle.top, 0.0f, m_drawing_rectangle.bottom, m_progress_gradient_color, m_progress_gradient_pos, Shader.TileMode.MIRROR);
            } else {
                m_progress_gradient = new LinearGradient(m_drawing_rectangle.left, 0.0f, m_drawing_rectangle.right, 0.0f, m_progress_gradient_color, m_progress_gradient_pos, Shader.TileMode.MIRROR);
            }
            m_progress_paint.setShader(m_progress_gradient);
        }
        if (drawDisabledTrack)
        {
            // Drawn before the track so that it sits underneath. This class leaves the hook empty
            // for subclasses to fill.
            drawDisabledArc(canvas, m_drawing_rectangle, startAngle, sweepAngle, m_track_paint);
        }
        // Canvas angles run clockwise because y grows downward, so both angles are negated. A
        // start of 0 with a sweep of 180 therefore draws the upper half of the circle. The
        // progress arc then goes over the track from the same start.
        canvas.drawArc(m_drawing_rectangle, -startAngle, -sweepAngle, false, m_track_paint);
        canvas.drawArc(m_drawing_rectangle, -startAngle, -progress, false, m_progress_paint);
    }

    protected void drawDisabledArc(Canvas canvas, RectF rectF, float startAngle, float sweepAngle, Paint paint){

    } 
    
    // Draw the slider thumb
    protected void drawThumb(Canvas canvas, float progress) {
        // Offset from the circle centre at angle start + progress. For a radius of 80, a start of
        // 0 and a progress of 90, the offset is (0, 80), and subtracting it in y puts the thumb at
        // the top.
        float sliderCenterX = m_radius * (float)Math.cos(Math.toRadians(m_start_angle + progress));
        float sliderCenterY = m_radius * (float)Math.sin(Math.toRadians(m_start_angle + progress));
        // Save and restore keep the translation from leaking into later drawing.
        canvas.save();
        canvas.translate(getSliderCenterX() + sliderCenterX, getSliderCenterY() - sliderCenterY);
        if (getThumb()!=null) {
            int x = getThumb().getIntrinsicWidth() / 2;
            int y = getThumb().getIntrinsicHeight() / 2;
            // The bounds are re-centred on every draw so the thumb sits on the arc point even if
            // it was replaced through a path that skipped this class's setThumb.
            getThumb().setBounds(-x, -y, x, y);
            getThumb().draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Move to the new center, minus padding
        canvas.translate(getPaddingLeft(),getPaddingTop());
        // Draw the slider arc
        drawTrack(canvas, m_start_angle, m_sweep_angle, m_current_progress);
        drawThumb(canvas, m_current_progress);
        canvas.restore();
    }

    private void updateOnTouch(MotionEvent event) {

        // Touch coordinates include padding, unlike the rectangle, so the padding is added back
        // here.
        float center_x = m_drawing_rectangle.left + m_radius + getPaddingLeft();
        float center_y = m_drawing_rectangle.top + m_radius + getPaddingTop();
        double point_radius = Math.sqrt(Math.pow(event.getX() - center_x, 2.0) + Math.pow(event.getY() - center_y, 2.0));
        double progress = 0.0f;
        // With no thumb, a touch must be within 4px of the ring to start a drag.
        float thumbSize = 4.0f;
        if (getThumb() != null) {
            thumbSize = (float)Math.max(getThumb().getIntrinsicHeight(), getThumb().getIntrinsicWidth());
        }
        double point_cos = (event.getX() - center_x) / point_radius;
        double point_sin = -(event.getY() - center_y) / point_radius;
        // acos gives only 0 to 180. The sign of the flipped-y sine picks the lower half, so a
        // touch straight below the centre gives 90 and becomes 270 below.
        double point_angle = Math.toDegrees(Math.acos(point_cos));
        // A drag starts only on a band of plus or minus thumbSize around the radius. After that,
        // m_is_pressed keeps accepting moves anywhere.
        if (m_is_pressed || (point_radius >= m_radius - thumbSize && point_radius <= m_radius + thumbSize)) {
            setPressed(true);
            progress = point_sin < 0 ? -point_angle + 360 : point_angle;
            // Makes the angle relative to the start and wraps it into [0, 360). A negative sweep
            // then shifts it into [-360, 0), measured clockwise.
            progress = progress - m_start_angle;
            if (progress < 0) {
                progress = progress + 360;
            }
            if (m_sweep_angle < 0.0f) {
                progress = progress - 360;
            }
            // The unused part of the circle is split in half. Touches in the half just before the
            // start snap to 0, and touches in the half past the end snap to the sweep. With a
            // sweep of 180, angles 181 to 269 give 180 and angles 270 to 359 give 0.
            float max = m_sweep_angle;
            if (max > 0) {
                if ((progress - 360 >= -((360 - max) / 2)) && (progress - 360) < 0) {
                    progress = 0;
                } else if (progress > max && progress < max + ((360 - max) / 2)) {
                    progress = max;
                }
            } else {
                if (max < 0) {
                    // The mirror rule for a negative sweep. With a sweep of -90, the gap half is
                    // 135: values between -225 and -90 become -90, and values at or below -225
                    // become 0.
                    if (progress < max && progress > max - ((360 + max) / 2)) {
                        progress = max;
                    } else if ((progress + 360 <= ((360 + max) / 2)) && (progress + 360) > 0) {
                        progress = 0;
                    }
                }
            }
            // The listener receives the local value, which setProgress may still clamp, so
            // getRealProgress can differ from it.
            setProgress((float)progress);
            if (m_listener != null) {
                m_listener.onProgressChanged(this, (float)progress);
            }
            // Set after the first accepted touch, so the ring test no longer applies to later
            // moves.
            m_is_pressed = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for every event so that a scrolling parent cannot take over a drag. It is released
        // only on up or cancel.
        getParent().requestDisallowInterceptTouchEvent(true);
        // The action is read without masking, so multi-touch pointer actions fall to the default
        // branch.
        switch (event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                // Down goes through the same path as move, and no start-tracking callback exists.
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // Up and cancel both end the drag and notify the listener, even when the touch
                // never hit the ring.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (m_listener != null) {
                    m_listener.onStopTrackingTouch(this);
                }
                m_is_pressed = false;
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                if (m_listener != null) {
                    m_listener.onStopTrackingTouch(this);
                }
                m_is_pressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                break;
            default:
                setPressed(false);
                m_is_pressed = true;
                break;
        }
        // Always consumes the event, so later events of the gesture keep arriving here.
        return true;
    }

    // Define new listener
    public void setOnProgressChangedListener(OnEPArcSeekBarChangedListener listener) {
        m_listener = listener;
    }

    /**
     * onProgressChanged fires only from touch handling, never from setProgress.
     * onStopTrackingTouch fires on up and on cancel.
     */
    public interface OnEPArcSeekBarChangedListener {
        public abstract void onProgressChanged(EPArcSeekBar seekBar, float progress);
        public abstract void onStopTrackingTouch(EPArcSeekBar seekBar);
    }

    /**
     * The integer codes match what init reads from the centerPosition attribute.
     */
    public enum CenterPosition {
        center(0),
        left(1),
        right(2),
        top(3),
        bottom(4),
        topLeft(5),
        topRight(6),
        bottomLeft(7),
        bottomRight(8);

        private int value;

        private CenterPosition(int value) {
            this.value = value;
        }

        public int toInt() {
            return this.value;
        }

        /**
         * A linear search over the constants. Any unknown code, such as 42, returns center.
         */
        public static CenterPosition fromInt(int intValue) {
            for (CenterPosition e : values()) {
                if (e.toInt() == intValue) {
                    return e;
                }
            }
            return center;
        }
    }

    /**
     * Draw the lines with colored below the seekbar
     */
    public void drawDisabledTrack(boolean drawDisabled)
    {
        // Takes effect on the next draw, since nothing is invalidated here.
        drawDisabledTrack = drawDisabled;
    }
}
