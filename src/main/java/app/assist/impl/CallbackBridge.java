package app.assist.impl;

public class CallbackBridge implements CallbackHolder.ResultCallback {
   public final TaskController owner;
   public final String filePath;
   public final int taskId;

   public CallbackBridge(TaskController owner, String filePath, int taskId) {
      this.owner = owner;
      this.filePath = filePath;
      this.taskId = taskId;
   }

   @Override
   public void onFailure(String error) {
      // On download failure the script at the Lua path still runs, without verification.
      this.owner.runScript(TaskController.getLuaPath(this.owner));
   }

   @Override
   public void onSuccess(String result) {
      // On success the downloaded file and task ID go to verification.
      this.owner.verifyDownload(TaskController.getLuaPath(this.owner), this.filePath, this.taskId);
   }
}
