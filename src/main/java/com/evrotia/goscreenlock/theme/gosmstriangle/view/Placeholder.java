/*
 * Declares an empty final class with no fields or methods.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

public final class Placeholder
{
    // dummy class
}
