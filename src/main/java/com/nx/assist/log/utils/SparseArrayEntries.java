package com.nx.assist.log.utils;

import android.util.SparseArray;

/**
 * Fills a SparseArray in one chained expression.
 */
public class SparseArrayEntries<E> {
    public SparseArray<E> mSparseArray = new SparseArray<>();

    public SparseArrayEntries<E> entry(int key, E value) {
        mSparseArray.put(key, value);
        return this;
    }

    public SparseArray<E> sparseArray() {
        return mSparseArray;
    }
}
