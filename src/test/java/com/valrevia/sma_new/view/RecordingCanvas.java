/*
 * A Canvas subclass that records the arguments of drawCircle, drawRect, drawArc, drawText and
 * rotate in public lists instead of painting them. Tests draw a view into it and check positions,
 * angles, texts and colours.
 */
package com.valrevia.sma_new.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what a view draws (positions, sizes, colours) instead of pixels.
 */
public class RecordingCanvas extends Canvas {
    /** x, y, radius */
    public final List<float[]> circles = new ArrayList<>();
    /** left, top, right, bottom */
    public final List<float[]> rects = new ArrayList<>();
    /**
     * Index-aligned with rects: the paint colour of each rectangle.
     */
    public final List<Integer> rectColors = new ArrayList<>();
    /** start angle, sweep */
    public final List<float[]> arcs = new ArrayList<>();
    /**
     * Index-aligned with textPositions, so indexOf on texts finds the position of that text.
     */
    public final List<String> texts = new ArrayList<>();
    /** x, y of each text */
    public final List<float[]> textPositions = new ArrayList<>();
    /**
     * Only the degrees passed to rotate(float) are recorded.
     */
    public final List<Float> rotations = new ArrayList<>();

    public RecordingCanvas() {
        // A 1000 × 1000 bitmap backs the canvas, so calls it does not override still have a real
        // target.
        super(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        circles.add(new float[]{cx, cy, radius});
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        rects.add(new float[]{left, top, right, bottom});
        // The colour is read at draw time, because a view may reuse and change one Paint.
        rectColors.add(paint.getColor());
    }

    @Override
    public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
        // The oval and useCenter are not recorded.
        arcs.add(new float[]{startAngle, sweepAngle});
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        texts.add(text);
        textPositions.add(new float[]{x, y});
    }

    @Override
    public void rotate(float degrees) {
        rotations.add(degrees);
    }
}
