/*
 * Wraps a Solr query response and maps its documents to beans of the given type; getResults
 * substitutes an empty list when no response was given.
 */
package au.com.obbetix.epc.dataaccess.Solr;

import au.com.obbetix.exception.UnexpectedException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.response.QueryResponse;

public class SolrResultWithMetadata <T> extends AbstractSolrResultWithMetadata
{
	private static final Logger log = Logger.getLogger(SolrResultWithMetadata.class);
	protected List<T> results;

	public SolrResultWithMetadata(QueryResponse response, Class<T> responseType)
	{
		super(response);
		if(response != null)
		{
			try
			{
				results = response.getBeans(responseType);
			}
			catch(Exception e)
			{
				// Any bean-mapping failure is rethrown unchecked, with the cause kept.
				throw new UnexpectedException("Failed to mashal java Beans from received Solr Documents", e);
			}
		}
	}

	public List<T> getResults()
	{
		if(results == null)
		{
			// The empty list is stored, so later calls return the same list.
			results = new ArrayList<T>();
		}
		return results;
	}
}
