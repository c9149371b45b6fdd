package com.ua.selvirex.contacthdwidgets.widgetsingle;

/**
 * The single-contact widget of 2x2 cells. WidgetProvider does all the work; this class only
 * gives the size its own receiver, which WidgetType matches by class name.
 */
public class Widget2x2Provider extends WidgetProvider {
}
