package app.assist.impl;

import com.nx.assist.AssistNative;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ProxyHandler implements InvocationHandler {
   public final long nativeHandle;
   public final long nativeContext;

   public ProxyHandler(long nativeHandle, long nativeContext) {
      this.nativeHandle = nativeHandle;
      this.nativeContext = nativeContext;
   }

   @Override
   public final Object invoke(Object proxy, Method method, Object[] args) {
      // Only the method name is forwarded, so overloads sharing a name reach the native side
      // alike. Its result is returned as is.
      return AssistNative.proxyInvoke(this.nativeHandle, proxy, method.getName(), args, this.nativeContext);
   }
}
