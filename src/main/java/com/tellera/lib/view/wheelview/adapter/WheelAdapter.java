package com.tellera.lib.view.wheelview.adapter;

/**
 * Adapter interface for wheel
 */
public interface WheelAdapter<T> {

	/**
	 * Gets items count
	 *
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 *
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	T getItem(int index);


	/**
	 * Gets the index of the given item.
	 *
	 * @param o
	 *            the item to look up
	 * @return the index of the item
	 */
	int indexOf(T o);
}
