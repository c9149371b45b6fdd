package com.ua.selvirex.contacthdwidgets.interfaces;

/**
 * Told when an edit should be redrawn in the widget preview.
 */
public interface OnPreviewRefreshListener {
    void onPreviewRefresh();
}
