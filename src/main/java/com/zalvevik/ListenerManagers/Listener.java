/*
 * Contract for a callback that reports its ListenerManager.ListenerType and runs its action
 * through call.
 */
package com.zalvevik.ListenerManagers;

public interface Listener {
	public ListenerManager.ListenerType type();
	public void call();
}
