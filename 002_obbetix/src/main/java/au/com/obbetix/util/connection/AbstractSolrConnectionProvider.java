package au.com.obbetix.util.connection;

import au.com.obbetix.configuration.ConfigurationManager;
import au.com.obbetix.epc.dataaccess.Solr.SolrJEmbeddedQueryExecutorImpl;
import au.com.obbetix.epc.dataaccess.Solr.SolrJQueryExecutor;
import au.com.obbetix.epc.dataaccess.Solr.SolrJQueryExecutorImpl;

import org.apache.commons.lang.StringUtils;

/**
  * Class provides connection management functionality for all Solr based data sources
 */

public abstract class AbstractSolrConnectionProvider extends AbstractConnectionProvider{


  /**
   * Creates a new instance of the class
   *
   * @param connectionName String
   */
  protected AbstractSolrConnectionProvider(String connectionName) {
    super(connectionName);
  }

	/**
	 * Method returns SolrJQueryExecutor based on sourceType
	 *
	 * @return SolrJQueryExecutor
	 */
  public SolrJQueryExecutor createSolrJQueryExecutor() {
    // The configuration is looked up twice by connection name, once for each value.
    String url = ConfigurationManager.getDataSourceConfiguration(this.
        connectionName).getSolrURL();
    String sourceType = ConfigurationManager.getDataSourceConfiguration(this.
        connectionName).getSourceType();
    
    if (StringUtils.isNotBlank(url)) {
    	// A null source type with a non-blank URL throws NullPointerException here. The comparison
    	// is case-sensitive, so "Solr" matches nothing.
    	if (sourceType.equals("solr"))
    		return SolrJQueryExecutorImpl.createSolrJQueryExecutor(url);
    	else if (sourceType.equals("solrEmbedded"))
    		return SolrJEmbeddedQueryExecutorImpl.createSolrJEmbeddedQueryExecutor(url);
    }
    // Reached when the URL is blank or the source type is neither "solr" nor "solrEmbedded";
    // callers must handle a null executor.
    return null;
  }

}
