package com.nx.assist.log.utils;

/**
 * Type of LogManager.mWindowBridge. Nothing reads or assigns that field, so it has no members.
 */
public class WindowBridge {
}
