/*
 * Contract for running Solr queries and mapping found documents to beans of a class the caller
 * chooses. Three families of overloads exist: execute returns just the bean list,
 * executeWithMetadata wraps the beans with paging and timing data, and executeFacetedWithMetadata
 * returns facet counts instead of beans. Shorter overloads leave out the filter query, returned
 * fields, row count, start row or sort order, and the implementation fills in defaults.
 */
package au.com.obbetix.epc.dataaccess.Solr;

import java.util.List;

public interface SolrJQueryExecutor
{	
	/**
	 * In the implementation these never return null: no response gives an empty list, and a
	 * missing row count or start row comes from configuration.
	 */
	public abstract <T>List<T> execute(String solrQuery, Class<T> responseType);
	public abstract <T>List<T> execute(String solrQuery, Class<T> responseType, int rowCount);
	public abstract <T>List<T> execute(String solrQuery, Class<T> responseType, int rowCount, int startRecord);
	public abstract <T>List<T> execute(String solrQuery, String filterQuery, Class<T> responseType);
	public abstract <T>List<T> execute(String solrQuery, String filterQuery, Class<T> responseType, String[] solrQueryFields);
	public abstract <T>List<T> execute(String solrQuery, String filterQuery, Class<T> responseType, int rowCount);
	public abstract <T>List<T> execute(String solrQuery, String filterQuery, Class<T> responseType, String[] solrQueryFields, int rowCount, int startRow);
	public abstract <T>List<T> execute(SolrQuery solrQuery, Class<T> responseType);
	public abstract <T>List<T> execute(SolrQuery solrQuery, Class<T> responseType, int rowCount);

	/**
	 * Overloads that take a list of SolrFieldSortOrder pass it on to the query; the rest pass no
	 * sort order.
	 */
	public abstract <T>SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, Class<T> responseType);
	public abstract <T>SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, Class<T> responseType, List<SolrFieldSortOrder> sortByFields);
	public abstract <T>SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, Class<T> responseType, int rowCount);
	public abstract <T>SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, Class<T> responseType, int rowCount, int startRecord);
	public abstract <T>SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, String filterQuery, Class<T> responseType);
	public abstract <T>SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, String filterQuery, Class<T> responseType, String[] solrQueryFields);
	public abstract <T>SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, String filterQuery, Class<T> responseType, String[] solrQueryFields, List<SolrFieldSortOrder> sortByFields);
	public abstract <T>SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, String filterQuery, Class<T> responseType, int rowCount);
	public abstract <T>SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, String filterQuery, Class<T> responseType, String[] solrQueryFields, int rowCount, int startRow);
	public abstract <T>SolrResultWithMetadata<T> executeWithMetadata(String solrQuery, String filterQuery, Class<T> responseType, String[] solrQueryFields, int rowCount, int startRow, List<SolrFieldSortOrder> sortByFields);
	public abstract <T>SolrResultWithMetadata<T> executeWithMetadata(SolrQuery solrQuery, Class<T> responseType);
	public abstract <T>SolrResultWithMetadata<T> executeWithMetadata(SolrQuery solrQuery, Class<T> responseType, int rowCount);

	/**
	 * facetMinCount and facetLimit are forwarded as given with the query string and field names;
	 * no filter query or field list is accepted here.
	 */
	public abstract SolrFacetResultWithMetadata executeFacetedWithMetadata(String solrQueryString, String[] facetFields, int facetMinCount, int facetLimit);
	public abstract SolrFacetResultWithMetadata executeFacetedWithMetadata(String solrQueryString, String[] facetFields, int facetMinCount, int facetLimit, List<SolrFieldSortOrder> sortByFields);
	
	/**
	 * Both long-returning overloads give only the number of documents found, asking for zero rows,
	 * and return 0 when no response comes back.
	 */
	public abstract long execute(String params);
	public abstract long execute(String solrQuery, String filterQuery, String[] solrQueryFields);
}
