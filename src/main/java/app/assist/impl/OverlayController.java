package app.assist.impl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OverlayController {
   /**
    * Lazy singleton without locking. The context from the first call is kept for every later
    * caller.
    */
   public static OverlayController instance;
   public TextView messageView = null;
   public RelativeLayout toastLayout = null;
   public Handler handler = null;
   public WindowManager.LayoutParams layoutParams = null;
   public WindowManager windowManager = null;
   public Context context = null;
   public ToastCallback callback = null;
   public Runnable hideRunnable = new ToastHideTask(this);

   public OverlayController(Context context) {
      this.context = context;
      this.handler = new Handler(context.getMainLooper());
      // Views are built on the main looper later. Until that runs, messageView and layoutParams
      // are null, so call postShow, which queues behind init, not showAt.
      this.handler.post(new ToastInitTask(this));
   }

   public static WindowManager getWindowManager(OverlayController controller) {
      return controller.windowManager;
   }

   public static void initView(OverlayController controller) {
      controller.buildToastView();
   }

   public static RelativeLayout getToastLayout(OverlayController controller) {
      return controller.toastLayout;
   }

   public static void show(OverlayController controller, String text, int x, int y, int fontSize) {
      controller.showAt(text, x, y, fontSize);
   }

   public static OverlayController getInstance(Context context) {
      if (instance == null) {
         instance = new OverlayController(context);
      }

      return instance;
   }

   public final void initLayoutParams() {
      try {
         this.layoutParams = new WindowManager.LayoutParams();
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
         } else {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
         }

         // The overlay never takes input.
         this.layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
               | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
               | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
               | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
         this.layoutParams.format = PixelFormat.TRANSLUCENT;
         this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
         this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
         this.layoutParams.x = 0;
         this.layoutParams.y = 0;
      } catch (Exception ignored) {
      }

   }

   public void postHide() {
      this.handler.post(this.hideRunnable);
   }

   public final void showAt(String text, int x, int y, int fontSize) {
      try {
         // A pending hide is cancelled so the new text gets its full 3 seconds.
         this.handler.removeCallbacks(this.hideRunnable);
      } catch (Exception ignored) {
      }

      if (fontSize > 0) {
         // Zero or negative sizes fall back to 12 sp.
         this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
      } else {
         this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
      }

      // Position (0,0) cannot be requested; it selects the default bottom placement instead.
      if (x > 0 || y > 0) {
         this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
         this.layoutParams.x = x;
         this.layoutParams.y = y;
      } else {
         // Bottom centre, raised by 10% of screen height, e.g. 1920 px gives 192 px.
         this.layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
         // x would otherwise keep an earlier positioned toast's offset from the centre.
         this.layoutParams.x = 0;
         this.layoutParams.y = (int)(getScreenSize(this.context).y * 0.1F);
      }

      this.messageView.setText(text);
      // The view is added to the window once, and later calls only move it.
      if (this.toastLayout.getParent() == null) {
         this.windowManager.addView(this.toastLayout, this.layoutParams);
      } else {
         this.windowManager.updateViewLayout(this.toastLayout, this.layoutParams);
      }

      this.messageView.setVisibility(View.VISIBLE);
      this.handler.postDelayed(this.hideRunnable, 3000L);
   }

   public void postShow(String text, int x, int y, int fontSize) {
      this.handler.post(new ToastShowTask(this, text, x, y, fontSize));
   }

   public static Point getScreenSize(Context context) {
      DisplayMetrics dm = context.getResources().getDisplayMetrics();
      return new Point(dm.widthPixels, dm.heightPixels);
   }

   public final void buildToastView() {
      this.windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
      this.toastLayout = (RelativeLayout)LayoutInflater.from(this.context).inflate(LayoutRes.toast, null);
      this.messageView = (TextView)this.toastLayout.findViewById(ViewIds.tvText);
      // Hidden until the first show.
      this.messageView.setVisibility(View.GONE);
      this.initLayoutParams();
   }
}
