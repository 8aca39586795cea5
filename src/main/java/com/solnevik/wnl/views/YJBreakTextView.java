/*
 * Rewraps its text at spaces by measuring words itself and inserting line breaks, once after each
 * setText, unless it is limited to a single line.
 */
package com.solnevik.wnl.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.solnevik.ui.widget.FontTextView;

/**
 * TextView可以通过修改属性进行强制换行
 */
public class YJBreakTextView extends FontTextView {
    int maxLines;
    boolean needsBreak;
    private boolean linesLimited;

    public YJBreakTextView(Context context) {
        super(context);
    }

    public YJBreakTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YJBreakTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;
        linesLimited = true;
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        linesLimited = true;
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        linesLimited = true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Breaking is needed unless a line limit of one or less was set; the work waits for
        // onDraw, when the width is known.
        needsBreak = !linesLimited || maxLines > 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsBreak)
            breakLines();
        super.onDraw(canvas);
    }

    //根据换行再次抽取
    private void breakLines() {

        int wm = getWidth() - getPaddingLeft() - getPaddingRight();
        TextPaint mPaint = getPaint();
        mPaint.setTextSize(getTextSize());
        String text = getText().toString();
        // Runs of spaces separate words; a word wider than the line is kept whole on a line of its
        // own.
        String[] strings = text.split("[ ]+");
        StringBuilder new_txt = new StringBuilder();
        StringBuilder tmp = new StringBuilder();
        float twidth = 0;
        boolean hasAppend = false;
        for (String s : strings) {
            twidth = mPaint.measureText(tmp.toString() + (hasAppend ? " " : "") + s);
            // Example: with 100px available, if "ab cd" measures 85 and "ab cd ef" measures 130,
            // "ab cd" becomes a line and "ef" starts the next one.
            if (twidth > wm) {
                if (tmp.length() > 0)
                    new_txt.append(tmp).append("\n");
                tmp = new StringBuilder(s);
                hasAppend = true;
            } else if (twidth == wm) {
                if (hasAppend) {
                    tmp.append(" ");
                }
                new_txt.append(tmp.append(s)).append("\n");
                tmp = new StringBuilder();
                hasAppend = false;
            } else {
                if (hasAppend) {
                    tmp.append(" ");
                }
                tmp.append(s);
                hasAppend = true;
            }
        }
        if (tmp != null && !TextUtils.isEmpty(tmp)) {
            if(!TextUtils.isEmpty(new_txt)&&!new_txt.toString().endsWith("\n"))
                new_txt.append("\n");
            new_txt.append(tmp);
        }
        // Drops the break left by an exact fit on the last word.
        if(new_txt.toString().endsWith("\n")){
            new_txt.delete(new_txt.length()-"\n".length(),new_txt.length());
        }
        // needsBreak is cleared and the superclass setText is called, so the rewrapped text does
        // not trigger another pass.
        needsBreak = false;
        super.setText(new_txt.toString(), BufferType.NORMAL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


    }
}
