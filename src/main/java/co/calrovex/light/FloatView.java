/*
 * A View that draws only what the base View draws and carries its own WindowManager.LayoutParams,
 * which a caller reads through getWmParams.
 */
package co.calrovex.light;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮球
 */

public class FloatView extends View {

    private float mTouchStartX;
    private float mTouchStartY;
    private float x;
    private float y;

    private Context mContext;
    /**
     * Created once with the view, so getWmParams returns the same instance on every call.
     */
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    public FloatView(Context context) {
        super(context);
        mContext = context;
    }


    public WindowManager.LayoutParams getWmParams() {
        return wmParams;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
