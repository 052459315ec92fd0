/*
 * Callback that receives the letter chosen in a section index.
 */
package com.peltanex.nby.adapter;

public interface SectionListener {
	public void onSelect(String alphabet);
}
