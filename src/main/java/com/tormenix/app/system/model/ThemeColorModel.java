package com.tormenix.app.system.model;

/** A theme colour of the palette the theme colour screen offers (ARGB). */
public class ThemeColorModel {
    public int color;
}
