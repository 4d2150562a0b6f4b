/*
 * Picks which popup PointsPrompt.showPrompt builds, and with it the labels and button callback.
 */
package com.ads;

public enum PromptType
{
  EGetPointsFailed,
  EPointsNotEnough,
  ENoUseRight
}
