/*
 * Draws a solid-coloured silhouette of the image, shifted by offsets read from XML attributes,
 * beneath the image itself. onDraw opens an offscreen layer, fills it with shadowColor and then
 * draws a view-sized shadow bitmap over it with DST_IN, so the colour survives only where that
 * bitmap has alpha. Restoring the layer composites the silhouette onto the canvas, and
 * super.onDraw then paints the real image on top. createShadowBitmap keeps the bitmap together
 * with the source it was made from so it can be compared on later draws.
 */
package com.solnevik.wnl.weather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solnevik.wnl.R;

public class ShadowImageView extends ImageView {
    private Context context;
    private float offsetX;
    private float offsetY;
    private int shadowColor;
    private Drawable drawable=null;
    private Paint maskPaint=null;
    private Paint layerPaint;
    private Bitmap shadowBitmap;
    private Bitmap shadowSource;

    public ShadowImageView(Context context){
        this(context,null);
    }
    public ShadowImageView(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }
    public ShadowImageView(Context context,AttributeSet attrs,int styAttr){
        super(context,attrs,styAttr);
        this.context=context;
        readAttributes(attrs);
        initPaints();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray arr=context.obtainStyledAttributes(attrs, R.styleable.ShadowImageView);
        // Values are read by index in the ShadowImageView styleable array; both offsets default to
        // 0 and the colour to opaque black.
        offsetX=arr.getFloat(0,0);
        offsetY=arr.getFloat(1,0);
        shadowColor=arr.getColor(2,0xff000000);
        arr.recycle();
    }

    private void initPaints(){
        maskPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        layerPaint=new Paint();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // A separate layer the size of the view keeps DST_IN confined to the shadow colour instead
        // of clearing what is already on the canvas.
        int state=canvas.saveLayer(0,0,getWidth(),getHeight(),null,Canvas.ALL_SAVE_FLAG);
        drawable=getDrawable();
        if(drawable instanceof BitmapDrawable){
            // Fills the whole layer; after the DST_IN draw below, colour remains only where the
            // shadow bitmap is opaque, scaled by its alpha.
            canvas.drawColor(shadowColor);

            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            createShadowBitmap(drawable);
            if(shadowBitmap!=null)
            canvas.drawBitmap(shadowBitmap,0,0,maskPaint);
        }
        // Restoring the saved count merges the layer, now the coloured silhouette, onto the canvas
        // before the image is drawn.
        canvas.restoreToCount(state);
        // Drawn after the shadow so the image sits on top of it.
        super.onDraw(canvas);
    }

    private void createShadowBitmap(Drawable drawable){
        // Only a BitmapDrawable works here; any other drawable type gets no shadow.
        Bitmap mask=((BitmapDrawable)drawable).getBitmap();
        // The shadow is built once and then reused until the image or view size changes.
        if(shadowBitmap==null || shadowBitmap.isRecycled() || mask!=shadowSource
                || shadowBitmap.getWidth()!=this.getWidth() || shadowBitmap.getHeight()!=this.getHeight()){
            // Kept so the next call can tell by reference whether the drawable's bitmap has
            // changed.
            shadowSource=mask;
            shadowBitmap=Bitmap.createBitmap(this.getWidth(),this.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas=new Canvas(shadowBitmap);
            // Centres the raw bitmap in the view, then adds the offsets; e.g. a 200x200 view, a
            // 100x100 bitmap and offsets 4 and 6 place it at (54, 56).
            canvas.drawBitmap(mask,(this.getWidth()-mask.getWidth())/2+offsetX,(this.getHeight()-mask.getHeight())/2+offsetY,new Paint());
        }
    }
}
