/*
 * Holds a static title string that screens overwrite; for example, SchoolNoticeFragment sets it
 * when it creates its view.
 */
package com.galbeno.parent_newgolden_demo.Classes;

/**
 * Values shared between screens: the title of the screen shown last.
 */
public class Staticvars {
    public static String title;
}
