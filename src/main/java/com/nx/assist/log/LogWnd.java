/*
 * Supplies the content of the floating log window: a toolbar with title and close button over a
 * RecyclerView showing one coloured line per Console entry. inflateView creates the Console,
 * registers this object as its listener, builds the views and starts a loop on a UI Handler that
 * every 100 ms copies entries added since the previous pass into mLogEntries and notifies the
 * adapter. println only appends to the Console under its lock, while mLogEntries and the adapter
 * are changed only on the handler thread. A clear reaches the view through onLogClear, and close
 * stops the loop after its current pass.
 */
package com.nx.assist.log;

import app.assist.impl.LayoutRes;
import app.assist.impl.StyleRes;
import app.assist.impl.ViewIds;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nx.assist.log.utils.ResizableFloaty;
import com.nx.assist.log.utils.ResizableFloatyWindow;
import com.nx.assist.log.utils.SparseArrayEntries;

import java.util.ArrayList;

public class LogWnd extends ResizableFloaty.AbstractResizableFloaty implements Console.LogListener {

    public static final int REFRESH_INTERVAL = 100;
    /**
     * Maps android.util.Log priorities to ARGB text colours.
     */
    public static final SparseArray<Integer> COLORS = new SparseArrayEntries<Integer>()
            .entry(Log.VERBOSE, 0xDFC0C0C0)
            .entry(Log.DEBUG, 0xDFFFFFFF)
            .entry(Log.INFO, 0xFF64DD17)
            .entry(Log.WARN, 0xFF2962FF)
            .entry(Log.ERROR, 0xFFD50000)
            .entry(Log.ASSERT, 0xFFFF534E)
            .sparseArray();
    public Toolbar toolbar = null;
    public TextView tvTitle = null;
    /**
     * A per-window copy, so changing one window's colours leaves COLORS untouched.
     */
    public SparseArray<Integer> mColors = COLORS.clone();
    public Handler mUiHandler = null;
    public boolean mShouldStopRefresh = false;
    public RecyclerView mLogListRecyclerView = null;
    public Context mContext = null;
    /**
     * Mirror of the Console list that backs the adapter, changed only on mUiHandler's thread.
     */
    public ArrayList<Console.LogEntry> mLogEntries = new ArrayList<>();
    public Console mConsole = null;

    private void refreshLog() {
        // Read before taking the lock; this is safe because only the handler thread changes
        // mLogEntries.
        int original = mLogEntries.size();
        ArrayList<Console.LogEntry> allLogs = mConsole.getAllLogs();
        synchronized (mConsole.getAllLogs()) {
            int now = allLogs.size();
            if (now == 0) {
                return;
            }
            // Nothing new, or the Console was cleared and the posted onLogClear Runnable has not
            // yet emptied the mirror; the copy resumes once it has.
            if (original >= now) {
                return;
            }
            if (original == 0) {
                mLogEntries.addAll(allLogs);
            } else {
                // With 3 lines shown and 5 in the Console, indices 3 and 4 are added, the range
                // (3, 2) is notified and the list scrolls to position 4.
                for (int i = original; i < now; i++) {
                    mLogEntries.add(allLogs.get(i));
                }
            }
            // Notifies while still holding the Console lock, so the counts match the list just
            // read.
            mLogListRecyclerView.getAdapter().notifyItemRangeInserted(original, now - original);
            mLogListRecyclerView.scrollToPosition(now - 1);
        }

    }

    public void clearLog() {
        this.mConsole.clear();
    }

    public void close() {
        // The loop tests this flag after each refresh, so at most one more pass runs.
        mShouldStopRefresh = true;
    }

    @Override
    public View getMoveCursorView(View windowView) {
        // The toolbar is the view returned for moving the window.
        return toolbar;
    }

    @Override
    public View inflateView(Context context, ResizableFloatyWindow window) {
        mContext = context;
        mConsole = new Console();
        mConsole.setLogListener(this);
        // The ContextThemeWrapper applies the app theme to the inflated support widgets.
        View root = View.inflate(new ContextThemeWrapper(context, StyleRes.AppTheme), LayoutRes.floating_log, null);
        View cancel = root.findViewById(ViewIds.close);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.close();
            }
        });
        toolbar = root.findViewById(ViewIds.toolbar);
        tvTitle = root.findViewById(ViewIds.title);
        mLogListRecyclerView = root.findViewById(ViewIds.log_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mLogListRecyclerView.setLayoutManager(layoutManager);
        mLogListRecyclerView.setAdapter(new Adapter());
        // Bound to the thread running inflateView, which is where the polling and clearing
        // Runnables execute.
        mUiHandler = new Handler();
        // poll the console for new entries until the window is closed
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLog();
                if (!mShouldStopRefresh) {
                    mUiHandler.postDelayed(this, REFRESH_INTERVAL);
                }
            }
        }, REFRESH_INTERVAL);
        return root;
    }

    @Override
    public void onLogClear() {
        // clear may be called from any thread, so the mirror is emptied on the handler thread to
        // match the polling loop.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mLogEntries.clear();
                mLogListRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onNewLog(Console.LogEntry logEntry) {
    }

    public void println(int level, CharSequence text) {
        if (this.mConsole != null) {
            // Before inflateView has run there is no Console, and the text is dropped.
            this.mConsole.println(level, text);
        }
    }

    public void setTitle(String st) {
        // Requires inflateView to have run, since tvTitle is set there.
        tvTitle.setText(st);
    }

    public void showTitle(boolean showTitle) {
        if (!showTitle) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    private class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return mLogEntries.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Console.LogEntry logEntry = mLogEntries.get(position);
            holder.textView.setText(logEntry.content);
            // The level must be one of the six keys in mColors, because a missing key returns null
            // and unboxing it throws.
            holder.textView.setTextColor(mColors.get(logEntry.level));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(LayoutRes.log_item, parent, false);
            return new ViewHolder(view);
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The log_item layout's root view must itself be a TextView.
            textView = (TextView) itemView;
        }
    }

}
