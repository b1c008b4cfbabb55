package ru.cynolor.hotskins.zp.interfaces;

/**
 * Интейфейс для перехода на другие активити
 */
public interface NavigationListener {
	/**
	 * useFragment chooses between switching a fragment and opening another activity.
	 */
	void openScreen(String where, boolean useFragment);
}
