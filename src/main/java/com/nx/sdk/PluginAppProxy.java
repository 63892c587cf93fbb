package com.nx.sdk;

/**
 * Hooks of a loaded plugin, told around every script run.
 */
public interface PluginAppProxy {

    void onScriptStart();

    void onScriptStop();
}
