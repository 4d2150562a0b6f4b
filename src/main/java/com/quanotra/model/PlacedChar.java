package com.quanotra.model;

/**
 * 签名中已排好位置的一个字。
 */
public record PlacedChar(String text, int x, int y) {
}
