package au.com.obbetix.configuration;

import au.id.loone.util.ConfigData;

/**
 * Where a named data source is found and what kind it is, read from the keys
 * dataSource.&lt;name&gt;.solrURL and dataSource.&lt;name&gt;.sourceType.
 */
public class DataSourceConfiguration extends ConfigData
{
	private String solrURL;
	/**
	 * Selects the kind of executor; the tests' "epcEmbedded" source reads "solrEmbedded" here.
	 */
	private String sourceType;

	public String getSolrURL()
	{
		return solrURL;
	}

	public void setSolrURL(String solrURL)
	{
		this.solrURL = solrURL;
	}

	public String getSourceType()
	{
		return sourceType;
	}

	public void setSourceType(String sourceType)
	{
		this.sourceType = sourceType;
	}
}
