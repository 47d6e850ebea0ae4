// Engine stand-in (no drawing): root of nodes, actions and textures.
package com.wiyun.engine;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/** autoRelease() and a unique pointer that finds the object back; LOCK guards the whole engine. */
public class BaseWYObject {
	/** The one engine lock: node tree, actions and schedules. The frame tick holds it. */
	public static final Object LOCK = new Object();
	private static final HashMap<Integer, WeakReference<BaseWYObject>> BY_POINTER = new HashMap<>();
	private int pointer;

	public BaseWYObject autoRelease() { return this; }

	public int getPointer() {
		synchronized (BY_POINTER) {
			if (pointer == 0) {
				pointer = BY_POINTER.size() + 1;
				BY_POINTER.put(pointer, new WeakReference<>(this));
			}
			return pointer;
		}
	}

	public static BaseWYObject fromPointer(int pointer) {
		synchronized (BY_POINTER) {
			WeakReference<BaseWYObject> r = BY_POINTER.get(pointer);
			return r == null ? null : r.get();
		}
	}
}
