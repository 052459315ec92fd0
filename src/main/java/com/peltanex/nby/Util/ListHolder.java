/*
 * Plain holder for a position starting at 0, a text and an untyped list.
 */
package com.peltanex.nby.Util;

import java.util.List;

public class ListHolder {
	public int position=0;
	public String text;
	public List items;
}
