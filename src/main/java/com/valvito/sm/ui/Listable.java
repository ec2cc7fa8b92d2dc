/*
 * Contract for any object able to supply a String label.
 */
package com.valvito.sm.ui;

public interface Listable
{

	String getLabel();
}
