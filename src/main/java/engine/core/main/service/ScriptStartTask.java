/*
 * Runnable posted by ScriptCallback that calls prepareScript on the callback's service.
 */
package engine.core.main.service;

public class ScriptStartTask implements Runnable {
    public final ScriptCallback owner;

    public ScriptStartTask(ScriptCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.service.prepareScript();
    }
}
