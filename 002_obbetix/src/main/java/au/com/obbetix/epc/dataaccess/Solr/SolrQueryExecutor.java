/*
 * Wraps a SolrJ HTTP client to build and run Solr queries with optional facets, sorting, field
 * lists and filters. createQuery and createFacetedOnlyQuery turn a query string and options into a
 * SolrJ query, or null for a blank string, and the execute methods pass the result to
 * executeQuery. executeQuery posts it, retries on socket timeouts up to the configured limit and
 * reports each call to a ServiceMonitor. Clients are cached per URL in a static map, so executors
 * sharing a URL share one client.
 */
package au.com.obbetix.epc.dataaccess.Solr;

import au.com.obbetix.configuration.ConfigurationManager;
import au.com.obbetix.exception.UnexpectedException;
import au.com.obbetix.monitoring.ServiceMonitor;

import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.SolrRequest;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;
import org.apache.solr.client.solrj.response.QueryResponse;

public class SolrQueryExecutor
{
	private static final Logger log = Logger.getLogger(SolrQueryExecutor.class);

	private final static String CONNECTOR = "&";
	private final static String EQUALS = "=";

	protected SolrServer server = null;

	/**
	 * Looked up again on each executeQuery call instead of being held on the instance.
	 */
	protected static SolrConfigData getConfiguration() {
		return ConfigurationManager.get(SolrConfigData.class);
	}

	/**
	 * The constructor takes the connection timeout before the socket timeout, but createSolrServer
	 * takes them the other way round, so they are passed in swapped order here; if this URL is
	 * already cached, neither timeout is applied.
	 */
	protected SolrQueryExecutor(String solrServerURL, int connectionTimout, int socketTimeout) {
		server = createSolrServer(solrServerURL, socketTimeout, connectionTimout);
	}

	/**
	 * Returns null without contacting Solr when the query string is blank, since
	 * createFacetedOnlyQuery then yields null.
	 */
	public QueryResponse executeFacetedQuery(String solrQueryString, String[] facetFields, int facetMinCount, int facetLimit) {
		org.apache.solr.client.solrj.SolrQuery solrQuery = createFacetedOnlyQuery(solrQueryString, facetFields, facetMinCount, facetLimit, null);

		QueryResponse response = null;

		if (solrQuery != null) {
			response = executeQuery(solrQuery);
		}

		return response;
	}

	public QueryResponse executeFacetedQuery(String solrQueryString, String[] facetFields, int facetMinCount, int facetLimit, List<SolrFieldSortOrder> sortByFields) {
		org.apache.solr.client.solrj.SolrQuery solrQuery = createFacetedOnlyQuery(solrQueryString, facetFields, facetMinCount, facetLimit, sortByFields);

		QueryResponse response = null;

		if (solrQuery != null) {
			response = executeQuery(solrQuery);
		}

		return response;
	}

	public QueryResponse executeQuery(String solrQueryString, String filterQuery, String[] solrQueryFields, Map<String,String> additionalQueryOptions, int rowCount, int startRow, List<SolrFieldSortOrder> sortByFields) {
		org.apache.solr.client.solrj.SolrQuery solrQuery = createQuery(solrQueryString, filterQuery, solrQueryFields, additionalQueryOptions, rowCount, startRow, sortByFields);

		QueryResponse response = null;

		if (solrQuery != null) {
			response = executeQuery(solrQuery);
		}

		return response;
	}

	public QueryResponse executeQuery(org.apache.solr.client.solrj.SolrQuery solrQuery) {
		QueryResponse response = null;

		ServiceMonitor monitor = null;
		RuntimeException exception = null;

		try {
			// Builds a readable "q=...&params" string for monitoring and logging only. The request
			// itself is sent as the SolrQuery object. The default echoParams=none is removed so it
			// does not clutter the text.
			String queryStr = solrQuery.toString().replace("&echoParams=none", "");
			// Keeps everything from the first '&', dropping the leading q parameter; for
			// q=abc&rows=10 this leaves &rows=10, and with no other parameters the string becomes
			// empty.
			queryStr = queryStr.contains(CONNECTOR) ? queryStr.substring(queryStr.indexOf(CONNECTOR)) : "";
			// Prefixes the raw query text, so the example becomes abc&rows=10.
			queryStr = new StringBuffer(solrQuery.getQuery()).append(queryStr).toString();

			// For an HTTP server the monitored URL is base URL + /select/?q= + that string; for
			// any other server type only the string is used.
			String url = (server instanceof CommonsHttpSolrServer) ? new StringBuilder()
			.append(((CommonsHttpSolrServer)server).getBaseURL())
			.append("/select/?")
			.append("q")
			.append(EQUALS)
			.append(queryStr)
			.toString()
			: queryStr;

			monitor = new ServiceMonitor(this.getClass().getCanonicalName(), "executeQuery", url).begin();

			int maxRetries = getConfiguration().getMaxRetries();

			// With a positive limit counting starts at 0; with zero or less it starts one below
			// the limit so one attempt still runs. With maxRetries = 3, three timeouts raise it to
			// 1, 2, then 3, and the third is thrown.
			int retryCount = (maxRetries > 0) ? 0 : maxRetries - 1;

			while (response == null && retryCount < maxRetries) {
				try {
					response = server.query(solrQuery, SolrRequest.METHOD.POST);
					if (log.isDebugEnabled()) {
						long time = (response != null) ? response.getElapsedTime() : -1L;
						long records = (response != null && response.getResults() != null) ? response.getResults().size() : -1L;
						long total = (response != null && response.getResults() != null) ? response.getResults().getNumFound() : 0L;
						int lTime = (response != null) ? response.getQTime() : -1;
						// Shows records/total when the page holds fewer than numFound, e.g.
						// 100/2450, and nothing when they match.
						String incomplete = (records == total) ? "" : ("/" + total);
						StringBuilder traceBuilder = null;
						if (log.isTraceEnabled()) {
							traceBuilder = new StringBuilder("\n\tStack to Solr:");
							StackTraceElement[] stack = Thread.currentThread().getStackTrace();
							for (StackTraceElement traceElement:stack) {
								traceBuilder.append("\n\t\t")
								.append(traceElement.getClassName())
								.append(", Method: ").append(traceElement.getMethodName())
								.append(", Line: ").append(traceElement.getLineNumber());
							}
						}
						log.debug(String.format("Thread: %s, Solr Time: %s ms, Lucene QTime: %s ms, Records: %s, Qry: %s/select/?q=%s%s",
								Thread.currentThread().getId(),
								time,
								lTime,
								records+incomplete,
								(server instanceof CommonsHttpSolrServer) ? ((CommonsHttpSolrServer)server).getBaseURL() : "",
										queryStr,
										(traceBuilder != null) ? traceBuilder.toString() : ""));
					}
				} catch (SolrServerException e) {
					String retryMsg = (retryCount == 0) ? "" : "(Retry: " + retryCount + ") ";
					String message = "Solr Request Failed " + retryMsg + "on URL: " + url;
					log.error(message, e);
					boolean throwException = true;
					Throwable cause = e;
					// Walks the whole cause chain; each SocketTimeoutException counts one attempt
					// and, while the count stays below maxRetries, retries instead of throwing.
					// Any other failure throws on the first attempt.
					while (cause.getCause() != null) {
						cause = cause.getCause();
						if (cause.getClass().equals(SocketTimeoutException.class)) {
							retryCount++;
							if (retryCount < maxRetries) {
								try {
									Thread.sleep(100);
								} catch (InterruptedException iE) {
									// Restores the interrupt flag and goes on retrying without the
									// pause.
									Thread.currentThread().interrupt();
								}
								throwException = false;
							}
						}
					}

					if (throwException) {
						// Wraps the underlying cause when there is one, else the
						// SolrServerException itself.
						if (e.getCause() != null) {
							exception = new UnexpectedException(message, e.getCause());
						} else {
							exception = new UnexpectedException(message, e);
						}
						throw exception;
					}
				}
			}
		} catch (RuntimeException e) {
			// Records the exception, including the UnexpectedException thrown above, so the
			// finally block hands it to the monitor before it propagates.
			exception = e;
			throw e;
		} finally {
			// exception stays null on success, so the monitor records a normal end.
			monitor.end(exception).save();
		}
		return response;
	}

	/**
	 * Rows are fixed at 0, so only facet counts come back; facets and sorting are added only when
	 * facetFields is non-empty, otherwise the plain zero-row query is returned.
	 */
	public org.apache.solr.client.solrj.SolrQuery createFacetedOnlyQuery(String solrQueryString, String[] facetFields, int facetMinCount, int facetLimit, List<SolrFieldSortOrder> sortByFields) {
		org.apache.solr.client.solrj.SolrQuery solrQuery = createQuery(solrQueryString, null, null ,null, 0, 0, null);

		if (solrQuery != null && facetFields != null && facetFields.length > 0) {
			solrQuery.setFacet(true);
			solrQuery.addFacetField(facetFields);
			solrQuery.setFacetLimit(facetLimit);
			solrQuery.setFacetMinCount(facetMinCount);

			if (sortByFields != null) {
				for (SolrFieldSortOrder sortByField : sortByFields) {
					solrQuery.addSortField(sortByField.getSolrQueryParam().toString(), sortByField.getSortOrder());
				}
			}
		}

		return solrQuery;
	}

	/**
	 * Null, empty or whitespace query text gives null. Additional options are set after sorting,
	 * and set replaces any earlier value of the same key.
	 */
	public org.apache.solr.client.solrj.SolrQuery createQuery(String solrQueryString, String filterQuery, String[] solrQueryFields, Map<String,String> additionalQueryOptions, int rowCount, int startRow, List<SolrFieldSortOrder> sortByFields) {
		org.apache.solr.client.solrj.SolrQuery solrQuery = null;

		if (StringUtils.isNotBlank(solrQueryString)) {
			solrQuery = new org.apache.solr.client.solrj.SolrQuery();
			solrQuery.setQuery(solrQueryString);
			solrQuery.setRows(rowCount);
			solrQuery.setStart(startRow);
			if (sortByFields != null) {
				for (SolrFieldSortOrder sortByField : sortByFields) {
					solrQuery.addSortField(sortByField.getSolrQueryParam().toString(), sortByField.getSortOrder());
				}
			}

			// echoParams is forced to none unless the caller supplied it, the key matched in any
			// letter case.
			boolean echoParamsSet = false;

			if (additionalQueryOptions != null) {
				for (Map.Entry<String, String> entry:additionalQueryOptions.entrySet()) {
					solrQuery.set(entry.getKey(), entry.getValue());
					if (entry.getKey().equalsIgnoreCase("echoParams")) {
						echoParamsSet = true;
					}
				}
			}

			if (! echoParamsSet) {
				solrQuery.set("echoParams", "none");
			}

			if (solrQueryFields !=null && solrQueryFields.length > 0) {
				solrQuery.setFields(solrQueryFields);
			}

			if (filterQuery != null && StringUtils.isNotEmpty(filterQuery)) {
				solrQuery.addFilterQuery(filterQuery);
			}
		}

		return solrQuery;
	}

	/**
	 * Static and shared by all executors: the first call for a URL fixes its timeouts and
	 * connection limits, and later calls with other timeouts get that client unchanged.
	 */
	private static Map<String, CommonsHttpSolrServer> solrServers = new HashMap<String, CommonsHttpSolrServer>();

	protected SolrServer createSolrServer(String solrServerURL, int socketTimeout, int connectionTimeout) {
		CommonsHttpSolrServer server = solrServers.get(solrServerURL);
		if (server == null) {
			try {
				server = new CommonsHttpSolrServer(solrServerURL);
				server.setSoTimeout(socketTimeout);
				server.setConnectionTimeout(connectionTimeout);
				server.setDefaultMaxConnectionsPerHost(300);
				server.setMaxTotalConnections(600);
				server.setAllowCompression(true);

			} catch (MalformedURLException e) {
				log.error(e);
				// A bad URL is logged and rethrown unchecked, and nothing is cached for it.
				throw new UnexpectedException("Bad URL configured for Solr Server: " + solrServerURL, e);
			}
			if (server != null) {
				solrServers.put(solrServerURL,server);
			}
		}
		return server;
	}
}
