/*
 * Supplies stream and connection openers for the rest of the program on Android. Connections are
 * delegated to Connection_DoJa, and named input streams are read from the activity's packaged
 * assets through TUBase.s_a.
 */
package jp.calberia.free.nsj;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import jp.calberia.free.nstu.TUBase;

public class Connector  {
   public static final int READ_WRITE = 0;
   public static Connection open(String s,int mode,boolean timeouts) throws IOException
   {
      return new Connection_DoJa(s,mode,timeouts);
   }
   public static InputStream openInputStream(String name) throws IOException
   {
      try {
         return TUBase.s_a.getResources().getAssets().open(name.replaceAll("resource:///",""));
      } catch (FileNotFoundException e) {
         throw new IOException();
      }
   }
   public static DataInputStream openDataInputStream(String s) throws FileNotFoundException
   {
      return null;
   }
}
