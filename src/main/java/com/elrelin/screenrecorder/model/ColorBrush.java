/*
 * Holds one brush choice: a Bitmap image, an int color and a selected flag. Every brush starts
 * unselected. Callers set the flag with setIsChoose and can replace the bitmap or the color at any
 * time.
 */
package com.elrelin.screenrecorder.model;

import android.graphics.Bitmap;

public class ColorBrush {
    private Bitmap bitmap;
    private int color;
    private boolean isChoose;
    public ColorBrush(Bitmap bitmap, int color){
        this.bitmap = bitmap;
        this.color = color;
        isChoose = false;
    }
    public boolean isChoose(){
        return isChoose;
    }
    public Bitmap getBitmap(){
        return bitmap;
    }
    public int getColor(){
        return color;
    }
    public void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
    }
    public void setColor(int color){
        this.color = color;
    }
    public void setIsChoose(boolean isChoose){
        this.isChoose = isChoose;
    }
}
