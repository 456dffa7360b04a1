/*
 * Stand-in for the handset's file API (com.motorola.io.FileConnection), which can't be had off the
 * handset: the members that the MIDlet calls. org.microemu.cldc.file.Connection implements it over
 * real files.
 */
package com.motorola.io;

import java.io.IOException;

import javax.microedition.io.StreamConnection;

public interface FileConnection extends StreamConnection {
  public boolean exists();

  public long fileSize() throws IOException;

  /**
   * Names of the entries of this folder.
   */
  public String[] list() throws IOException;

  /**
   * Creates the file; fails if it exists.
   */
  public void create() throws IOException;

  public void delete() throws IOException;

  public void setHidden(boolean hidden) throws IOException;

  public void setReadable(boolean readable) throws IOException;

  public void setWriteable(boolean writeable) throws IOException;
}
