package com.tellera.lib.view.bottombar;

/**
 * Posted when the reload asked for by a TabRefreshEvent has finished.
 */
public class TabRefreshCompletedEvent {
}
