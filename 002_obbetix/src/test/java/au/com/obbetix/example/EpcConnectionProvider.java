package au.com.obbetix.example;

import au.com.obbetix.util.connection.AbstractSolrConnectionProvider;

/**
 * A caller's provider for one data source named in configuration.properties.
 */
public class EpcConnectionProvider extends AbstractSolrConnectionProvider
{
	/**
	 * The name selects the dataSource.<name>. keys; an unknown name gives no executor.
	 */
	public EpcConnectionProvider(String dataSourceName)
	{
		super(dataSourceName);
	}
}
