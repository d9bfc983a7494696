/*
 * Draws a row of rounded password cells and shows, in each filled cell, either its character or a
 * mask character. The constructor reads the cell count from the frameLength XML attribute and
 * sizes the password array to match. setPassword fills that array one character per cell, and the
 * save/restore pair keeps it when the view is recreated. onMeasure may overwrite frameWidth to fit
 * an exact width. drawFrames and drawPasswordText both place cells from frameWidth and
 * frameSpacing, so outlines and characters line up.
 */
package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.torrovia.doorbellphone.util.LogUtil2;

import net.calvetra.smarthome.R;

/**
 * 可以显示和隐藏密码的密码框
 */
public class MShowAndHidePassword extends View {

    private Paint textPaint;
    private Paint framePaint;
    private int backgroundColor;

    //密码框的间距
    private int frameSpacing = dpToPx(5);
    //密码框的大小
    private int frameWidth = dpToPx(40);
    //密文大小
    private int textSize = dpToPx(35);
    //密码框的格子数
    private int passwordLength;

    /**
     * Holds one single-character string per cell and is sized to passwordLength in the
     * constructor. An empty string marks an unfilled cell, which drawPasswordText skips.
     */
    private String[] password;
    //是否密文设置
    private boolean cipherEnabled;

    //密文使用的字符
    private static String maskChar = "*";

    /**
     * Cell i starts at paddingLeft + i*(frameWidth+frameSpacing). It is frameWidth wide and
     * frameWidth+50 tall, the same height onMeasure reports. With frameWidth 40 and spacing 5,
     * cell 2 spans paddingLeft+90 to paddingLeft+130.
     */
    private void drawFrames(Canvas canvas, Paint paint) {
        framePaint.setColor(backgroundColor);
        framePaint.setStrokeWidth(2);
        framePaint.setStyle(Paint.Style.STROKE);
        //画多个格子：用圆角矩形代替
        for (int i = 0; i < passwordLength; i++) {
            int startX = getPaddingLeft() + (frameWidth + frameSpacing) * i;
            int startY = getPaddingTop();
            int endX = getPaddingLeft() + frameWidth + (frameWidth + frameSpacing) * i;
            int endY = getPaddingTop() + frameWidth + 50 ;
            //用圆角矩形代替格子
            canvas.drawRoundRect(new RectF(startX,startY,endX,endY),30,20,framePaint);
        }
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画框框
        drawFrames(canvas,textPaint);
        //画密码text
        drawPasswordText(canvas,textPaint);
    }

    /**
     * In EXACTLY mode frameWidth is recomputed so the cells and gaps fill the given width: 270px,
     * 6 cells and 5px spacing give (270-25)/6 = 40 after integer division. In the other modes the
     * width is built from the current frameWidth. The height is frameWidth+50 whatever the height
     * spec says.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize;
        switch (widthMode){
            case MeasureSpec.EXACTLY:{
                widthSize = MeasureSpec.getSize(widthMeasureSpec);
                frameWidth = (widthSize - (passwordLength -1)*frameSpacing)/passwordLength;
                break;
            }
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:{
                widthSize = frameWidth * passwordLength + frameSpacing*(passwordLength-1);
                break;
            }
            default:
                widthSize =0;
                break;
        }
        setMeasuredDimension(widthSize,frameWidth+50);
    }

    /**
     * Restores the cell array and passes only the nested superclass state to View, which expects
     * its own state rather than this Bundle.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if(state instanceof Bundle){
            Bundle bundle = (Bundle) state;
            password = bundle.getStringArray("password");
            state=bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState",super.onSaveInstanceState());
        bundle.putStringArray("password",password);
        return bundle;
    }

    public void setCipherEnable(boolean enable){
        this.cipherEnabled = enable;
        postInvalidate();
    }

    /**
     * Rejects null or empty input with a NullPointerException and any length other than
     * passwordLength with an IllegalArgumentException. It then stores each UTF-16 char as its own
     * string, so "123456" with six cells gives "1" through "6".
     */
    public void setPassword(String password) throws Exception {
        LogUtil2.i("MShowAndHidePassword","设置密码 setPassword");
        if(TextUtils.isEmpty(password)){
            throw new NullPointerException("password must is not null");
        }else if(password.length()!=passwordLength){
            throw new IllegalArgumentException("password length must equal xml attribute frameLength");
        }
        for(int i=0;i<passwordLength;i++){
            this.password[i]=password.substring(i,i+1);
        }
        postInvalidate();
    }


    /**
     * Values are in pixels and only a redraw is scheduled. In EXACTLY width mode the next
     * onMeasure replaces frameWidth again.
     */
    public void setSize(int frameSpacing,int frameWidth,int textSize){
        this.frameSpacing=frameSpacing;
        this.frameWidth=frameWidth;
        this.textSize=textSize;
        postInvalidate();
    }

    public MShowAndHidePassword(Context context) {
        this(context,null);
    }

    public MShowAndHidePassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MShowAndHidePassword);
        // getIndexCount covers only attributes set in XML. If frameLength is absent,
        // passwordLength keeps its field default of 0.
        int count = typedArray.getIndexCount();
        for (int i = 0;i<count;i++){
            int attr = typedArray.getIndex(i);
            switch (attr){
                case R.styleable.MShowAndHidePassword_frameLength:{
                    passwordLength = typedArray.getInt(attr, 6);
                    break;
                }
                default:
                    break;
            }
        }
        typedArray.recycle();
        LogUtil2.i("MShowAndHidePassword","密码个数 passwordLength: "+passwordLength);
        password = new String[passwordLength];
        for (int i=0;i<passwordLength;i++){
            this.password[i]="";
        }
        init();
    }
    private void init() {
        setFocusableInTouchMode(true);
        textPaint = new Paint();
        framePaint = new Paint();
        backgroundColor = Color.parseColor("#eff2f8");
        textPaint.setAntiAlias(true);
        framePaint.setAntiAlias(true);
    }


    /**
     * Each character is centred at x = paddingLeft + frameWidth/2 + i*(frameWidth+frameSpacing).
     * The baseline centres the mask character's bounds in the clip height: clip height 90, mask
     * height 30 and bottom 0 give 45+15-0 = 60. Real characters are drawn 20px above the mask
     * position.
     */
    private void drawPasswordText(Canvas canvas,Paint paint){
        //逐个写入密码框
        paint.setColor(Color.parseColor("#2c80ff"));
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);

        //垂直居中
        Rect areaRect = new Rect();
        canvas.getClipBounds(areaRect);
        int cHeight = areaRect.height();
        Rect textRect = new Rect();
        paint.getTextBounds(maskChar,0,maskChar.length(),textRect);
        //计算文字x和y坐标
        float textBaseY = cHeight/2f + textRect.height()/2f-textRect.bottom;
        for (int i=0;i<password.length;i++){
            if(!TextUtils.isEmpty(password[i])){
                if(cipherEnabled){
                    canvas.drawText(maskChar,
                            getPaddingLeft()+frameWidth/2+(frameWidth+frameSpacing)*i,
                            getPaddingTop()+textBaseY,
                            paint);
                }else {
                    canvas.drawText(password[i],
                            getPaddingLeft()+frameWidth/2+(frameWidth+frameSpacing)*i,
                            getPaddingTop()+textBaseY-20,
                            paint);
                }
            }
        }

    }

    /**
     * Adds 0.5 before truncating, so it rounds to the nearest pixel: at density 2.75, 5dp gives
     * 14.25, so 14px.
     */
    private int dpToPx(float dp){
        Resources  res = getContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return (int) ((dp*dm.density)+0.5f);
    }

}
