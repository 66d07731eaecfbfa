/*
 * One facet value and the number of documents Solr counted for it, fixed at construction.
 */
package au.com.obbetix.epc.dataaccess.Solr;

public class SolrFacetFieldValueCount
{
	// Object data
	String name;
	long count;
	
	// Getters
	public String getName() 
	{
		return name;
	}
	public long getCount() 
	{
		return count;
	}
	
	// Constructors
	public SolrFacetFieldValueCount(String name, long count) 
	{
		this.name = name;
		this.count = count;
	}	
}
