/*
 * Loads a resource as a jagged table of strings through TUJLib. Cells can then be read as strings,
 * chars, or signed bytes one at a time, by row or as a whole byte table.
 */
package jp.calberia.free.nstu;

import java.io.IOException;

public class TUTSV{
  public String m_sja[][];

  public TUTSV(String fname) throws IOException {
    m_sja = TUJLib.readResourceStringJag(fname);
  }

  /**
   * Uses the first row's width, so an empty table throws here.
   */
  public int column() {return m_sja[0].length;}
  public char[] getCharArray(int row, int clm) {
      return m_sja[row][clm].toCharArray();
  }

  public byte getSBYTE(int row, int clm) {
    return TUJLib.toSBYTE(m_sja[row][clm]);
  }

  /**
   * Every row is sized by the first row's column count, so a shorter row gets trailing zeros.
   */
  public byte[] getSBYTEArray(int row) {
    return getSBYTEArray(row, 0, column());
  }

  /**
   * Stops at the row's column count or after len values; slots not reached stay 0.
   */
  public byte[] getSBYTEArray(int row, int clm, int len) {
    byte[] r = new byte[len];
    for (int i = 0; clm < m_sja[row].length && len-- > 0; ) {
      r[i++] = getSBYTE(row, clm++);
    }
    return r;
  }

  /**
   * Builds one byte array per row, each as long as the first row.
   */
  public byte[][] getSBYTEJag() {
    byte[][] r = new byte[row()][];
    for( int i = 0; i < row(); i++ )
      r[i] = getSBYTEArray(i);
    return r;
  }

  public static byte[][] getSBYTEJag(String fn) throws IOException {
    return (new TUTSV(fn)).getSBYTEJag();
  }

  public String getString(int row, int clm) {
    return m_sja[row][clm];
  }
  public int row() {return m_sja.length;}
}
