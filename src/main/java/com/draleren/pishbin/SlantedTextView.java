/*
 * Custom view that fills a shape across a square view's diagonal and writes one line of text
 * rotated 45 degrees along it. mode chooses the shape: 0 to 3 draw a band of thickness slantSize
 * pushed toward one corner, and 4 to 7 draw that corner's whole triangle. Each band mode shares
 * its text placement with the matching triangle mode (0 with 4, 1 with 5, and so on).
 * applyAttributes reads the XML attributes and builds both paints. The setters update fields or
 * paints and request a redraw, so the geometry is rebuilt from current fields on every onDraw.
 */
package com.draleren.pishbin;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class SlantedTextView extends View {

    private Paint paint;
    private TextPaint textPaint;

    /**
     * Band thickness in pixels; it also sets the text offset, since text is centred on a line
     * slantSize/2 from the diagonal.
     */
    private float slantSize = 40;
    private float textSize = 16;
    private int fillColor = 0x00000000;
    private int textColor = 0xffffffff;
    private int shadowColor = 0xffffffff;

    private String text = "";
    /**
     * Values 0 to 7 choose the shape; any other value leaves the path empty and the text unrotated
     * at the origin.
     */
    private int mode = 0;
    
    private Typeface typeface;

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(attrs);
    }

    @TargetApi(21)
    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(attrs);
    }

    /**
     * Band between the anti-diagonal and a parallel line slantSize nearer the top-left; for
     * 100×100 with slant 40 the corners are (100,0), (0,100), (0,60) and (60,0).
     */
    private Path buildTopLeftPath(Path drawingPath, int width, int height) {
        drawingPath.moveTo(width, 0);
        drawingPath.lineTo(0, height);
        drawingPath.lineTo(0, height - slantSize);
        drawingPath.lineTo(width - slantSize, 0);
        return drawingPath;
    }

    private Path buildTopRightPath(Path drawingPath, int width, int height) {
        // Without a moveTo, the path starts at (0,0), so this band runs from the main diagonal
        // toward the top-right corner.
        drawingPath.lineTo(width, height);
        drawingPath.lineTo(width, height - slantSize);
        drawingPath.lineTo(slantSize, 0);
        return drawingPath;
    }

    private Path buildBottomLeftPath(Path drawingPath, int width, int height) {
        // Also starts at (0,0); the band lies below the main diagonal, toward the bottom-left.
        drawingPath.lineTo(width, height);
        drawingPath.lineTo(width - slantSize, height);
        drawingPath.lineTo(0, slantSize);
        return drawingPath;
    }

    private Path buildBottomRightPath(Path drawingPath, int width, int height) {
        drawingPath.moveTo(0, height);
        drawingPath.lineTo(slantSize, height);
        drawingPath.lineTo(width, 0 + slantSize);
        drawingPath.lineTo(width, 0);
        return drawingPath;
    }

    /**
     * Triangle (0,0), (0,h), (w,0), closed by drawSlant.
     */
    private Path buildTopLeftTrianglePath(Path drawingPath, int width, int height) {
        drawingPath.lineTo(0, height);
        drawingPath.lineTo(width, 0);
        return drawingPath;
    }

    private Path buildTopRightTrianglePath(Path path, int width, int height) {
        path.lineTo(width, 0);
        path.lineTo(width, height);
        return path;
    }

    private Path buildBottomLeftTrianglePath(Path path, int width, int height) {
        path.lineTo(width, height);
        path.lineTo(0, height);
        return path;
    }

    private Path buildBottomRightTrianglePath(Path drawingPath, int width, int height) {
        drawingPath.moveTo(0, height);
        drawingPath.lineTo(width, height);
        drawingPath.lineTo(width, 0);
        return drawingPath;
    }

    private void drawSlant(Canvas canvas) {
        Path drawingPath = new Path();

        int width = getWidth();
        int height = getHeight();

        // The diagonals are at 45 degrees only in a square, which the fixed ±45 text rotation
        // relies on; a non-square size throws on every draw.
        if (width != height)
            throw new IllegalStateException("SlantedTextView's width must equal to height");

        switch (mode) {
            case 0:
                drawingPath = buildTopLeftPath(drawingPath, width, height);
                break;
            case 1:
                drawingPath = buildTopRightPath(drawingPath, width, height);
                break;
            case 2:
                drawingPath = buildBottomLeftPath(drawingPath, width, height);
                break;
            case 3:
                drawingPath = buildBottomRightPath(drawingPath, width, height);
                break;
            case 4:
                drawingPath = buildTopLeftTrianglePath(drawingPath, width, height);
                break;
            case 5:
                drawingPath = buildTopRightTrianglePath(drawingPath, width, height);
                break;
            case 6:
                drawingPath = buildBottomLeftTrianglePath(drawingPath, width, height);
                break;
            case 7:
                drawingPath = buildBottomRightTrianglePath(drawingPath, width, height);
                break;
        }

        // close joins the last point back to the start, giving the fourth edge of a band or the
        // third edge of a triangle.
        drawingPath.close();
        canvas.drawPath(drawingPath, paint);
        canvas.save();
    }

    /**
     * Returns values for:
     * result[0] = textX
     * result[1] = textY
     * result[2] = pX
     * result[3] = pY
     * result[4] = degree
     *
     * @param canvas Canvas for drawing
     * @param width  Width of view in pixels
     * @param height Height of view in pixels
     * @return Values of calculation
     */
    private float[] computeTextPlacement(Canvas canvas, int width, int height) {
        // Text is centred in a box of the trimmed size, shifted by slantSize/2 along the band's
        // corner axis. Example: trimmed size 80, slant 40, text 50 px wide with ascent -15 and
        // descent 5. In mode 1 the box spans x 20 to 100, so textX = 20 + 15 = 35, the baseline is
        // 30 + 15 = 45 and the pivot is (60,40).
        float[] result = new float[5];
        switch (mode) {
            case 0:
            case 4:
                // calculating valid boundaries for correctly draw text
                Rect bounds = new Rect(0, 0, width, height);
                RectF textBounds = new RectF(bounds);

                textBounds.right = textPaint.measureText(text, 0, text.length());
                textBounds.bottom = textPaint.descent() - textPaint.ascent();
                textBounds.left += (bounds.width() - textBounds.right) / 2.0f;
                textBounds.top += (bounds.height() - textBounds.bottom) / 2.0f;

                result[0] = textBounds.left;
                // Subtracting the negative ascent moves from the box top down to the baseline.
                result[1] = textBounds.top - textPaint.ascent();

                result[2] = width / 2;
                result[3] = height / 2;

                // Negative degrees rotate counter-clockwise, aligning text with the rising
                // anti-diagonal used by modes 0/4 and 3/7.
                result[4] = -1 * 45;
                break;
            case 1:
            case 5:
                // calculating valid boundaries for correctly draw text
                bounds = new Rect((int) (slantSize / 2), 0, width + (int) (slantSize / 2), height);
                textBounds = new RectF(bounds);

                textBounds.right = textPaint.measureText(text, 0, text.length());
                textBounds.bottom = textPaint.descent() - textPaint.ascent();
                textBounds.left += (bounds.width() - textBounds.right) / 2.0f;
                textBounds.top += (bounds.height() - textBounds.bottom) / 2.0f;

                result[0] = textBounds.left;
                result[1] = textBounds.top - textPaint.ascent();

                result[2] = (int) (slantSize / 2) + width / 2;
                result[3] = height / 2;

                result[4] = 45;
                break;
            case 2:
            case 6:
                bounds = new Rect(0, (int) (slantSize / 2), width, height + (int) (slantSize / 2));
                textBounds = new RectF(bounds);

                textBounds.right = textPaint.measureText(text, 0, text.length());
                textBounds.bottom = textPaint.descent() - textPaint.ascent();
                textBounds.left += (bounds.width() - textBounds.right) / 2.0f;
                textBounds.top += (bounds.height() - textBounds.bottom) / 2.0f;

                result[0] = textBounds.left;
                result[1] = textBounds.top - textPaint.ascent();

                result[2] = width / 2;
                result[3] = (int) (slantSize / 2) + height / 2;

                result[4] = 45;
                break;
            case 3:
            case 7:
                bounds = new Rect((int) (slantSize / 2), (int) (slantSize / 2), width + (int) (slantSize / 2), height + (int) (slantSize / 2));
                textBounds = new RectF(bounds);

                textBounds.right = textPaint.measureText(text, 0, text.length());
                textBounds.bottom = textPaint.descent() - textPaint.ascent();
                textBounds.left += (bounds.width() - textBounds.right) / 2.0f;
                textBounds.top += (bounds.height() - textBounds.bottom) / 2.0f;

                result[0] = textBounds.left;
                result[1] = textBounds.top - textPaint.ascent();

                result[2] = width / 2 + (int) (slantSize / 2);
                result[3] = (int) (slantSize / 2) + height / 2;

                result[4] = -1 * 45;
                break;
        }

        return result;
    }

    private void drawSlantedText(Canvas canvas) {
        // Trimming slantSize/2 and then shifting by slantSize/2 puts the pivot on the band's
        // centre line. For 100 px with slant 40 in mode 0, the pivot (40,40) lies on x+y=80,
        // midway between the edges x+y=100 and x+y=60.
        int width = (int) (canvas.getWidth() - slantSize / 2);
        int height = (int) (canvas.getHeight() - slantSize / 2);

        // returns various values for rotating and correct placement text
        float[] results = computeTextPlacement(canvas, width, height);

        float textX;
        float textY;

        float pX;
        float pY;

        float degree;

        textX = results[0];
        textY = results[1];

        pX = results[2];
        pY = results[3];

        degree = results[4];

        // Rotation happens after the shape is drawn, so only the text is turned.
        canvas.rotate(degree, pX, pY);
        canvas.drawText(text, textX, textY, textPaint);
    }

    public SlantedTextView setFillColor(int fillColor) {
        this.fillColor = fillColor;
        paint.setColor(this.fillColor);
        // postInvalidate may be called from any thread; the redraw happens later on the UI thread.
        postInvalidate();
        return this;
    }

    public SlantedTextView setText(String text) {
        this.text = text;
        postInvalidate();
        return this;
    }

    public void applyAttributes(AttributeSet attrs) {
        // getting value from XML attrs.xml
        TypedArray styledAttributes =
                getContext().obtainStyledAttributes(attrs, StyleIds.SlantedTextView);
        // Indices refer to StyleIds.SlantedTextView: 0 text size, 1 fill colour, 2 text, 3 colour,
        // 4 slant size, 5 mode. Index 3 sets both the text colour and the shadow colour.
        textSize = styledAttributes.getDimension(0, textSize);
        textColor = styledAttributes.getColor(3, textColor);
        shadowColor = styledAttributes.getColor(3, shadowColor);
        // The font always comes from this asset, whatever the attributes say.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/irsbold.ttf");
        slantSize = styledAttributes.getDimension(4, slantSize);
        fillColor = styledAttributes.getColor(1, fillColor);

        // Without these attributes, text stays "" and mode stays 0.
        if (styledAttributes.hasValue(2)) {
            text = styledAttributes.getString(2);
        }
        if (styledAttributes.hasValue(5)) {
            mode = styledAttributes.getInt(5, 0);
        }

        // The TypedArray must be recycled and must not be read after this.
        styledAttributes.recycle();

        // set up a paint
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setAntiAlias(true);
        paint.setColor(fillColor);

        // set up a text paint
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        // Shadow with radius 1 and offset (1,1), coloured by shadowColor.
        textPaint.setShadowLayer(1.0f, 1.0f, 1.0f, shadowColor);
        textPaint.setTypeface(typeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shape comes first because drawing the text rotates the canvas.
        drawSlant(canvas);
        drawSlantedText(canvas);
    }

    public SlantedTextView setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        textPaint.setShadowLayer(1.0f, 1.0f, 1.0f, this.shadowColor);
        postInvalidate();
        return this;
    }

    public SlantedTextView setSlantSize(int slantSize) {
        // Nothing else needs updating, because the paths and text placement read slantSize at draw
        // time.
        this.slantSize = slantSize;
        postInvalidate();
        return this;
    }

    public int getMode() {
        return mode;
    }

    public String getText() {
        return text;
    }
}
