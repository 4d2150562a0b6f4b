package com.quanotra.model;

/**
 * RotatePicture 的组图：每组的帧数。各帧是从 R.drawable.rotate_a1（0x7f020009）起连续编号的 drawable。
 */
public final class FrameTable {

	public static final int[] groupSizes = {3, 3};
}
