/*
 * Keeps an in-memory list of log entries, stamps each with an increasing id from an atomic
 * counter, and tells one weakly held listener when a line is added or the list is cleared. Both
 * writers and readers lock on the list object itself. getAllLogs hands out that same list, so a
 * reader must synchronize on it while iterating. Because the listener is held weakly, a listener
 * that has been collected stops receiving calls.
 */
package com.nx.assist.log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Console {

    public final ArrayList<LogEntry> mLogEntries = new ArrayList<LogEntry>();
    public WeakReference<LogListener> mLogListener;
    /**
     * Ids start at 0 and increase by one per println from any thread, and clear does not reset
     * them.
     */
    public AtomicInteger mIdCounter = new AtomicInteger(0);

    public Console() {
    }

    public void clear() {
        synchronized (mLogEntries) {
            mLogEntries.clear();
        }
        // The callback runs on the caller's thread, outside the list lock.
        if (mLogListener != null && mLogListener.get() != null) {
            mLogListener.get().onLogClear();
        }
    }

    public ArrayList<LogEntry> getAllLogs() {
        // Returns the live list itself, so reads must hold its monitor.
        return mLogEntries;
    }

    public String println(int level, CharSequence text) {
        // Entries made here are marked as new lines.
        LogEntry logEntry = new LogEntry(mIdCounter.getAndIncrement(), level, text, true);
        synchronized (mLogEntries) {
            mLogEntries.add(logEntry);
        }
        if (mLogListener != null && mLogListener.get() != null) {
            mLogListener.get().onNewLog(logEntry);
        }
        return null;
    }

    public void setLogListener(LogListener logListener) {
        // Replaces any earlier listener, so only one is notified at a time.
        mLogListener = new WeakReference<LogListener>(logListener);
    }

    public interface LogListener {
        void onNewLog(LogEntry logEntry);

        void onLogClear();
    }

    public static class LogEntry implements Comparable<LogEntry> {
        public int id;
        public int level;
        public CharSequence content;
        public boolean newLine = false;

        public LogEntry(int id, int level, CharSequence content) {
            this.id = id;
            this.level = level;
            this.content = content;
        }

        public LogEntry(int id, int level, CharSequence content, boolean newLine) {
            this.id = id;
            this.level = level;
            this.content = content;
            this.newLine = newLine;
        }

        @Override
        public int compareTo(LogEntry entry) {
            return 0;
        }
    }
}
