package au.com.obbetix.util.connection;

/**
 * Base of the connection providers: holds the name of the data source to connect to.
 */
public abstract class AbstractConnectionProvider {

  /**
   * The data source name given by the subclass, such as "epc".
   */
  protected String connectionName;

  protected AbstractConnectionProvider(String connectionName) {
    this.connectionName = connectionName;
  }

}
