package com.valvito.sm.ui.textdrawable;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a colour for a key, always the same one for equal keys, so a member keeps one colour.
 * The colours are dark enough to carry white text.
 */
public class ColorGenerator
{
	public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
			0xffe53935, 0xffd81b60, 0xff8e24aa, 0xff5e35b1, 0xff3949ab, 0xff1e88e5,
			0xff0288d1, 0xff00838f, 0xff00897b, 0xff43a047, 0xfff4511e, 0xff6d4c41,
			0xff546e7a));

	private final List<Integer> colors;

	private ColorGenerator(List<Integer> colors)
	{
		this.colors = colors;
	}

	public int getColor(Object key)
	{
		return colors.get((key.hashCode() & 0x7fffffff) % colors.size());
	}
}
