// Engine stand-in (no drawing): a method call by name, made by reflection.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** "name(int|float|Object,...)"; invoke() calls it on the target with the args (numbers converted). */
public class TargetSelector {
	private final Object target;
	private final String selector;
	private final Object[] args;
	private Method method;

	public TargetSelector(Object target, String selector, Object[] args) {
		this.target = target;
		this.selector = selector;
		this.args = args == null ? new Object[0] : args;
	}

	public Object invoke() {
		Method m = resolve();
		Class<?>[] types = m.getParameterTypes();
		Object[] a = new Object[types.length];
		for (int i = 0; i < a.length; i++) {
			Object v = i < args.length ? args[i] : null;
			Number n = v instanceof Number ? (Number) v : 0;
			a[i] = types[i] == int.class ? n.intValue() : types[i] == float.class ? n.floatValue() : v;
		}
		try {
			return m.invoke(target, a);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error) throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private synchronized Method resolve() {
		if (method != null) return method;
		int p = selector.indexOf('(');
		String name = p < 0 ? selector : selector.substring(0, p), list = p < 0 ? "" : selector.substring(p + 1, selector.indexOf(')'));
		String[] names = list.isBlank() ? new String[0] : list.split(",");
		Class<?>[] types = new Class<?>[names.length];
		for (int i = 0; i < names.length; i++) {
			String n = names[i].trim();
			types[i] = n.equals("int") ? int.class : n.equals("float") ? float.class : Object.class;
		}
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				method = c.getDeclaredMethod(name, types);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// try the superclass
			}
		}
		throw new RuntimeException("TargetSelector: no method " + selector + " on " + target.getClass().getName());
	}
}
