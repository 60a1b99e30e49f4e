package jp.calberia.free.nsj;

/**
 * What Connector.open returns.
 */
public interface Connection {
}
