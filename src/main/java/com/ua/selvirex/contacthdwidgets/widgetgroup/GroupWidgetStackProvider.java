package com.ua.selvirex.contacthdwidgets.widgetgroup;

/**
 * The group widget drawn as a stack of contacts. GroupWidgetProvider does all the work; the stack
 * look comes from the widget's group style, and WidgetType matches this class by name.
 */
public class GroupWidgetStackProvider extends GroupWidgetProvider {
}
