/*
 * Turns many convenience overloads into a few calls on the inherited executeQuery and
 * executeFacetedQuery, then shapes each QueryResponse into the form the caller asked for. Omitted
 * arguments become a null filter query, an empty field array, no sort order, or the configured
 * default row count and start row. Plain execute maps documents to beans and returns a non-null
 * list, executeWithMetadata hands the response to SolrResultWithMetadata, faceted calls build
 * SolrFacetResultWithMetadata, and the long-returning calls read only the found count.
 */
package au.com.obbetix.epc.dataaccess.Solr;

import au.com.obbetix.exception.UnexpectedException;

import java.util.ArrayList;
import java.util.List;

import org.apache.solr.client.solrj.response.QueryResponse;

public class SolrJQueryExecutorImpl extends SolrQueryExecutor implements SolrJQueryExecutor
{
	// Static Class Methods
	public static SolrJQueryExecutor createSolrJQueryExecutor(String solrServerURL)
	{
		// The constructor is protected, so code outside this package and its subclasses gets
		// executors through these factories; this one takes both timeouts from configuration.
		return new SolrJQueryExecutorImpl(solrServerURL, getConfiguration().getDefaultConnectionTimeout(), getConfiguration().getDefaultSocketTimeout());
	}
	public static SolrJQueryExecutor createSolrJQueryExecutor(String solrServerURL, int socketTimeout)
	{
		// Only the socket timeout is given; the constructor takes the connection timeout first, so
		// the configured one is put there.
		return new SolrJQueryExecutorImpl(solrServerURL, getConfiguration().getDefaultConnectionTimeout(), socketTimeout);
	}
	public static SolrJQueryExecutor createSolrJQueryExecutor(String solrServerURL, int connectionTimeout, int socketTimeout)
	{
		return new SolrJQueryExecutorImpl(solrServerURL, connectionTimeout, socketTimeout);
	}
	
	// Constructors
	protected SolrJQueryExecutorImpl(String solrServerURL, int connectionTimout, int socketTimeout)
	{
		super(solrServerURL, connectionTimout, socketTimeout);
	}

	// Execute the Solr query and return a list of data objects encapsulated in each returning document

	// No Fields query
	public <T>List<T> execute(String solrQuery, Class<T> responseType)
	{
		// Every list-returning overload ends in the six-argument execute, with defaults fetched
		// from getConfiguration() on each call.
		return execute(solrQuery, null, responseType, new String[0], getConfiguration().getDefaultRowCount(), getConfiguration().getDefaultRowStart());
	}
	public <T>List<T> execute(String solrQuery, String filterQuery, Class<T> responseType)
	{
		return execute(solrQuery, filterQuery, responseType, new String[0], getConfiguration().getDefaultRowCount(), getConfiguration().getDefaultRowStart());
	}	
	public <T>List<T> execute(String solrQuery, Class<T> responseType, int rowCount)
	{
		return execute(solrQuery, null, responseType, new String[0], rowCount, getConfiguration().getDefaultRowStart());		
	}
	public <T>List<T> execute(String solrQuery, Class<T> responseType, int rowCount, int startRecord)
	{
		return execute(solrQuery, null, responseType, new String[0], rowCount, startRecord);
	}

	public <T>List<T> execute(String solrQuery, String filterQuery, Class<T> responseType, int rowCount)
	{
		return execute(solrQuery, filterQuery, responseType, new String[0], rowCount, getConfiguration().getDefaultRowStart());
	}

	// No Solr Fields
	public <T>List<T> execute(SolrQuery solrQuery, Class<T> responseType)
	{
		return execute(solrQuery, responseType, getConfiguration().getDefaultRowCount());
	}
	public <T>List<T> execute(SolrQuery solrQuery, Class<T> responseType, int rowCount)
	{
		// Only the query object's toString form is sent, with no filter query or field list and
		// the default start row.
		return execute(solrQuery.toString(), null, responseType, new String[0], rowCount, getConfiguration().getDefaultRowStart());
	}
	
	// No ROWS
	public <T>List<T> execute(String solrQuery, String filterQuery, Class<T> responseType, String[] solrQueryFields)
	{		
		return execute(solrQuery, filterQuery, responseType, solrQueryFields, getConfiguration().getDefaultRowCount(), getConfiguration().getDefaultRowStart());
	}
	
	// Complete Queries [All combinations]
	public <T>List<T> execute(String solrQuery, String filterQuery, Class<T> responseType, String[] solrQueryFields, int rowCount, int startRow)
	{
		// Starts null so a null response and a null result from getBeans both reach the empty-list
		// fallback below.
		List<T> results = null;
		
		// Execute the query
		QueryResponse response = super.executeQuery(solrQuery, filterQuery, solrQueryFields, null, rowCount, startRow, null);
		
		if (response != null)
		{
			try 
			{
				// getBeans fills a new responseType instance per document; any failure is rethrown
				// as UnexpectedException with its cause, so no partly filled list is returned.
				results = response.getBeans(responseType);
			} 
			catch (Exception e) 
			{
				throw new UnexpectedException("Failed to marshal java Beans from received Solr Documents", e); 
			}
		}
		
		// Callers can iterate without a null check.
		if (results == null)
		{
			results = new ArrayList<T>();
		}
		
		return results;		
	}
	
	// Execute the Solr query and return the results together with the response metadata
	
	// No fields with no [rowCount or startRow]
	public <T> SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, Class<T> responseType)
	{
		// Each metadata overload forwards to the six-argument form, or to the seven-argument form
		// when a sort list is given.
		return executeWithMetadata(solrQuery, null, responseType, new String[0], getConfiguration().getDefaultRowCount(), getConfiguration().getDefaultRowStart());
	}

	public <T> SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, Class<T> responseType, List<SolrFieldSortOrder> sortByFields)
	{
		return executeWithMetadata(solrQuery, null, responseType, new String[0], getConfiguration().getDefaultRowCount(), getConfiguration().getDefaultRowStart(), sortByFields);
	}

	public <T> SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, Class<T> responseType, int rowCount)
	{
		return executeWithMetadata(solrQuery, null, responseType, new String[0], rowCount, getConfiguration().getDefaultRowStart());
	}
	public <T> SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, Class<T> responseType, int rowCount, int startRecord)
	{
		return executeWithMetadata(solrQuery, null, responseType, new String[0], rowCount, startRecord);
	}
	public <T> SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, String filterQuery, Class<T> responseType)
	{
		return executeWithMetadata(solrQuery, filterQuery, responseType, new String[0], getConfiguration().getDefaultRowCount(), getConfiguration().getDefaultRowStart());
	}
	public <T> SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, String filterQuery, Class<T> responseType, int rowCount)
	{
		return executeWithMetadata(solrQuery, filterQuery, responseType, new String[0], rowCount, getConfiguration().getDefaultRowStart());
	}
	public <T> SolrResultWithMetadata<T> executeWithMetadata(SolrQuery solrQuery, Class<T> responseType)
	{
		// Only the query object's string form is used, then the default row count and start row
		// apply.
		return executeWithMetadata(solrQuery.toString(), responseType);
	}
	public <T> SolrResultWithMetadata<T> executeWithMetadata(SolrQuery solrQuery, Class<T> responseType, int rowCount)
	{
		return executeWithMetadata(solrQuery.toString(), responseType, rowCount);
	}
	public <T> SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, String filterQuery, Class<T> responseType, String[] solrQueryFields)
	{
		return executeWithMetadata(solrQuery.toString(), filterQuery, responseType, solrQueryFields, getConfiguration().getDefaultRowCount(), getConfiguration().getDefaultRowStart());
	}
	public <T> SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, String filterQuery, Class<T> responseType, String[] solrQueryFields, List<SolrFieldSortOrder> sortByFields)
	{
		return executeWithMetadata(solrQuery.toString(), filterQuery, responseType, solrQueryFields, getConfiguration().getDefaultRowCount(), getConfiguration().getDefaultRowStart(), sortByFields);
	}
	
	// Complete Queries
	public <T> SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, String filterQuery, Class<T> responseType, String[] solrQueryFields, int rowCount, int startRow)
	{
		// Execute the query
		QueryResponse response = super.executeQuery(solrQuery, filterQuery, solrQueryFields, null, rowCount, startRow, null);
		
		// The response, null or not, goes straight to SolrResultWithMetadata with responseType;
		// unlike execute, this method neither wraps exceptions nor falls back to an empty list.
		return new SolrResultWithMetadata<T>(response, responseType);
	}
	
	// Complete Queries with sorting
	public <T> SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, String filterQuery, Class<T> responseType, String[] solrQueryFields, int rowCount, int startRow, List<SolrFieldSortOrder> sortByFields)
	{
		// Execute the query
		QueryResponse response = super.executeQuery(solrQuery, filterQuery, solrQueryFields, null, rowCount, startRow, sortByFields);
		
		// Same as the unsorted form except that sortByFields reaches executeQuery.
		return new SolrResultWithMetadata<T>(response, responseType);
	}
	
	// VERY QUICK Method 
	public SolrFacetResultWithMetadata executeFacetedWithMetadata(String solrQueryString, String[] facetFields, int facetMinCount, int facetLimit)
	{
		// SolrFacetResultWithMetadata accepts a null response, leaving zero counts and an empty
		// facet list.
		QueryResponse response = super.executeFacetedQuery(solrQueryString, facetFields, facetMinCount, facetLimit);
		
		return new SolrFacetResultWithMetadata(response);
	}
	
	// VERY QUICK Method 
	public SolrFacetResultWithMetadata executeFacetedWithMetadata(String solrQueryString, String[] facetFields, int facetMinCount, int facetLimit, List<SolrFieldSortOrder> sortByFields)
	{
		QueryResponse response = super.executeFacetedQuery(solrQueryString, facetFields, facetMinCount, facetLimit, sortByFields);
		
		return new SolrFacetResultWithMetadata(response);
	}
	// VERY QUICK Method 
	public long execute(String params)
	{
		// Sends the whole string as the main query, with a null filter and an empty field list.
		return execute(params, null, new String[0]);
	}

	// VERY QUICK Method
	public long execute(String solrQuery, String filterQuery, String[] solrQueryFields)
	{
		// Execute the query
		QueryResponse response = super.executeQuery(solrQuery, filterQuery, solrQueryFields, null, 0, 0, null);
		
		// Zero rows from offset zero are asked for, so the count comes back without documents; a
		// query matching 120 documents returns 120.
		if (response != null)
		{
			return response.getResults().getNumFound();
		}
		else
		{
			// A missing response is reported as 0, the same as a query that matched nothing.
			return 0;
		}
	}
}
