package com.zalrania.nannytap.models;

/**
 * Element type of the full-screen gallery list; no member is read.
 */
public class ImagesModel {
}
