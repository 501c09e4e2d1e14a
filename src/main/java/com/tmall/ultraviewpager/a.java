package com.tmall.ultraviewpager;

/**
 * Marker interface with no members; e_2 implements it.
 */
public interface a {

}
