/*
 * Stand-in for the handset's file system: MicroEmulator's handler for the "file:" scheme, which its
 * Connector instantiates by name. file:///a/mobile/picture/x.pnt is the file a/mobile/picture/x.pnt
 * under the folder that the system property handset.root names (default "handset").
 */
package org.microemu.cldc.file;

import com.motorola.io.FileConnection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, FileConnection {
  File file;

  public javax.microedition.io.Connection open(String name) throws IOException {
    file = new File(System.getProperty("handset.root", "handset"), name.substring("file://".length()));
    return this;
  }

  public boolean exists() {
    return file.exists();
  }

  public long fileSize() {
    return file.length();
  }

  public String[] list() throws IOException {
    String[] names = file.list();
    if (names == null) throw new IOException("Not a folder: " + file);
    return names;
  }

  public void create() throws IOException {
    if (!file.createNewFile()) throw new IOException("Exists: " + file);
  }

  public void delete() throws IOException {
    if (!file.delete()) throw new IOException("Not deleted: " + file);
  }

  public void setHidden(boolean hidden) {
  }

  public void setReadable(boolean readable) {
    file.setReadable(readable);
  }

  public void setWriteable(boolean writeable) {
    file.setWritable(writeable);
  }

  public InputStream openInputStream() throws IOException {
    return new FileInputStream(file);
  }

  public DataInputStream openDataInputStream() throws IOException {
    return new DataInputStream(openInputStream());
  }

  public OutputStream openOutputStream() throws IOException {
    return new FileOutputStream(file);
  }

  public DataOutputStream openDataOutputStream() throws IOException {
    return new DataOutputStream(openOutputStream());
  }

  public void close() {
  }
}
