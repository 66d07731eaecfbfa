/*
 * Pairs one facet field name with the value counts Solr returned for it; getFieldCounts returns
 * the very list passed in.
 */
package au.com.obbetix.epc.dataaccess.Solr;

import java.util.List;

public class SolrFacetFieldResult
{
	String name;
	List<SolrFacetFieldValueCount> fieldValueCounts;
	
	public SolrFacetFieldResult(String name, List<SolrFacetFieldValueCount> fieldValueCounts)
	{
		this.name = name;
		this.fieldValueCounts = fieldValueCounts;
	}

	// Getters
	public List<SolrFacetFieldValueCount> getFieldCounts() 
	{
		return this.fieldValueCounts;
	}
	public String getName() 
	{
		return this.name;
	}
}
