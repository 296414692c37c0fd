/*
 * Collects platform listeners in the order they are added and dispatches them by type.
 */
package com.zalvevik.ListenerManagers;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the platform listeners; call(type) runs every added listener of that type.
 */
public class ListenerManager {

	public enum ListenerType {
		ANALYTICS_TRACK, BILLING_SETUP, HIDEAD, SHOWAD, SHOW_INTERSTITIAL_AD, PURCHASE_REMOVE_ADS,
		POST_SCORE, SHARE, LOGIN, LEADERBOARDS, GOOGLE_LEADER
	}

	private List<Listener> listeners = new ArrayList<Listener>();

	public void add(Listener listener) {
		listeners.add(listener);
	}

	/**
	 * Scans the whole list and runs each listener whose type() matches, in insertion order; a
	 * listener added twice runs twice, and a type with no listener does nothing.
	 */
	public void call(ListenerType type) {
		for (Listener listener : listeners) {
			if (listener.type() == type)
				listener.call();
		}
	}
}
