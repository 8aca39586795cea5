/*
 * Draws a compass dial image rotated to the current heading, a ball bitmap at a movable pivot, and
 * three god bitmaps on the dial's rim at compass directions. Callers set the directions with
 * setGodLocations, the heading with updateDirection and the highlighted god with updateFlag; the
 * last two invalidate, while setGodLocations takes effect at the next redraw. Sizes from
 * onSizeChanged (pivot, angleStep) feed onDraw, which rotates the dial and hands its radius to
 * drawGods. The view is forced square and never calls the ImageView drawing, so the image appears
 * only through dialDrawable.
 */
package com.solnevik.modules.cxlp.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solnevik.modules.cxlp.R;
import com.solnevik.ui.utils.ViewUtils;

/**
 * 背景使用ImageView  Just Draw The Compass Gods
 */
public class CompassView extends ImageView {
    /**
     * The ImageView drawable captured once in init; replacing the image later does not change what
     * onDraw paints.
     */
    private Drawable dialDrawable;
    private int centerX;
    private int centerY;
    private int size1;
    private int size2;
    private float shadowSize;
    private Paint paint;
    private Context context;
    private float dialSize;
    private Bitmap shadowBitmap;
    /**
     * Directions in degrees, clockwise from the top of the dial, for the Cs, Xs and Fs gods;
     * drawGods may shift them by angleStep to part coincident gods, and the shift stays in the
     * fields.
     */
    private float angle1;
    private float angle2;
    private float angle3;
    /**
     * Center of the ball bitmap; reset to the view center on every size change, so a setPP value
     * lasts only until the next layout.
     */
    int pivotX;
    int pivotY;
    private Bitmap ballBitmap;
    private boolean animationDone = false;//动画是否完成
    /**
     * Construction time; drawGods compares it with now to mark the first 2000 ms as unfinished
     * animation.
     */
    private long startTime = SystemClock.uptimeMillis();
    Bitmap godBitmapXs, godBitmapCs, godBitmapFs,
            godBitmapXs2, godBitmapCs2, godBitmapFs2;
    private float rotation;
    private Bitmap scaledXsBitmap = null;
    private Bitmap scaledCsBitmap = null;
    private Bitmap scaledFsBitmap = null;
    int godHalfWidth = 0;

    int godSize;
    Paint fillPaint = new Paint();

    /**
     * Which god uses its highlighted bitmap (0 Cs, 1 Xs, 2 Fs); drawGods draws no gods for any
     * other value.
     */
    int flagIndex = 0;
    int drawCenterX = 0;
    int drawBottomY = 0;
    /**
     * Degrees one god bitmap spans at the dial radius; 0 until the first onSizeChanged, so before
     * layout coincident gods are not parted.
     */
    int angleStep;

    public CompassView(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CompassView(Context context) {
        this(context, null);
    }

    public CompassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Decodes every bitmap once; both the normal and highlighted god sets are kept so updateFlag
     * can rebuild the padded copies without decoding again.
     */
    private void init(Context context) {
        this.context = context;
        Resources res = context.getResources();
        shadowSize = ViewUtils.dpToPx(context, 0.5f);
        dialSize = ViewUtils.dpToPx(context, 260f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.LTGRAY);

        godBitmapCs = BitmapFactory.decodeResource(res, R.drawable.cxlp_lp_cs_img);
        godBitmapXs = BitmapFactory.decodeResource(res, R.drawable.cxlp_lp_xs_img);
        godBitmapFs = BitmapFactory.decodeResource(res, R.drawable.cxlp_lp_fs_img);

        godBitmapCs2 = BitmapFactory.decodeResource(res, R.drawable.cxlp_lp_cs_img2);
        godBitmapXs2 = BitmapFactory.decodeResource(res, R.drawable.cxlp_lp_xs_img2);
        godBitmapFs2 = BitmapFactory.decodeResource(res, R.drawable.cxlp_lp_fs_img2);

        godSize = ViewUtils.dpToPxInt(context, 25);//dp转像素

        ballBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cxlp_spy_ball);

        scaledXsBitmap = createGodBitmap(godBitmapXs, godSize, false);
        scaledCsBitmap = createGodBitmap(godBitmapCs, godSize, true);
        scaledFsBitmap = createGodBitmap(godBitmapFs, godSize, false);

        rotation = 0;
        dialDrawable = getDrawable();
        fillPaint.setColor(Color.WHITE);
        // Taken from the padded Cs copy, so it equals (godSize + 8) / 2.
        godHalfWidth = scaledCsBitmap.getWidth() / 2;

    }

    //创建神的图片, csortd 为 true 时使用选中状态的图片
    private Bitmap createGodBitmap(Bitmap godBitmap, int size, boolean csortd) {
        // The highlighted variant is found by reference comparison with the three normal bitmaps,
        // so only those exact objects are swapped.
        if (csortd) {
            if (godBitmap == this.godBitmapCs) {
                godBitmap = this.godBitmapCs2;
            } else if (godBitmap == this.godBitmapXs) {
                godBitmap = this.godBitmapXs2;
            } else if (godBitmap == this.godBitmapFs) {
                godBitmap = this.godBitmapFs2;
            }

        }
        int pSize = size + 8;
        int center = pSize / 2;
        int halfSize = size / 2;
        int halfBitmapWidth = godBitmap.getWidth() / 2;

        // The source is not scaled: it is drawn at native size centered on a (size + 8) square,
        // offset by half its width on both axes, and anything larger is cropped. E.g. size 50
        // gives a 58 px square with center 29; a 40 px source lands at (9, 9).
        Bitmap bitmap = Bitmap.createBitmap(size + 8, size + 8, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(godBitmap, center - halfBitmapWidth, center - halfBitmapWidth, null);

        return bitmap;

    }

    public int getSize2() {
        return size2;
    }

    public int getSize1() {
        return size1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides take the smaller measured side, so the view is always square.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int min = Math.min(getMeasuredHeight(), getMeasuredWidth());
        setMeasuredDimension(min, min);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // min is the smaller side inside the padding; size1 is a third of it and size2 the ball
        // width, both read through getters.
        int min = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        size1 = (int) (min / 3f);
        size2 = ballBitmap.getWidth();

        //确定圆心的坐标 x: w=w/2  y: h= h/2
        pivotX = w / 2;
        pivotY = h / 2;

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // The strip is min/3 + paddingTop + 8 px tall, and its rectangle is inset 4 px so the
        // shadow layer (radius 4, dy 2) fits inside the bitmap.
        shadowBitmap = Bitmap.createBitmap((int) (shadowSize * 2f + 8), (int) ((min / 2f) - (min / 6f) + getPaddingTop() + 8), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shadowBitmap);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(getResources().getColor(R.color.cxlp_main_color));
        p.setShadowLayer(4, 0, 2, Color.LTGRAY);
        // After this, angleStep is asin(god width / (min/2)) in degrees, truncated: a 60 px god on
        // a 600 px dial gives asin(0.2) ≈ 11.5, so 11; a god wider than the radius gives NaN,
        // which casts to 0.
        canvas.drawRect(4, 4, shadowBitmap.getWidth() - 4, shadowBitmap.getHeight() - 4, p);
        //计算出角像,每个角度的间隔
        angleStep = (int) Math.toDegrees((Math.asin(godBitmapCs.getWidth() / ((min / 2d)))));
    }

    public int getCenterY() {
        return centerY;
    }

    public int getCenterX() {
        return centerX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centeX = getWidth() / 2;
        int centeY = getHeight() / 2;
        int max = Math.min(getWidth() - getPaddingRight() - getPaddingLeft(), getHeight() - getPaddingBottom() - getPaddingTop());
        int r = max / 2;
        // r is half the smaller padded side, so the dial fills a 2r square centered in the view;
        // only the dial is drawn under the canvas rotation, while the gods add rotation in their
        // own math.
        dialDrawable.setBounds(centeX - r, centeY - r,
                centeX + r, centeY + r);
        canvas.save();
        canvas.rotate(rotation, centeX, centeY);
        dialDrawable.draw(canvas);
        canvas.restore();
        drawCenterX = getWidth() / 2;
        drawBottomY = centeY + r;
        // Ball before gods, so the gods paint over the ball.
        drawBall(centeX, centeY, canvas);
        drawOverlay(canvas);
        drawGods(canvas, r);

    }

    private void drawOverlay(Canvas canvas) {
    }

    /**
     * Moves the ball without invalidating; the change shows at the next redraw.
     */
    public void setPP(int pX, int pY) {
        this.pivotX = pX;
        this.pivotY = pY;
    }

    /**
     * Rebuilds all three padded bitmaps so exactly one uses its highlighted variant, then redraws;
     * an index outside 0 to 2 keeps the old bitmaps but is still stored.
     */
    public void updateFlag(int index) {
        this.flagIndex = index;
        switch (index) {
            case 0:
                scaledCsBitmap = createGodBitmap(godBitmapCs, godSize, true);
                scaledXsBitmap = createGodBitmap(godBitmapXs, godSize, false);
                scaledFsBitmap = createGodBitmap(godBitmapFs, godSize, false);
                break;
            case 1:
                scaledCsBitmap = createGodBitmap(godBitmapCs, godSize, false);
                scaledXsBitmap = createGodBitmap(godBitmapXs, godSize, true);
                scaledFsBitmap = createGodBitmap(godBitmapFs, godSize, false);
                break;
            case 2:
                scaledCsBitmap = createGodBitmap(godBitmapCs, godSize, false);
                scaledXsBitmap = createGodBitmap(godBitmapXs, godSize, false);
                scaledFsBitmap = createGodBitmap(godBitmapFs, godSize, true);
                break;
        }
        invalidate();
    }

    /**
     * Centers the ball on pivotX/pivotY rather than on the center arguments.
     */
    private void drawBall(int centeX, int centeY, Canvas canvas) {
        canvas.drawBitmap(ballBitmap, (pivotX - ballBitmap.getWidth() / 2), (pivotY - ballBitmap.getHeight() / 2), null);

    }

    private void drawGods(Canvas canvas, int radius) {
        // Nothing is drawn here in the layout editor preview.
        if (isInEditMode()) return;
        //判断动画是否结束
        animationDone = SystemClock.uptimeMillis() - startTime < 2000 ? false : true;
        // Turns on anti-aliasing and bitmap filtering for every later draw on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        int mainXIndexX = getWidth() / 2;
        int mainXIndexY = getHeight() / 2;
        // Parts gods sharing a direction by pushing the later one angleStep further clockwise; all
        // three at 90 with angleStep 11 gives 90, 101, then 101 collides again and angle3 becomes
        // 112. The fields keep the change, so later draws find them already apart.
        if (angle1 == angle2) {
            angle2 += angleStep;
        }
        if (angle1 == angle3) {
            angle3 += angleStep;
        }
        if (angle2 == angle3) {
            angle3 += angleStep;
        }
        // Each position is center + radius times (cos, sin) of rotation + angle − 90, so angle 0
        // is the top and angles grow clockwise on screen: angle 90 with rotation 0 gives (cx + r,
        // cy). In every case the highlighted god is drawn last, so it sits on top.
        switch (flagIndex) {
            case 0:
                int fsx = (int) (mainXIndexX + radius * Math.cos(Math.toRadians(rotation + angle2 - 90)));
                int fsy = (int) (mainXIndexY + radius * Math.sin(Math.toRadians(rotation + angle2 - 90)));
                drawGod(canvas, scaledXsBitmap, fsx, fsy, 1, 0);
                int fcx = (int) (mainXIndexX + radius * Math.cos(Math.toRadians(rotation + angle3 - 90)));
                int fcy = (int) (mainXIndexY + radius * Math.sin(Math.toRadians(rotation + angle3 - 90)));
                drawGod(canvas, scaledFsBitmap, fcx, fcy, 2f, 0);
                int fqx = (int) (mainXIndexX + radius * Math.cos(Math.toRadians(rotation + angle1 - 90)));
                int fqy = (int) (mainXIndexY + radius * Math.sin(Math.toRadians(rotation + angle1 - 90)));
                drawGod(canvas, scaledCsBitmap, fqx, fqy, 0f, 0);
                break;
            case 1:
                int fcsx = (int) (mainXIndexX + radius * Math.cos(Math.toRadians(rotation + angle1 - 90)));
                int fcsy = (int) (mainXIndexY + radius * Math.sin(Math.toRadians(rotation + angle1 - 90)));
                drawGod(canvas, scaledCsBitmap, fcsx, fcsy, 0f, 0);
                int fcfy = (int) (mainXIndexY + radius * Math.sin(Math.toRadians(rotation + angle3 - 90)));
                int fcfx = (int) (mainXIndexX + radius * Math.cos(Math.toRadians(rotation + angle3 - 90)));
                drawGod(canvas, scaledFsBitmap, fcfx, fcfy, 2f, 0);
                int fcxx = (int) (mainXIndexX + radius * Math.cos(Math.toRadians(rotation + angle2 - 90)));
                int fcxy = (int) (mainXIndexY + radius * Math.sin(Math.toRadians(rotation + angle2 - 90)));
                drawGod(canvas, scaledXsBitmap, fcxx, fcxy, 1f, 0);
                break;
            case 2:
                int xsx = (int) (mainXIndexX + radius * Math.cos(Math.toRadians(rotation + angle1 - 90)));
                int xsy = (int) (mainXIndexY + radius * Math.sin(Math.toRadians(rotation + angle1 - 90)));
                drawGod(canvas, scaledCsBitmap, xsx, xsy, 0f, 0);
                int xfx = (int) (mainXIndexX + radius * Math.cos(Math.toRadians(rotation + angle2 - 90)));
                int xfy = (int) (mainXIndexY + radius * Math.sin(Math.toRadians(rotation + angle2 - 90)));
                drawGod(canvas, scaledXsBitmap, xfx, xfy, 1f, 0);
                int xcx = (int) (mainXIndexX + radius * Math.cos(Math.toRadians(rotation + angle3 - 90)));
                int xcy = (int) (mainXIndexY + radius * Math.sin(Math.toRadians(rotation + angle3 - 90)));
                drawGod(canvas, scaledFsBitmap, xcx, xcy, 2f, 0);
                break;
        }
    }

    /**
     * Centers the bitmap on (destX, destY), then shifts it by offset horizontally and offset/2
     * vertically; every shown caller passes 0.
     */
    public void drawGod(Canvas canvas, Bitmap currentBitmap, int destX, int destY, float index, float offset) {
        canvas.drawBitmap(currentBitmap, destX - currentBitmap.getWidth() / 2 + offset, destY - currentBitmap.getHeight() / 2 + offset / 2, null);
    }

    /**
     * Argument order is xs, cs, fs, but angle1 takes cs; nothing is invalidated, so the next draw
     * picks the angles up.
     */
    public void setGodLocations(String xs, String cs, String fs) {
        angle1 = parseAngle(cs);
        angle2 = parseAngle(xs);
        angle3 = parseAngle(fs);
    }

    /**
     * Maps the eight direction labels to multiples of 45 degrees in the dial's clockwise-from-top
     * frame; any other string, null included, gives 0, the same as the first label.
     */
    private float parseAngle(String dir) {

        float angle = 0;
        if ("正北".equals(dir)) {
            angle = 0;
        } else if ("东北".equals(dir)) {
            angle = 45;
        } else if ("正东".equals(dir)) {
            angle = 90;
        } else if ("东南".equals(dir)) {
            angle = 135;
        } else if ("正南".equals(dir)) {
            angle = 180;
        } else if ("西南".equals(dir)) {
            angle = 225;
        } else if ("正西".equals(dir)) {
            angle = 270;
        } else if ("西北".equals(dir)) {
            angle = 315;
        }
        return angle;
    }

    /**
     * The heading turns the dial and the god positions together; the ball stays at its pivot.
     */
    public void updateDirection(float rotation) {
        this.rotation = rotation;
        invalidate();
    }
}
