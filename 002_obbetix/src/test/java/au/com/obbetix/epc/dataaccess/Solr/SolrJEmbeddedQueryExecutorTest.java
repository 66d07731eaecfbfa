/*
 * Builds an executor for the embedded data source through the caller's provider, seeds its
 * in-process server with the five example parts and runs a bean search and a counted search.
 */
package au.com.obbetix.epc.dataaccess.Solr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import au.com.obbetix.example.EpcConnectionProvider;
import au.com.obbetix.example.Example;
import au.com.obbetix.example.Part;

import org.junit.Test;

public class SolrJEmbeddedQueryExecutorTest
{
	@Test
	public void searchesTheEmbeddedSolrHome() throws Exception
	{
		// Another Solr core may run in this JVM, so this one keeps its index apart.
		System.setProperty("solr.data.dir", "target/solr-data/embedded");
		// The source type configured for "epcEmbedded" is what makes the provider hand back the
		// embedded implementation.
		SolrJQueryExecutor executor = new EpcConnectionProvider("epcEmbedded").createSolrJQueryExecutor();
		assertTrue(executor instanceof SolrJEmbeddedQueryExecutorImpl);
		// The cast reaches the executor's server so the example parts can be indexed directly.
		Example.addParts(((SolrQueryExecutor) executor).server);

		assertEquals("C-500", executor.execute("CatalogueCode:FAP1", Part.class).get(0).getPartNumber());
		// Two of the five parts have descriptions starting with "Oil".
		assertEquals(2, executor.executeWithMetadata("Description_en:Oil*", Part.class).getNumberRecordsFound());
	}
}
