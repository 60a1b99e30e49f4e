package jp.calberia.free.nsj;

/**
 * A connection to the named resource, as Connector.open asks for it.
 */
public class Connection_DoJa implements Connection {
   /**
    * The constructor only stores these three values; it opens nothing.
    */
   String m_name;
   int m_mode;
   boolean m_timeouts;
   public Connection_DoJa(String name,int mode,boolean timeouts)
   {
      m_name = name;
      m_mode = mode;
      m_timeouts = timeouts;
   }
}
