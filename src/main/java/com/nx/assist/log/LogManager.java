/*
 * A process-wide singleton that owns the floating log console. Init stores the context and window
 * manager and creates the Handler that every other entry point posts to, so it must run first.
 * Calls from any thread become messages or Runnables on that handler, so the window is built, laid
 * out, locked and closed on the handler's thread. Position, alpha and title are kept in fields
 * with a flag and applied by updateLayout only while a window exists; otherwise they wait for a
 * later update. Lines and clears are forwarded to the current LogWnd under this object's monitor.
 */
package com.nx.assist.log;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.nx.assist.log.utils.FloatyWindow;
import com.nx.assist.log.utils.ResizableFloatyWindow;
import com.nx.assist.log.utils.WindowBridge;

public class LogManager {
    public static LogManager single = null;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized LogManager getInstance() {
        if (single == null) {
            single = new LogManager();
        }
        return single;
    }

    public WindowBridge mWindowBridge;
    public WindowManager mWindowManager = null;
    public Handler mHandler = null;
    public Context mContext = null;
    public FloatyWindow mFrameWnd = null;
    public int mX = 0;
    public int mY = 0;
    public int mWidth = 0;
    public int mHeight = 0;
    public float mAlpha = 1.0f;
    public String mTitle = "";
    public Color mTitleColor = null;
    public Color mBackColor = null;
    public boolean bSetPos = false;
    public boolean bSetAlpha = false;
    public boolean bSetTitle = false;
    public boolean bSetTitleColor = false;
    public boolean bSetBackColor = false;
    public LogWnd logWnd = null;


    public void Init(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The no-argument Handler binds to the Looper of the thread calling Init, so that thread
        // must have one.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 comes only from showLogView and carries the autoShow flag boxed as a
                // Boolean.
                if (msg.what == 1) {
                    boolean isShow = (Boolean) msg.obj;
                    openConsole(isShow);
                }
            }
        };
    }

    /**
     * A call with no window creates it; a closed window is forgotten through removeWindow, so a
     * show after mHide builds the console again. Any other call only reapplies pending settings.
     */
    private void openConsole(boolean autoShow) {
        if (mContext != null && mFrameWnd == null) {
            // Each new window gets a new LogWnd, and with it a new Console, so lines from an
            // earlier window are not carried over.
            logWnd = new LogWnd();
            mFrameWnd = new ResizableFloatyWindow(logWnd);
            mFrameWnd.onCreate(mContext, mWindowManager, autoShow);
        } else {
            updateLayout();
        }
    }

    public void removeWindow(FloatyWindow frameWnd) {
        // Only the current window is forgotten, so a late close of an older window cannot drop a
        // newer one.
        if (mFrameWnd == frameWnd) {
            mFrameWnd = null;
        }
    }

    public void clearLog() {
        synchronized (this) {
            if (logWnd != null) {
                logWnd.clearLog();
            }
        }
    }

    public void hideLogView() {
        // The close runs on the handler thread; mFrameWnd is cleared only when removeWindow is
        // called for that window.
        mHandler.post(mHide);
    }

    public void lockConsoleView(final boolean lock) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mFrameWnd != null) {
                        mFrameWnd.lockView(lock);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    public void println(int level, CharSequence text) {
        synchronized (this) {
            // Before the first window exists the line is dropped, not buffered.
            if (logWnd != null) {
                logWnd.println(level, text);
            }
        }
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
        this.bSetAlpha = true;
        // The same mUpdate Runnable is posted for every setting, and each posting runs a full
        // updateLayout.
        mHandler.post(mUpdate);
    }

    public void setBackColor(int color) {
        bSetBackColor = true;
        // Only the flag is set here; updateLayout acts on it only when mBackColor is non-null.
        mHandler.post(mUpdate);
    }

    public void setPos(int x, int y, int w, int h) {
        mX = x;
        mY = y;
        mWidth = w;
        mHeight = h;
        this.bSetPos = true;
        // For example, setPos(10, 20, 0, 0) moves the window to (10, 20) and keeps its size, since
        // width and height apply only when both are positive.
        mHandler.post(mUpdate);
    }

    public void setTitle(String st) {
        mTitle = st;
        this.bSetTitle = true;
        mHandler.post(mUpdate);
    }

    public void setTitleColor(int color) {
        this.bSetTitleColor = true;
        mHandler.post(mUpdate);
    }

    public boolean showLogView(boolean autoShow) {
        // The window is built later on the handler thread, so it does not exist yet when this
        // returns.
        mHandler.obtainMessage(1, autoShow).sendToTarget();
        return false;
    }

    public void showTitle(final boolean show) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (logWnd != null) {
                        logWnd.showTitle(show);
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    public Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            updateLayout();
        }
    };

    private void updateLayout() {
        if (mFrameWnd != null) {
            // bSetPos is cleared after use, but bSetAlpha and bSetTitle stay set, so every later
            // update reapplies the last alpha and title.
            WindowManager.LayoutParams params = mFrameWnd.getWindowLayoutParams();

            if (bSetAlpha) {
                params.alpha = mAlpha;
            }

            if (bSetPos) {
                params.x = mX;
                params.y = mY;
                if (mWidth > 0 && mHeight > 0) {
                    params.width = mWidth;
                    params.height = mHeight;
                }
                this.bSetPos = false;
            }

            if (bSetTitleColor && mTitleColor != null) {
                // title colour is not applied to the window
            }

            if (bSetBackColor && mBackColor != null) {
                // background colour is not applied to the window
            }

            if (bSetTitle && mTitle != null) {
                // logWnd is set together with mFrameWnd in openConsole, so it is present here.
                logWnd.setTitle(mTitle);
            }

            // The params are pushed back even when no flag is set.
            mFrameWnd.updateWindowLayoutParams(params);
        }
    }

    public Runnable mHide = new Runnable() {
        @Override
        public void run() {
            if (mFrameWnd != null) {
                mFrameWnd.close();
            }
        }
    };
}
