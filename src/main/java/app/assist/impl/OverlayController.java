package app.assist.impl;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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
         if (Build.VERSION.SDK_INT >= 26) {
            // 2038 is TYPE_APPLICATION_OVERLAY, the overlay type required from API 26. 2002 is
            // TYPE_PHONE for older releases.
            this.layoutParams.type = 2038;
         } else {
            this.layoutParams.type = 2002;
         }

         // 408 = 256 | 128 | 16 | 8: layout in screen, keep screen on, not touchable, not
         // focusable. The overlay never takes input.
         this.layoutParams.flags = 408;
         // -3 is PixelFormat.TRANSLUCENT. -2 is WRAP_CONTENT.
         this.layoutParams.format = -3;
         this.layoutParams.width = -2;
         this.layoutParams.height = -2;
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
         // Unit 2 is sp. Zero or negative sizes fall back to 12 sp.
         this.messageView.setTextSize(2, (float)fontSize);
      } else {
         this.messageView.setTextSize(2, 12.0F);
      }

      int yPos;
      // Gravity 51 is TOP|LEFT. Position (0,0) cannot be requested; it selects the default bottom
      // placement instead.
      if (x > 0 || y > 0) {
         this.layoutParams.gravity = 51;
         this.layoutParams.x = x;
         this.layoutParams.y = y;
      } else {
         // 81 is BOTTOM|CENTER_HORIZONTAL, raised by 10% of screen height, e.g. 1920 px gives 192
         // px.
         yPos = (int)((float)getScreenSize(this.context).y * 0.1F);
         this.layoutParams.gravity = 81;
         // x would otherwise keep an earlier positioned toast's offset from the centre.
         this.layoutParams.x = 0;
         this.layoutParams.y = yPos;
      }

      this.messageView.setText(text);
      // The view is added to the window once, and later calls only move it.
      if (this.toastLayout.getParent() == null) {
         this.windowManager.addView(this.toastLayout, this.layoutParams);
      } else {
         this.windowManager.updateViewLayout(this.toastLayout, this.layoutParams);
      }

      // 0 is View.VISIBLE.
      this.messageView.setVisibility(0);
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
      this.windowManager = (WindowManager)this.context.getSystemService("window");
      this.toastLayout = (RelativeLayout)LayoutInflater.from(this.context).inflate(LayoutRes.toast, null);
      this.messageView = (TextView)this.toastLayout.findViewById(ViewIds.tvText);
      // 8 is View.GONE, hidden until the first show.
      this.messageView.setVisibility(8);
      this.initLayoutParams();
   }
}
