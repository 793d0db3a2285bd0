/*
 * Draws a full-view mask in maskColor with a transparent circle punched through its centre and a
 * white ring around the hole. The circle is centred on the view and sized from a fixed 232 dp
 * diameter, independent of the view size. Drawing uses a software layer and a CLEAR paint so the
 * hole erases the mask rather than painting over it.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;

/**
 * 描述:带圆形镂空区域的遮罩控件
 */
public class MaskView extends View {

    private int maskColor;
    private Rect clipRect; // 裁剪边框Rect
    private Paint borderPaint; // 边框Paint
    private Paint clearPaint; // 擦除Paint
    private Path holePath;
    private int screenWidth;
    private int screenHeight;
    /**
     * Despite the name, this holds the diameter; onDraw halves it to get the radius.
     */
    private int circleRadius;//圆形区域的直径
    private final Context context;


    public MaskView(Context context) {
        super(context);
        this.context = context;
        maskColor = Color.parseColor("#ffffff");
        clipRect = new Rect();
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holePath = new Path();
        this.init();
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        maskColor = Color.parseColor("#ffffff");
        clipRect = new Rect();
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holePath = new Path();
        this.init();
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskColor = Color.parseColor("#ffffff");
        clipRect = new Rect();
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holePath = new Path();
        this.context = context;
        this.init();
    }

    private void init() {
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // A software layer gives the view its own bitmap, so the CLEAR paint leaves transparent
        // pixels there instead of erasing into the window.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5);
        circleRadius = DensityUtils.dp2px(context, 232.0F);
        // CLEAR sets every pixel the path covers to fully transparent, whatever the paint color.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A centred rectangle 60% of each side: for w 1000, wRadius 600, left 200 and right 800.
        int wRadius = (int) (w * 0.6F);// 裁剪区域宽度
        int hRadius = (int) (h * 0.6F); // 裁剪区域高度
        int left = (w - wRadius) / 2; // 裁剪区域左上角横坐标
        int top = (h - hRadius) / 2;// 裁剪区域左上角纵坐标
        clipRect.left = left;
        clipRect.top = top;
        clipRect.right = wRadius + left;// 裁剪区域右下角横坐标
        clipRect.bottom = hRadius + top;// 裁剪区域右下角纵坐标
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int l = clipRect.left; // 裁剪区域左上角横坐标
        int t = clipRect.top;// 裁剪区域左上角纵坐标
        int r = clipRect.right;// 裁剪区域右下角横坐标
        int b = clipRect.bottom;// 裁剪区域右下角纵坐标
        int cx = this.getWidth() / 2;
        int cy = this.getHeight() / 2;
        LogUtils.logLongInfo("zkml","22height-->" + this.getHeight() + "  22width->" + this.getWidth());

        holePath.reset();
        // Halving the stored diameter gives the radius; if 232 dp converts to 464 px, the hole has
        // a radius of 232 px.
        holePath.addCircle(cx, cy, circleRadius / 2, Path.Direction.CW);//第一个参数为圆心x坐标，第二个参数为圆心y坐标，第三个参数为半径，第四个参数为path的方向（顺时针方向、逆时针方向）

        canvas.drawColor(this.maskColor);// 画背景
        // The 5 px stroke is centred on the circle, so the CLEAR fill drawn next erases its inner
        // half; this order leaves only the outer part visible as a ring, while the reverse order
        // would draw the whole stroke over the hole.
        canvas.drawPath(holePath, borderPaint);// 画上边框
        canvas.drawPath(holePath, clearPaint);//擦除圆形区域内的背景

    }


}
