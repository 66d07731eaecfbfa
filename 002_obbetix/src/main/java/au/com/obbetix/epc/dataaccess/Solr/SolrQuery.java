package au.com.obbetix.epc.dataaccess.Solr;

import java.util.ArrayList;
import java.util.List;

public abstract class SolrQuery {
	//Maximum literal strings to be concatenated to request to Solr Server - Current Default is 100
	protected static final int paramThreshold = 100;
	
	//Maximum Items that could be queried from the cache - Current Default is 10000
	protected static final int maxRecordCount = 10000;
	
	//Maximum number of queries that could be generated - Current Default is 20
	protected static final int maxQueriesCount = 20;
	
	// Predetermined query string length so it is safe to sent over to Solr
	protected static final int safeQueryLengthThreshold = 1800;

	//===============================================================================
	// Inherit SolrQuery toString Method and reference back to instance 
	//===============================================================================
	@Override 
	public abstract String toString();
	
	//===============================================================================
	// Inherit SolrQuery getHascCode and reference back to instance 
	//===============================================================================
	public abstract int getHashCode();
	
	//===============================================================================
	// Inherit SolrQuery Equals Method and reference back to instance 
	//===============================================================================
	@Override
	public boolean equals(Object o) 
	{
		// If Base reference, it is certaily the same object
		if (this == o)
			return true;
		
		// Make sure we have the reference and it is of the same type
		if (o == null || ! (o instanceof SolrQuery))
			return false;
		else {
			// Two queries are equal when their toString() text matches, so subclasses must put
			// everything that distinguishes them into toString().
			SolrQuery another = (SolrQuery) o;

			// Either side's toString() may return null; two nulls count as equal.
			String anotherStr = another.toString();
			String thisStr = this.toString();
			// Base Only checks the Query and delegate the other checks to the inheriting class
			return (anotherStr != null) ? anotherStr.equals(thisStr) : (thisStr == null);
		}
		
	}
	
	//===============================================================================
	// Inherit SolrQuery HashCode Method and reference back to instance 
	//===============================================================================
	@Override
	public int hashCode() 
	{
		// Base Only checks the Query and delegate the other checks to the inheriting class
		return getHashCode();
	}

	//===============================================================================
	// Generates queries in batches
	//===============================================================================
	public List<String> getBatchQueries(SolrQueryParam queryParam, List<String> objectCollection, SolrQueryStringBuilder frontPartQueryBuilder)
	{
		// Splits the collection into OR groups of paramThreshold items, each added to a copy of
		// frontPartQueryBuilder. At most maxRecordCount items and maxQueriesCount queries, so
		// anything past 100 x 20 = 2000 items is dropped.
		List<String> queries = new ArrayList<String>();
		int counter = 0;
		int collectionSize = objectCollection.size()>maxRecordCount ? maxRecordCount : objectCollection.size();
		while (collectionSize > 0 && queries.size() < maxQueriesCount )
		{
			// Uses a strict "<". With 250 items the slices are 0-100, 100-200 and 200-250. With
			// exactly 200 items the third slice is empty, which the check below filters out.
			boolean reachLimit = (collectionSize < ((counter+1) * paramThreshold));
			SolrQueryStringBuilder builder =  new SolrQueryStringBuilder(frontPartQueryBuilder);
			builder.appendParamsORGroup(queryParam, 
					objectCollection.subList((counter * paramThreshold), (reachLimit?collectionSize:((counter+1) * paramThreshold))));
			// An empty slice leaves the text unchanged from the front part, so no query is added
			// for it.
			if(!builder.toString().equals(frontPartQueryBuilder.toString())) {
				queries.add(builder.toString());
			}
			if (reachLimit)
				break;
			else
				counter++;
		}
		
		return queries;
	}
	
	//===============================================================================
	// Batches query appending threshold set
	//===============================================================================
	public List<String> getBatchQueries(String partialQuery, List<String> objectCollection, SolrQueryParam solrQueryParam)
	{
		// Uses the class default of 100 items per OR group.
		return getBatchQueries(partialQuery, objectCollection, solrQueryParam, paramThreshold);
	}
	
	//===============================================================================
	// Batches query appending threshold provided
	//===============================================================================
	public List<String> getBatchQueries(String partialQuery, List<String> objectCollection, SolrQueryParam solrQueryParam, int paramThreshold)
	{
		// The parameter paramThreshold hides the class constant here.
		List <String> queries = new ArrayList<String>();
		int counter = 0;
		int collectionSize = objectCollection.size()>maxRecordCount ? maxRecordCount : objectCollection.size();
		// Halved each time a generated query exceeds safeQueryLengthThreshold characters.
		int batchSize = paramThreshold;
		while ( batchSize > 0 && collectionSize > 0 && queries.size() < maxQueriesCount)
		{
			// Uses "<=", so with 200 items and a size of 100 the loop stops after the second
			// slice.
			boolean reachLimit = (collectionSize <= ((counter+1) * batchSize));
			
			SolrQueryStringBuilder builder = new SolrQueryStringBuilder();
			builder.append(partialQuery);
			
			List<String> subList = objectCollection.subList((counter * batchSize), (reachLimit?collectionSize:((counter+1) * batchSize)));
			
			if(subList.size()>0)
			{
				builder.appendParamsORGroup(solrQueryParam, subList);
				
				// A query longer than the safe length restarts the batching with half the batch size
				if(builder.toString().length()>safeQueryLengthThreshold)
				{
					// Batching restarts from the first item with half the size, for example 100,
					// 50, 25. If the size reaches 0, the loop ends with the list cleared, so an
					// empty list is returned.
					batchSize /= 2;
					counter = 0;
					queries.clear();
				}
				else
				{
					queries.add(builder.toString());
					
					if (reachLimit)
					{
						break;
					}
					else
					{
						counter++;
					}
				}
			}
			else
			{
				// An empty slice only happens when the collection is empty after capping; nothing
				// is added.
				break;
			}
		}
		
		return queries;
	}
}
