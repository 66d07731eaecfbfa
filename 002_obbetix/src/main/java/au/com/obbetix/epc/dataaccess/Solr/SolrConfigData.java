/*
 * Plain holder for Solr connection and paging settings: two timeouts, a default start row and row
 * count, and a retry limit. Each is an int that stays 0 until its setter is called. The executor
 * in this package reads the timeout, start row and row count values through getConfiguration()
 * whenever a caller leaves them out, so a 0 left here becomes the value actually used.
 */
package au.com.obbetix.epc.dataaccess.Solr;

import au.id.loone.util.ConfigData;

public class SolrConfigData extends ConfigData
{
	// Instance Attributes
	private int defaultConnectionTimeout;
	private int defaultSocketTimeout;
	private int defaultRowStart;
	private int defaultRowCount;
	private int maxRetries;
	
	// Constructors
	public SolrConfigData() {}

	// Getters and Setters
	public int getDefaultConnectionTimeout() 
	{
		return defaultConnectionTimeout;
	}

	public void setDefaultConnectionTimeout(int defaultConnectionTimeout) 
	{
		this.defaultConnectionTimeout = defaultConnectionTimeout;
	}

	public int getDefaultSocketTimeout() 
	{
		return defaultSocketTimeout;
	}

	public void setDefaultSocketTimeout(int defaultSocketTimeout) 
	{
		this.defaultSocketTimeout = defaultSocketTimeout;
	}

	public int getDefaultRowStart() 
	{
		return defaultRowStart;
	}

	public void setDefaultRowStart(int defaultRowStart) 
	{
		this.defaultRowStart = defaultRowStart;
	}

	public int getDefaultRowCount() 
	{
		return defaultRowCount;
	}

	public void setDefaultRowCount(int defaultRowCount) 
	{
		this.defaultRowCount = defaultRowCount;
	}

	public int getMaxRetries() 
	{
		return maxRetries;
	}

	public void setMaxRetries(int maxRetries) 
	{
		this.maxRetries = maxRetries;
	}
}
