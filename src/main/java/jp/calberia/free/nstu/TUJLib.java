package jp.calberia.free.nstu;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import jp.calberia.free.nsj.Connector;

/**
 * Number text, byte and array helpers, and text files read from the app's assets (UTF-8).
 */
public class TUJLib {
  public static Activity s_activity;

  /**
   * Decimal with an optional sign ("-27") or hexadecimal after 0x ("0x03003366"); hexadecimal
   * keeps all 32 bits, so "0xff000000" is negative.
   */
  public static int toInt(String s) {
    s = s.trim();
    boolean neg = s.startsWith("-");
    if( neg || s.startsWith("+") ) s = s.substring(1);
    // The sign comes off first, so "-0x10" gives -16. Parsing as long and then casting keeps all
    // 32 bits, where Integer.parseInt(s, 16) rejects values above 0x7fffffff.
    int r = s.startsWith("0x") || s.startsWith("0X") ? (int)Long.parseLong(s.substring(2), 16) : Integer.parseInt(s);
    return neg ? -r : r;
  }
  public static int toInt(char[] ca) {
    return toInt(new String(ca));
  }
  public static float toFloat(String s) {
    // Float.parseFloat rejects "0x10" without a binary exponent, so hexadecimal goes through
    // toInt.
    return s.trim().matches("[-+]?0[xX].*") ? toInt(s) : Float.parseFloat(s.trim());
  }
  public static byte toSBYTE(String s) {
    // Keeps the low 8 bits: "0xff" gives -1, "300" gives 44.
    return (byte)toInt(s);
  }
  public static int toUnsigned(byte b) {
    return b & 0xff;
  }
  public static int uns(byte b) {
    return toUnsigned(b);
  }
  /**
   * Copies as much of src as dst holds.
   */
  public static void arraycopy(byte[] src, byte[] dst) {
    System.arraycopy(src, 0, dst, 0, src.length < dst.length ? src.length : dst.length);
  }
  public static void arrayfill(byte[] sba, byte v) {
    for( int i = sba.length-1; i >= 0; i-- )
      sba[i] = v;
  }
  /**
   * n in p digits, zero-filled, each digit written from the zero character: "\uff10" gives
   * full-width digits. Only the lowest p digits are kept.
   */
  public static String IntToStringZ(int n, int p, String zero) {
    char[] ca = new char[p];
    setInteger(ca, n, zero.charAt(0), p, 0);
    return new String(ca);
  }
  /**
   * Writes v into ca[idx..idx+len-1] as IntToStringZ does; a negative v is written as its size.
   */
  public static void setInteger(char[] ca, int v, char zero, int len, int idx) {
    // Widened before abs: Math.abs(Integer.MIN_VALUE) as an int stays negative and would write
    // characters below zero.
    long a = Math.abs((long)v);
    for( int i = idx + len - 1; i >= idx; i-- ) {
      ca[i] = (char)(zero + (int)(a % 10));
      a /= 10;
    }
  }
  public static char[] toCharArray(String s) {
    return s.toCharArray();
  }
  public static char[] toCharArray(byte[] sba) {
    return new String(sba, StandardCharsets.UTF_8).toCharArray();
  }
  /**
   * Splits at each TAB; n TABs give n+1 fields.
   */
  public static byte[][] splitTSV(byte[] sba) {
    int n = 1;
    for( int i = 0; i < sba.length; i++ )
      if( sba[i] == '\t' ) n++;
    byte[][] r = new byte[n][];
    // Runs to sba.length inclusive, so the last field is kept: "a\t" gives "a" and "", and an
    // empty array gives one empty field.
    for( int i = 0, s = 0, f = 0; i <= sba.length; i++ ) {
      if( i == sba.length || sba[i] == '\t' ) {
        r[f] = new byte[i - s];
        System.arraycopy(sba, s, r[f++], 0, i - s);
        s = i + 1;
      }
    }
    return r;
  }
  /**
   * The file's lines as bytes, split at CR, LF or CRLF; empty lines are left out.
   */
  public static byte[][] readResourceCRLF(String fname) throws IOException {
    InputStream is = Connector.openInputStream(fname);
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    try {
      byte[] buf = new byte[4096];
      for( int n; (n = is.read(buf)) > 0; )
        bo.write(buf, 0, n);
    } finally {
      is.close();
    }
    byte[] sba = bo.toByteArray();
    ArrayList<byte[]> lines = new ArrayList<byte[]>();
    for( int i = 0, s = 0; i <= sba.length; i++ ) {
      if( i == sba.length || sba[i] == '\r' || sba[i] == '\n' ) {
        // CRLF leaves an empty run between CR and LF, which this drops; "a\r\n\r\nb" gives two
        // lines.
        if( i > s ) {
          byte[] l = new byte[i - s];
          System.arraycopy(sba, s, l, 0, i - s);
          lines.add(l);
        }
        s = i + 1;
      }
    }
    return lines.toArray(new byte[lines.size()][]);
  }
  public static String[] readResourceStringAry(String fname) throws IOException {
    byte[][] sbj = readResourceCRLF(fname);
    String[] r = new String[sbj.length];
    for( int i = 0; i < sbj.length; i++ )
      r[i] = new String(sbj[i], StandardCharsets.UTF_8);
    return r;
  }
  /**
   * Lines of TAB-separated fields.
   */
  public static String[][] readResourceStringJag(String fname) throws IOException {
    String[] sa = readResourceStringAry(fname);
    String[][] r = new String[sa.length][];
    for( int i = 0; i < sa.length; i++ )
      r[i] = sa[i].split("\t", -1);
    return r;
  }
}
