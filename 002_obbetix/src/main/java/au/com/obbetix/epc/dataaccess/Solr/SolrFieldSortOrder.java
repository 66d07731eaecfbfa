package au.com.obbetix.epc.dataaccess.Solr;

import au.com.obbetix.epc.data.object.AbstractDataObject;

import org.apache.solr.client.solrj.SolrQuery.ORDER;

/**
 * Pairs a query field with a sort direction for the sorted query overloads.
 */
public class SolrFieldSortOrder extends AbstractDataObject{
	private SolrQueryParam solrQueryParam;
	private ORDER sortOrder;

	/**
	 * Leaves both fields null until the setters are called.
	 */
	public SolrFieldSortOrder() {
		super();
	}
	/**
	 * @param solrQueryParam
	 */
	public SolrFieldSortOrder(SolrQueryParam solrQueryParam) {
		super();
		this.solrQueryParam = solrQueryParam;
		// Ascending is the default when no direction is given.
		this.sortOrder = ORDER.asc;
	}
	/**
	 * @param solrQueryParam
	 * @param sortOrder
	 */
	public SolrFieldSortOrder(SolrQueryParam solrQueryParam, ORDER sortOrder) {
		super();
		this.solrQueryParam = solrQueryParam;
		this.sortOrder = sortOrder;
	}
	/**
	 * @return the solrQueryParam
	 */
	public SolrQueryParam getSolrQueryParam() {
		return solrQueryParam;
	}
	/**
	 * @param solrQueryParam the solrQueryParam to set
	 */
	public void setSolrQueryParam(SolrQueryParam solrQueryParam) {
		this.solrQueryParam = solrQueryParam;
	}
	/**
	 * @return the sortOrder
	 */
	public ORDER getSortOrder() {
		return sortOrder;
	}
	/**
	 * @param sortOrder the sortOrder to set
	 */
	public void setSortOrder(ORDER sortOrder) {
		this.sortOrder = sortOrder;
	}
	
}
