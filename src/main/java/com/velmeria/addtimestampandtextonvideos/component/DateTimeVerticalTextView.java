/*
 * Draws a text view's text along a straight path near the right edge instead of letting TextView
 * lay it out. onMeasure fills text_bounds from the whole text, and measureWidth and measureHeight
 * turn it into the view size. onDraw reads the same bounds, so a measure pass must run before
 * drawing. onDraw splits the text on newlines and sends the first one or two lines to PrintText,
 * which builds the path from the view size, the bounds and the four offsets set by setDirection.
 */
package com.velmeria.addtimestampandtextonvideos.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.velmeria.addtimestampandtextonvideos.R;

public class DateTimeVerticalTextView extends AppCompatTextView {
    /**
     * One of the four ORIENTATION constants; it picks which axis each measure helper sizes and
     * which path PrintText builds.
     */
    private int direction;
    public final static int ORIENTATION_UP_TO_DOWN = 0;
    public final static int ORIENTATION_DOWN_TO_UP = 1;
    public final static int ORIENTATION_LEFT_TO_RIGHT = 2;
    public final static int ORIENTATION_RIGHT_TO_LEFT = 3;
    /**
     * Offsets from setDirection, mixed into the path end points in PrintText rather than applied
     * as padding.
     */
    private int left = 0;
    private int top = 0;
    private int right = 0;
    private int bottom = 0;
    private boolean ishoffset;
    /**
     * Bounds of the whole text, set in onMeasure and read by both measure helpers and by onDraw.
     */
    Rect text_bounds = new Rect();

    public DateTimeVerticalTextView(Context context) {
        super(context);
    }

    public DateTimeVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.verticaltextview);

        // Defaults to ORIENTATION_UP_TO_DOWN when the attribute is missing.
        direction = ta.getInt(R.styleable.verticaltextview_direction, ORIENTATION_UP_TO_DOWN);

        ta.recycle();
        requestLayout();
        invalidate();
    }

    /**
     * Read only in onDraw's two-line branch; when false, the second line gets no shift along the
     * path.
     */
    public void setHorizontalOffset(boolean is)
    {
        ishoffset=is;
    }
    /**
     * requestLayout is needed because the orientation decides which view axis gets the text's
     * width.
     */
    public void setDirection(int direction, int left, int top, int right, int bottom) {
        this.direction = direction;
        this.left=left;
        this.top=top;
        this.right=right;
        this.bottom=bottom;
        requestLayout();
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // Measures the whole text as one string rather than line by line.
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), text_bounds);


        // Left and right orientations take the view width from the text width and the height from
        // the text height; up and down orientations do the reverse.
        if (direction == ORIENTATION_LEFT_TO_RIGHT || direction == ORIENTATION_RIGHT_TO_LEFT) {
            setMeasuredDimension(measureHeight(widthMeasureSpec),
                    measureWidth(heightMeasureSpec));
        } else if (direction == ORIENTATION_UP_TO_DOWN || direction == ORIENTATION_DOWN_TO_UP) {
            setMeasuredDimension(measureWidth(widthMeasureSpec),
                    measureHeight(heightMeasureSpec));
        }
    }

    /**
     * EXACTLY returns the spec size; otherwise the text height plus top and bottom padding, capped
     * under AT_MOST. Example: height 20 with padding 4 and 4 gives 28, and AT_MOST 24 gives 24.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Measure the text
            result = text_bounds.height() + getPaddingTop()
                    + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    /**
     * Same rules as measureWidth, but from the text width plus left and right padding; width 100
     * with no padding under UNSPECIFIED gives 100.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Measure the text
            result = text_bounds.width() + getPaddingLeft()
                    + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // One Path object is passed to both PrintText calls below.
        Path path=new Path();

        int hoffset;

        Rect textbound1 = new Rect();
        Rect textbound2 = new Rect();
        Rect textbound3 = new Rect();
        String text = getText().toString();

        String[] lines = text.split("\n");

        // Only the first two lines are drawn; any later lines are dropped.
        if(lines.length>1) {
            String linesplit = "/n";
            getPaint().getTextBounds(lines[0], 0, lines[0].length(), textbound1);
            getPaint().getTextBounds(lines[1], 0, lines[1].length(), textbound2);
            getPaint().getTextBounds(linesplit, 0, linesplit.length(), textbound3);

            // Absolute width difference of the two lines: widths 120 and 80 give 40.
            if (textbound1.width() > textbound2.width())
                hoffset = textbound1.width() - textbound2.width();
            else
                hoffset = textbound2.width() - textbound1.width();
            // With the flag set, the width of linesplit is added and 10 subtracted, so 40 becomes
            // 42 if it measures 12; otherwise both lines start at the path's start.
            if(ishoffset)
                hoffset=hoffset+textbound3.width()-10;
            else
                hoffset=0;
            int height=text_bounds.height();
            int width=text_bounds.width();
            // First line: drawn 10 px off its path.
            PrintText(canvas,lines[0],path,height,width,hoffset,10);

            // Doubling height moves the second path one text height further left, and the vertical
            // offset becomes the text height plus 10. With view width 60 and text height 20, the
            // paths run at x = 40 and x = 20, and the offsets are 10 and 30.
            height=text_bounds.height()*2;
            width=text_bounds.width();
            PrintText(canvas,lines[1],path,height,width,hoffset,(height/2)+10);

        }
        else
        {
            // Single line: no shift along the path and 10 px off it.
            int height=text_bounds.height();
            int width=text_bounds.width();
            PrintText(canvas,getText().toString(),path,height,width,0,10);
        }
    }

    /**
     * Adds a two-point line to the path and draws the text along it; in drawTextOnPath, hoffset is
     * the distance along the path and voffset the distance from it. With all offsets 0, up-to-down
     * runs from (getWidth() - height, 0) to (getWidth() - height, width): view width 60, height 20
     * and text width 100 give a line at x = 40 from y 0 to 100.
     */
    private void PrintText(Canvas canvas,String text,Path path,int height,int width,int hoffset,int voffset)
    {
        canvas.save();
        if (direction == ORIENTATION_UP_TO_DOWN) {
            path.moveTo(getWidth() - height - left, 0 + right);
            path.lineTo(getWidth() - height - bottom, width + top);

        } else if (direction == ORIENTATION_DOWN_TO_UP) {
            path.moveTo(getWidth() - height - right, getHeight() - width - left);
            path.lineTo(getWidth() - height - bottom, getHeight() + width - top);

        } else if (direction == ORIENTATION_LEFT_TO_RIGHT) {
            path.moveTo(getWidth() - height - left, 0 + right);
            path.lineTo(getWidth() - height - bottom, width + top);

        } else if (direction == ORIENTATION_RIGHT_TO_LEFT) {
            path.moveTo(getWidth() - height - right, getHeight() - width - left);
            path.lineTo(getWidth() - height - bottom, getHeight() + width - top);

        }
        // The paint takes the current text colour here because this onDraw does not call super.
        getPaint().setColor(getCurrentTextColor());
        canvas.drawTextOnPath(text, path, hoffset, voffset, getPaint());
        canvas.restore();
    }

}
