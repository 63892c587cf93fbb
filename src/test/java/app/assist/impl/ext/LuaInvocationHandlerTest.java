/*
 * Shows a Lua table standing in for the Java interface Calc through a dynamic proxy. A fresh Lua
 * state runs a chunk that returns a table of functions, and LuaInvocationHandler wraps the
 * resulting LuaObject. Each interface call runs the table entry of the same name, converted to the
 * method's return type. Entries that are absent or return nothing give the type's default: false,
 * null or 0. ProxyHandler reaches the same table again through its ref, and after release the
 * handler answers null.
 */
package app.assist.impl.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.assist.impl.ProxyHandler;

import com.nx.assist.lua.LuaNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class LuaInvocationHandlerTest {

	public interface Calc {
		int add(int a, int b);

		long twice(long a);

		boolean ready();

		String name();

		String missing();

		int count();
	}

	static Calc proxy(InvocationHandler handler) {
		return (Calc) Proxy.newProxyInstance(Calc.class.getClassLoader(), new Class<?>[]{Calc.class}, handler);
	}

	@Test
	public void aLuaTableImplementsAJavaInterface() {
		long L = LuaNative.newstate();
		LuaObject table = (LuaObject) LuaNative.toJava(L, LuaNative.globals(L).load("return {"
				+ " add = function(a, b) return a + b end, twice = function(a) return a * 2 end,"
				+ " ready = function() end, name = function() return 'lua' end }").call());
		int ref = table.ref;
		LuaInvocationHandler handler = new LuaInvocationHandler(table, "Calc");
		Calc calc = proxy(handler);
		assertEquals(5, calc.add(2, 3));
		// 4000000000 is beyond the int range, so this checks that a long argument and result pass
		// through without truncation.
		assertEquals(8000000000L, calc.twice(4000000000L));
		assertFalse(calc.ready());
		assertEquals("lua", calc.name());
		assertNull(calc.missing());
		assertEquals(0, calc.count());

		// The engine's own proxies: ProxyHandler hands the call to the table under the ref.
		Calc forwarded = proxy(new ProxyHandler(ref, L));
		assertEquals(7, forwarded.add(3, 4));
		assertFalse(forwarded.ready());
		assertNull(forwarded.missing());

		handler.release();
		assertNull(calc.name());
	}
}
