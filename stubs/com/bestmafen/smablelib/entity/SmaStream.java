// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

import java.io.InputStream;

/** A file to stream to the watch, with a flag saying what it is. */
public class SmaStream {
    public int flag;
    public InputStream inputStream;
}
