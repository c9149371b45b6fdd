package com.ua.selvirex.contacthdwidgets.widgetsingle;

/**
 * The single-contact widget of 4x2 cells. WidgetProvider does all the work; this class only
 * gives the size its own receiver, which WidgetType matches by class name.
 */
public class Widget4x2Provider extends WidgetProvider {
}
