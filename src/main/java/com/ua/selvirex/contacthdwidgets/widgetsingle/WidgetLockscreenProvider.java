package com.ua.selvirex.contacthdwidgets.widgetsingle;

/**
 * The single-contact widget of the lock screen (4x3 cells). WidgetProvider does all the work; this
 * class only gives it its own receiver, which WidgetType matches by class name.
 */
public class WidgetLockscreenProvider extends WidgetProvider {
}
