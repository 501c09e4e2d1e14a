/*
 * Replacement of expandable-recyclerview's OnGroupClickListener, written for this app from its
 * callers: told of a click on a group row (by flat position); returning true keeps the adapter from
 * expanding or collapsing the group.
 */
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {

    boolean onGroupClick(int flatPos);
}
