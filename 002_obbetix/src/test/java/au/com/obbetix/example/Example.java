package au.com.obbetix.example;

import au.com.obbetix.epc.dataaccess.Solr.SolrJQueryExecutor;
import au.com.obbetix.epc.dataaccess.Solr.SolrQueryParam;
import au.com.obbetix.epc.dataaccess.Solr.SolrQueryStringBuilder;

import java.util.Arrays;

import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.embedded.JettySolrRunner;
import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;

/**
 * The README example. Run it from 002_obbetix, where the Solr home "solr" is.
 */
public class Example
{
	/**
	 * The host's part: the shipped Solr home on localhost:8983, keeping its index in dataDir.
	 */
	public static JettySolrRunner startSolr(String dataDir) throws Exception
	{
		// Both properties must be set before start, since Solr reads its home and data directory
		// as it starts.
		System.setProperty("solr.solr.home", "solr");
		System.setProperty("solr.data.dir", dataDir);
		JettySolrRunner solr = new JettySolrRunner("/solr", 8983);
		solr.start();
		// Loads the sample parts over HTTP once Jetty is up.
		addParts(new CommonsHttpSolrServer("http://localhost:8983/solr"));
		return solr;
	}

	public static void addParts(SolrServer server) throws Exception
	{
		// Clearing first keeps repeated runs at exactly five parts, which the tests' counts rely
		// on.
		server.deleteByQuery("*:*");
		server.addBeans(Arrays.asList(new Part("A-100", "TMC1", "Oil filter"), new Part("A-200", "TMC1", "Air filter"),
				new Part("B-300", "TMC2", "Brake pad"), new Part("B-400", "TMC2", "Brake disc"),
				new Part("C-500", "FAP1", "Oil filter")));
		// The added parts cannot be searched until the commit.
		server.commit();
	}

	public static void main(String[] args) throws Exception
	{
		JettySolrRunner solr = startSolr("target/example-data");
		try
		{
			// The caller's part: an executor for the data source "epc", and a query built for it.
			SolrJQueryExecutor executor = new EpcConnectionProvider("epc").createSolrJQueryExecutor();
			SolrQueryStringBuilder query = new SolrQueryStringBuilder();
			// Matches parts from either catalogue; the values are upper-cased to TMC1 and FAP1.
			query.appendParamsANDAsORGroup(SolrQueryParam.catalogCode, Arrays.asList("tmc1", "fap1"));
			for (Part part : executor.execute(query.toString(), Part.class))
			{
				System.out.println(part.toReflectionString());
			}
		}
		finally
		{
			// Stops Jetty even when the search fails.
			solr.stop();
		}
	}
}
