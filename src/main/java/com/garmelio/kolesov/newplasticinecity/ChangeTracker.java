package com.garmelio.kolesov.newplasticinecity;

/**
 * Holds an int and remembers whether it changed since the last clearChanged.
 */
public class ChangeTracker {
	private int value = 0;
	private boolean changed = false;

	public void setValue(int newValue) {
		if (newValue != value) {
			value = newValue;
			changed = true;
		}
	}

	public int getValue() {
		return value;
	}

	public boolean isChanged() {
		return changed;
	}

	public void clearChanged() {
		changed = false;
	}
}
