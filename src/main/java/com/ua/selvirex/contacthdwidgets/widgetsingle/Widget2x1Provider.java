package com.ua.selvirex.contacthdwidgets.widgetsingle;

/**
 * The single-contact widget of 2x1 cells. WidgetProvider does all the work; this class only
 * gives the size its own receiver, which WidgetType matches by class name.
 */
public class Widget2x1Provider extends WidgetProvider {
}
