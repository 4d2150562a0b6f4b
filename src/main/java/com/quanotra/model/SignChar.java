package com.quanotra.model;

import com.quanotra.overlay.SignOverlay;

/**
 * 签名文字 {@link SignOverlay#signText} 中第 index 个字。
 */
public record SignChar(int index, int screenWidth, int screenHeight) {

	public String text() {
		return String.valueOf(SignOverlay.signText.charAt(index));
	}
}
