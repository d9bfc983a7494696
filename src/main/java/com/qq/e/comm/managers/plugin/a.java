/*
 * Wraps a plugin error and its reason in a new Exception and passes it by reflection to a static
 * postCatchedException method, caching the Method after its first lookup.
 */
package com.qq.e.comm.managers.plugin;

import java.lang.reflect.Method;

public class a {
	private static boolean b; // 如果反射获取或调用上报方法出错，则认为不能上报，后续再也不要尝试了
	private static Method a;
	
	public static void a(Throwable t , String reason) {
		try {
			Exception exception = new Exception("插件错误：" + reason , t);
			if(b) {
				return;
			}
			if(a == null) {
				Class<?> exceptionHandlerClass = Class.forName("d.j.a.e.a");
				a = exceptionHandlerClass.getDeclaredMethod("postCatchedException",
						new Class[] {Throwable.class });
				a.setAccessible(true);
			}

			// A null receiver only works for a static method; any failure, including one thrown by
			// the target, sets b.
			a.invoke(null, exception);
		} catch(Throwable throwable) {
			b = true;
		}
	}
}
