/*
 * Pairs an asset path with a selected flag; SharedState adds only selected paths to its rotation.
 */
package com.quanotra.background;

/**
 * 一张内置背景（assets/bgs 下的文件）及其是否被选用。
 */
public final class BackgroundItem {

	/** assets 中的路径，如 "bgs/bg1.jpg" */
	public String path;

	public boolean selected;

	public BackgroundItem(String path, boolean selected) {
		this.path = path;
		this.selected = selected;
	}
}
