/*
 * Declares an empty interface; implementing it adds no methods.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

public interface Dismissable
{
}
