package com.tmall.ultraviewpager;

/**
 * Marker interface with no members; UltraViewPagerIndicator implements it.
 */
public interface IUltraIndicatorBuilder {

}
