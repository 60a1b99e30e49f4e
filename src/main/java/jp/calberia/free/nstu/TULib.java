/*
 * Small static helpers: integer powers of two, a deterministic pseudo-random generator with shared
 * counters, and a shuffled index array built on that generator.
 */
package jp.calberia.free.nstu;

public class TULib {

// RND
  public static int RND_count,RND_type;
  /**
   * A negative exponent returns 0. For example, e = 3 doubles 1 three times to give 8.
   */
  public static int pow_2(int e) {
    int r = 0;
    if( 0 <= e ) {
      r = 1;
      while (--e >= 0) {
        r = r * 2;
      }
    }
    return r;
  }
  /**
   * Rounds up to the next power of two. For v = 5, 5 & 4 is nonzero, and shifting 5 right reaches
   * 0 after 3 shifts, so the result is 1 << 3 = 8.
   */
  public static int toPow2(int v) {
    int ret = v; // 2^n, 0 and 1 are returned as is
    if( (ret & (ret-1)) != 0 ) {
      int n = 0;
      while( (ret >>n) > 0 ) n++;
      ret = 1 << n;
    }
    return ret;
  }
  /**
   * Any fractional part rounds up first, so 4.5 becomes 5 and then 8, while 4.0 stays 4.
   */
  public static int toPow2(float f) {
    int ret = (int)f;
    return ( f == ret ? toPow2(ret) : toPow2((int)(f+1)) );
  }
  /**
   * Each call advances RND_count, so results depend on the call history. A count outside 1 to 2047
   * is wrapped and also perturbs RND_type by RND_MAX.
   */
  public static int RND_get( int RND_MAX ) {
    int r ;
    if( RND_MAX <= 1 ) {
       r = 0;
    } else{
      if( RND_count < 1  || RND_count > 2047 )  {
        RND_count %= 2047;
        RND_type = RND_type + RND_MAX;
      }
      if( RND_type  < 0  || RND_type  > 65535 ) RND_type %= 65535;
      r = ((1561650090 - RND_type) / ++RND_count) % RND_MAX;
      RND_count += RND_MAX;
    }
    return r;
  }
  /**
   * Swaps each slot with a generated index in 0 to n-1, so the result is always a permutation of 0
   * to n-1. n = 0 gives an empty array.
   */
  public static int[] RND_getAry(int n) {
    int r[] = new int[n];
    int i;
    for( i = 0; i < n; i++)
      r[i] = i;
    for( i = 0; i < n; i++ ) {
      int v = RND_get(n);
      int w = r[v];
      r[v] = r[i];
      r[i] = w;
    }
    return r;
  }
  /**
   * Decodes with the platform's default charset.
   */
  public static String toString( byte[] sba ) {
      return new String( sba );
  }
}
