/*
 * Builds facet results from a SolrJ query response on top of the paging and timing values the
 * parent constructor copies. The parent runs first, then createFacetResult turns each facet field
 * and its counts into SolrFacetFieldResult and SolrFacetFieldValueCount objects. combine later
 * folds another result into this one, changing its list and counts in place.
 */
package au.com.obbetix.epc.dataaccess.Solr;

import java.util.ArrayList;
import java.util.List;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;

public class SolrFacetResultWithMetadata extends AbstractSolrResultWithMetadata
{
	List<SolrFacetFieldResult> results = null;

	public SolrFacetResultWithMetadata(QueryResponse response) 
	{
		super(response);
		results = createFacetResult(response);
	}

	public List<SolrFacetFieldResult> getFacetResults() 
	{
		return results;
	}
	
	private List<SolrFacetFieldResult> createFacetResult(QueryResponse response)
	{
		List<SolrFacetFieldResult> facetResults = new ArrayList<SolrFacetFieldResult>();

		// Do this quickly
		if (response != null && response.getFacetFields() != null && response.getFacetFields().size() > 0)
		{
			for (FacetField facetField : response.getFacetFields()) 
			{
				// Fields that are null, unnamed or have no values are skipped, and a null response
				// gives an empty, never null, list.
				if (facetField != null && facetField.getName() != null && facetField.getValues() != null && facetField.getValues().size() > 0)
				{
					List<SolrFacetFieldValueCount> fieldValueCounts = new ArrayList<SolrFacetFieldValueCount>();
					
					for (FacetField.Count facetFieldCount : facetField.getValues())
					{
						// Counts without a name are dropped, so a field's list can be shorter than
						// Solr's.
						if (facetFieldCount != null && facetFieldCount.getName() != null)
						{
							fieldValueCounts.add(new SolrFacetFieldValueCount(facetFieldCount.getName(), facetFieldCount.getCount()));
						}
					}
					facetResults.add(new SolrFacetFieldResult(facetField.getName(), fieldValueCounts));
				}
			}
		}
		return facetResults;
	}
	
	/**
	 * This method is not thread safe
	 */
	public void combine(SolrFacetResultWithMetadata source)
	{
		// Appends the source's facet fields and adds both counts, e.g. 10 and 15 records in set
		// give 25; elapsed time and start record keep this object's own values.
		this.getFacetResults().addAll(source.getFacetResults());
		this.recordsInSet = this.getNumRecordsInResponseData() + source.getNumRecordsInResponseData();
		this.numFound = this.getNumberRecordsFound() + source.getNumberRecordsFound();
	}
}
