package app.assist.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

public class DialogHelper extends Dialog implements View.OnClickListener {
   public DialogHelper.DialogClickListener clickListener;
   public DialogHelper.DialogShowListener showListener = null;
   public Context context;
   public int layoutId;
   public int[] buttonIds;

   public DialogHelper(Context context, int layoutId, int[] buttonIds, DialogHelper.DialogShowListener showListener) {
      super(context, StyleRes.tip_dialog_custom);
      this.showListener = showListener;
      this.context = context;
      this.layoutId = layoutId;
      this.buttonIds = buttonIds;
   }

   public void setClickListener(DialogHelper.DialogClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public void onClick(View view) {
      // The dialog is dismissed before the listener runs, so the listener sees it already closed
      // and may open another.
      this.dismiss();
      if (this.clickListener != null) {
         this.clickListener.onButtonClick(this, view);
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getWindow().setGravity(Gravity.CENTER);
      this.setContentView(this.layoutId);
      // The context must be an Activity, otherwise this cast throws ClassCastException.
      Display display = ((Activity)this.context).getWindowManager().getDefaultDisplay();
      WindowManager.LayoutParams lp = this.getWindow().getAttributes();
      // Width is 7/8 of the display, e.g. 1080 px gives 945 px.
      lp.width = display.getWidth() * 7 / 8;
      this.getWindow().setAttributes(lp);
      this.setCanceledOnTouchOutside(false);
      // Every ID must exist in the layout, or findViewById returns null and this throws.
      for (int buttonId : this.buttonIds) {
         this.findViewById(buttonId).setOnClickListener(this);
      }

      // This runs from onCreate after the buttons are wired, so on the dialog's first show only.
      if (this.showListener != null) {
         this.showListener.onShow(this);
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Consuming the back key, together with outside touches not cancelling, means only a listed
      // button closes the dialog.
      return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
   }

   public interface DialogShowListener {
      void onShow(Dialog dialog);
   }

   public interface DialogClickListener {
      void onButtonClick(DialogHelper dialog, View view);
   }
}
