package com.ads;

/**
 * The type of AdManager's pending points callback.
 */
public interface PointsListener
{
}
