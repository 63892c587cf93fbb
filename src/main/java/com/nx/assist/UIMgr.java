/*
 * Manages floating overlay windows built from a UI description string, and lets a caller thread
 * block in showUI until a window closes, then returns that window's input values as JSON. showUI
 * parses the description and registers the resulting WindowUI in mUIMap under its pointer. It
 * wraps the WindowUI in an inflated window layout, posts a ShowWindowTask to the main-thread
 * handler and waits on a PendingResult. onClick runs on the main thread: it fills that
 * PendingResult from readConfigJson, removes the layout and wakes the waiter. init must run before
 * any posting method because it creates mHandler, and showUI does nothing until begin is called.
 */
package com.nx.assist;

import app.assist.impl.DismissAllTask;
import app.assist.impl.PermissionHelper;
import app.assist.impl.ViewIds;
import app.assist.impl.ShowWindowTask;
import app.assist.impl.UIConfigJsonTask;
import app.assist.impl.LayoutRes;
import app.assist.impl.WindowCloseTask;
import app.assist.impl.UIConfigJsonExTask;
import app.assist.impl.WindowInitTask;
import app.assist.impl.UIValueUpdateTask;
import app.assist.impl.ColorRes;
import app.assist.impl.OverlayController;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nx.assist.ui.UI;
import com.nx.assist.ui.UIParser;
import com.nx.assist.ui.WindowUI;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlSerializer;

public class UIMgr implements View.OnClickListener {

    /**
     * Created on the first getInstance call.
     */
    public static UIMgr sUiMgr = null;

    public Context context = null;
    public Handler mHandler = null;
    public WindowManager mWindowManager = null;
    /**
     * Holds the PendingResult of every showUI call still waiting, always with the value 1; the map
     * itself is also the monitor guarding window setup, value reads and the result hand-off.
     */
    public Map<PendingResult, Integer> queue = new HashMap<>();
    /**
     * Keyed by WindowUI.getPtr(); getUIValue looks entries up with the int window id widened to
     * long, begin clears the map and onClick removes a window's entry.
     */
    public Map<Long, WindowUI> mUIMap = new ConcurrentHashMap<>();
    /**
     * Set only by begin; while false, showUI returns "" and showWindow queues each window it adds
     * for closing.
     */
    public boolean bBegin = false;

    public static UIMgr getInstance() {
        if (sUiMgr == null) {
            sUiMgr = new UIMgr();
        }
        return sUiMgr;
    }

    /**
     * Wraps the collected values as {"action":nID,"data":...}, where data is
     * PermissionHelper.mapToJson of the id-to-value map; onClick passes 1 as nID.
     */
    public static String readConfigJson(int nID, UI ui) {
        HashMap<String, String> mapConfig = new HashMap<String, String>();
        readUIConfig(ui, mapConfig);
        String jsonConfig = PermissionHelper.mapToJson(mapConfig);
        return String.format("{\"action\":%d,\"data\":%s}", nID, jsonConfig);
    }

    /**
     * Depth-first walk that records one value per input control with a non-empty id, so a later
     * duplicate id overwrites an earlier one; children are visited even when the node itself is
     * not an input.
     */
    public static void readUIConfig(UI ui, Map<String, String> mapConfig) {
        if (ui != null) {
            String szTag = ui.getTag();

            int nSel = 0;
            if (szTag.equals("EditText")) {
                nSel = 1;
            } else if (szTag.equals("RadioGroup") || szTag.equals("ComboBox")) {
                nSel = 2;
            } else if (szTag.equals("CheckBoxGroup")) {
                nSel = 3;
            }

            if (nSel > 0) {
                Map<String, String> map = ui.getAttribs();

                String strId = map.get("id");
                String strText = map.get("text");
                String strSel = map.get("select");
                if (!TextUtils.isEmpty(strId)) {
                    String szRet = "";
                    if (nSel == 1) {
                        // A missing text attribute yields an empty string.
                        szRet = TextUtils.isEmpty(strText) ? "" : strText;
                    } else if (nSel == 2) {
                        // A missing select leaves the value "", and one that does not parse
                        // becomes "0"; for example "2" gives "2" and "abc" gives "0".
                        if (!TextUtils.isEmpty(strSel)) {
                            int sel = 0;
                            try {
                                sel = Integer.parseInt(strSel);
                            } catch (Exception e) {
                            }
                            szRet = String.valueOf(sel);
                        }
                    } else if (nSel == 3) {
                        if (!TextUtils.isEmpty(strSel)) {
                            // Each @-separated index is normalized the same way, so "1@x@3" gives
                            // "1@0@3"; split drops trailing empty parts, so "1@2@" gives "1@2".
                            String[] sels = strSel.split("@");
                            int sel = 0;
                            for (int i = 0; i < sels.length; i++) {
                                sel = 0;
                                try {
                                    sel = Integer.parseInt(sels[i]);
                                } catch (Exception e) {
                                }
                                szRet += String.valueOf(sel);
                                // Stopping at the last element keeps a trailing "@" out of the
                                // result.
                                if (i == sels.length - 1)
                                    break;
                                szRet += "@";
                            }
                        }
                    }
                    // The id is recorded even when its value stays empty.
                    mapConfig.put(strId, szRet);
                }
            }
            for (UI c : ui.getChilds()) {
                readUIConfig(c, mapConfig);
            }

        }
    }

    /**
     * Serializes the UI tree back to XML with a UTF-8 standalone declaration; any exception makes
     * the result null.
     */
    public static String saveUIConfig(UI ui) {
        String szRet = null;
        try {
            XmlSerializer serializer = Xml.newSerializer();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            serializer.setOutput(baos, "UTF-8");
            serializer.startDocument("UTF-8", true);
            saveUIConfigEx(ui, serializer);
            serializer.endDocument();
            szRet = baos.toString();
            baos.close();
        } catch (Exception e) {
        }
        return szRet;
    }

    /**
     * Writes each element with all of its attributes, in the map's iteration order, before its
     * children; the end tag uses the tag read at the start.
     */
    public static void saveUIConfigEx(UI ui, XmlSerializer serializer) throws Exception {
        if (ui == null)
            return;
        String tag = ui.getTag();
        serializer.startTag(null, ui.getTag());
        Map<String, String> map = ui.getAttribs();
        Iterator<String> it = map.keySet().iterator();

        while (it.hasNext()) {
            String key = it.next();
            String value = map.get(key);
            serializer.attribute(null, key, value);
        }
        for (UI c : ui.getChilds()) {
            saveUIConfigEx(c, serializer);
        }
        serializer.endTag(null, tag);
    }

    /**
     * Caps the size at the screen size, so a width of 2000 on a 1080-wide screen becomes 1080;
     * negative sizes such as -1 or -2 pass through unchanged. A null window does nothing.
     */
    public final void show(int nx, int ny, int w, int h, PendingResult pr, LinearLayout uiWindow) throws Exception {
        if (uiWindow != null) {
            Point screenSize = OverlayController.getScreenSize(context);
            int ww = w > screenSize.x ? screenSize.x : w;
            int hh = h > screenSize.y ? screenSize.y : h;

            this.showWindow(uiWindow, nx, ny, ww, hh);
        }
    }

    private void showWindow(LinearLayout uiWindow, int nx, int ny, int w, int h) throws Exception {
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        // Android O and later require TYPE_APPLICATION_OVERLAY for overlay windows; older releases
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            param.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            param.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        param.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it.
        param.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // Negative coordinates on both axes center the window
        if (nx < 0 && ny < 0) {
            param.gravity = Gravity.CENTER;
            nx = 0;
            ny = 0;
        } else {
            // A single negative coordinate is clamped to 0 on that axis only, so (-5, 100) becomes
            // a top-left window at (0, 100).
            if (nx < 0)
                nx = 0;
            if (ny < 0)
                ny = 0;
            param.gravity = Gravity.LEFT | Gravity.TOP;
        }

        param.x = nx;
        param.y = ny;
        param.width = w;
        param.height = h;
        // Both the close button and the hosted WindowUI report clicks to onClick; the WindowUI is
        // expected as the first child of contain, as showUI places it.
        View close = uiWindow.findViewById(ViewIds.close);
        close.setOnClickListener(this);

        LinearLayout contain = (LinearLayout) uiWindow.findViewById(ViewIds.contain);
        WindowUI wui = (WindowUI) contain.getChildAt(0);
        wui.setOnClickListener(this);
        Log.i("NX", "showUI:" + w + ";" + h);
        // A layout not yet attached is added, and one already attached is given the new
        // parameters.
        if (uiWindow.getParent() == null) {
            mWindowManager.addView(uiWindow, param);
        } else {
            mWindowManager.updateViewLayout(uiWindow, param);
        }
        // Without begin, the window is closed right after being shown.
        if (!this.bBegin) {
            this.closeWindow(wui.getPtr(), false);
        }
    }

    /**
     * Enables showUI and forgets all registered windows without removing their views.
     */
    public void begin() {
        this.bBegin = true;
        mUIMap.clear();
    }

    /**
     * Closing runs later on the main thread; the caller does not wait for it.
     */
    public void closeWindow(long nItem, boolean bNotify) {
        mHandler.post(new WindowCloseTask(this, nItem, bNotify));
    }

    public void finish() {
        mHandler.post(new DismissAllTask(this));
    }

    public static Context getContext(UIMgr uiMgr) {
        return uiMgr.context;
    }

    /**
     * Returns the same manager it stores.
     */
    public static WindowManager setWindowManager(UIMgr uiMgr, WindowManager windowManager) {
        uiMgr.mWindowManager = windowManager;
        return windowManager;
    }

    public Handler getHandler() {
        return this.mHandler;
    }

    /**
     * Parses on a new thread and blocks until that thread ends; if parsing throws, the result is
     * null.
     */
    public View getUIContent(String szParent, String szName, String szConfig) {
        ViewLoader vl = new ViewLoader(szParent, szName, szConfig);
        return vl.loadView();
    }

    public String getUIValue(int nWindowId, String parent, String szTag, int nType) {
        // Taking the queue lock keeps the read from interleaving with showUI's setup or onClick's
        // hand-off; an unknown id or any exception gives null.
        synchronized (queue) {
            try {
                WindowUI window = mUIMap.get(Long.valueOf(nWindowId));
                String szRet = null;
                if (window != null)
                    szRet = window.getUIValue(parent, szTag, nType);
                return szRet;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * The handler is bound to the main looper, so every posted task, including WindowInitTask,
     * runs on the UI thread.
     */
    public void init(Context context) {
        this.context = context;
        UIParser.getInstance().init(context);
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new WindowInitTask(this));
    }

    @Override
    public void onClick(View v) {
        // The close button finds the hosted WindowUI through its root view and closes it without
        // notifying.
        if (v.getId() == ViewIds.close) {
            View rootview = v.getRootView();
            LinearLayout contain = (LinearLayout) rootview.findViewById(ViewIds.contain);
            WindowUI wui = (WindowUI) contain.getChildAt(0);
            this.closeWindow(wui.getPtr(), false);
        } else {
            // For other clicks, the view's tag carries the WindowUI whose values are returned.
            WindowUI wui = (WindowUI) v.getTag();
            if (wui != null) {
                if (mUIMap.get(wui.getPtr()) != null) {
                    mUIMap.remove(wui.getPtr());
                }
                wui.notifyOnCloseEvent();
                PendingResult pr = (PendingResult) wui.getData();
                String szCallback = readConfigJson(1, (UI) wui.getTag());
                synchronized (queue) {
                    synchronized (pr) {
                        LinearLayout contain = (LinearLayout) pr.layout.findViewById(ViewIds.contain);
                        View hostedContent = contain.getChildAt(0);
                        // The result is delivered only if this WindowUI is still the content
                        // hosted by the PendingResult's layout; notify then wakes the showUI
                        // caller waiting on pr.
                        if (hostedContent == wui) {
                            pr.result = szCallback;
                            pr.done = true;
                            mWindowManager.removeView(pr.layout);
                            pr.notify();
                        }
                    }
                }
            }
        }
    }

    /**
     * Applied on the main thread after the call returns.
     */
    public void setUIConfig(int nWindowID, String config) {
        mHandler.post(new UIConfigJsonTask(this, nWindowID, config));

    }

    public void setUIConfigEx(int nWindowID, String config) {
        mHandler.post(new UIConfigJsonExTask(this, nWindowID, config));
    }

    public void setUIValue(int nWindowID, String parent, String tag, String value, int nType) {
        mHandler.post(new UIValueUpdateTask(this, nWindowID, parent, tag, value, nType));
    }

    /**
     * Must not run on the main thread: it waits for a close that only the main thread can deliver,
     * so calling it there would block forever.
     */
    public String showUI(int nX, int nY, int w, int h, String szUI, String szConfig, int nLoad, int nClick, int nClose, int nSelect) {
        PendingResult pendingResult = new PendingResult();
        int ww;
        int hh;
        LinearLayout uiWindow = null;
        synchronized (queue) {
            if (!this.bBegin)
                return "";
            queue.put(pendingResult, 1);
            WindowUI ui = UIParser.getInstance().parse(null, szUI, szConfig);
            mUIMap.put(ui.getPtr(), ui);
            ui.setOnLoadEventID(nLoad);
            ui.setOnClickEventID(nClick);
            ui.setOnCloseEventID(nClose);
            ui.setOnSelectEventID(nSelect);
            ww = ui.getLayoutParams().width;
            hh = ui.getLayoutParams().height;

            // A width of -1 (MATCH_PARENT) or larger replaces the parsed width, while -2
            // (WRAP_CONTENT) or smaller keeps it; for example w=-2 with a parsed width of 600
            // stays 600.
            if (w >= -1)
                ww = w;
            if (h >= -1)
                hh = h;
            Log.i("NX", "sz:" + w + ";" + h + ";" + ww + ";" + hh);

            uiWindow =
                    (LinearLayout) LinearLayout.inflate(context, LayoutRes.window, null);
            TextView tv = (TextView) uiWindow.findViewById(ViewIds.title);

            String title = ui.getTitle();
            tv.setText(TextUtils.isEmpty(title) ? "" : title);
            tv.setTextColor(context.getResources().getColor(ColorRes.colorLitteBlack));
            LinearLayout contain = (LinearLayout) uiWindow.findViewById(ViewIds.contain);
            // The content fills the window's container.
            contain.addView(ui, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Links the window and the result both ways, so onClick can find the layout from the
            // WindowUI's data.
            pendingResult.layout = uiWindow;
            ui.setData(pendingResult);
        }
        mHandler.post(new ShowWindowTask(this, nX, nY, ww, hh, pendingResult, uiWindow));
        // Blocks until the window is closed and its result is set
        synchronized (pendingResult) {
            try {
                // The loop guards against spurious wakeups; an interrupt ends the wait early, and
                // the result may then still be null.
                while (!pendingResult.done) {
                    pendingResult.wait();
                }
            } catch (Exception e) {
            }
        }
        String result = pendingResult.result;
        synchronized (queue) {
            queue.remove(pendingResult);
        }
        return result;
    }


    // Parses a view on a separate thread and waits for it to finish
    protected class ViewLoader implements Runnable {
        public String szUI = null;
        public String szParent = null;
        public String szConfig = null;
        public View view = null;
        public Thread thread = null;

        public ViewLoader(String szParent, String szUI, String szConfig) {
            super();
            this.szUI = szUI;
            this.szParent = szParent;
            this.szConfig = szConfig;
        }

        /**
         * Clearing thread after join lets the same loader run again; synchronized stops two
         * concurrent calls from starting two threads.
         */
        public synchronized View loadView() {
            if (thread == null) {
                thread = new Thread(this);
                thread.start();
                try {
                    thread.join();
                } catch (Exception e) {
                }
                this.thread = null;
            }
            return view;
        }

        @Override
        public void run() {
            this.view = UIParser.getInstance().parse(szParent, szUI, szConfig);
        }

    }

    /**
     * Hand-off object between a waiting showUI call and onClick; done and result are set under its
     * monitor before notify.
     */
    public class PendingResult {
        public boolean done = false;
        public String result = null;
        public LinearLayout layout = null;

    }
}
