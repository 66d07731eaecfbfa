package au.com.obbetix.epc.dataaccess.Solr;

import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * Holds the paging metadata shared by the plain and faceted result types; the fields stay writable
 * by subclasses so results can be merged.
 */
public class AbstractSolrResultWithMetadata
{
	protected long elapsedTime;
	protected long startRecord;
	protected long recordsInSet;
	protected long numFound;

	// Constructors
	public AbstractSolrResultWithMetadata(QueryResponse response)
	{
		// All four values are copied once at construction, so later changes to the response are
		// not seen; a null response (a blank query) leaves them 0.
		if (response != null)
		{
			this.elapsedTime = response.getElapsedTime();
			this.startRecord = response.getResults().getStart();
			this.numFound = response.getResults().getNumFound();
			this.recordsInSet = response.getResults().size();
		}
	}

	// Getters
	public long getElapsedTime() 
	{
		return elapsedTime;
	}
	public long getStartRecordNumber() 
	{
		return startRecord;
	}
	public long getNumRecordsInResponseData()
	{
		return recordsInSet;
	}
	public long getNumberRecordsFound() 
	{
		return numFound;
	}
}
