/*
 * Drives the HTTP executor against a shared Solr seeded once per class with five parts in three
 * catalogues: two each in TMC1 and TMC2, one in FAP1. The tests cover bean searches, paging, field
 * lists, sorting, facet counts, match counts and blank queries. The failure test adds a log4j
 * appender on ServiceMonitor's logger and uses local sockets that either refuse connections or
 * accept them and never answer. No test changes the index, so they can run in any order.
 */
package au.com.obbetix.epc.dataaccess.Solr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import au.com.obbetix.configuration.ConfigurationManager;
import au.com.obbetix.example.EpcConnectionProvider;
import au.com.obbetix.example.Example;
import au.com.obbetix.example.Part;
import au.com.obbetix.exception.UnexpectedException;
import au.com.obbetix.monitoring.ServiceMonitor;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.solr.client.solrj.SolrQuery.ORDER;
import org.apache.solr.client.solrj.embedded.JettySolrRunner;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The HTTP searches against a real Solr on localhost:8983, through the executor that a caller's
 * provider creates for the data source "epc".
 */
public class SolrJQueryExecutorTest
{
	/**
	 * Shared by every test; started and stopped once per class.
	 */
	private static JettySolrRunner solr;
	private static SolrJQueryExecutor executor;

	@BeforeClass
	public static void startSolr() throws Exception
	{
		// startSolr wipes and re-adds the five example parts before returning.
		solr = Example.startSolr("target/solr-data/http");
		executor = new EpcConnectionProvider("epc").createSolrJQueryExecutor();
	}

	@AfterClass
	public static void stopSolr() throws Exception
	{
		solr.stop();
	}

	private static List<String> partNumbers(List<Part> parts)
	{
		List<String> numbers = new ArrayList<String>();
		for (Part part : parts)
		{
			numbers.add(part.getPartNumber());
		}
		return numbers;
	}

	private static String unusedPortUrl() throws Exception
	{
		// Port 0 lets the system pick a free port; closing the socket right away leaves that port
		// with no listener, so connections to it are refused.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		socket.close();
		return "http://localhost:" + socket.getLocalPort() + "/solr";
	}

	@Test
	public void searchesIntoBeans()
	{
		List<Part> parts = executor.execute("CatalogueCode:TMC1", Part.class);
		// Both TMC1 parts come back in index order, as full beans.
		assertEquals(Arrays.asList("A-100", "A-200"), partNumbers(parts));
		assertEquals("Air filter", parts.get(1).getDescription());

		// Rows come before the start offset: one row from offset 1 of TMC2's two parts gives
		// B-400. Only PartNumber is requested, so description stays null.
		parts = executor.execute("*:*", "CatalogueCode:TMC2", Part.class, new String[] {"PartNumber"}, 1, 1);
		assertEquals(Arrays.asList("B-400"), partNumbers(parts));
		assertNull(parts.get(0).getDescription());

		// The executor searches with whatever text the query object's toString returns.
		SolrQuery query = new SolrQuery()
		{
			public String toString()
			{
				return "Description_en:Oil*";
			}

			public int getHashCode()
			{
				return 0;
			}
		};
		assertEquals(Arrays.asList("A-100", "C-500"), partNumbers(executor.execute(query, Part.class)));
		// The extra argument caps the rows, so only one of the two matches comes back.
		assertEquals(1, executor.execute(query, Part.class, 1).size());
	}

	@Test
	public void searchesWithMetadataAndSorting()
	{
		SolrResultWithMetadata<Part> result = executor.executeWithMetadata("*:*", Part.class,
				Arrays.asList(new SolrFieldSortOrder(SolrQueryParam.partNumber, ORDER.desc)));
		// All five parts match, and all are in the response because five is under the default row
		// count of 100.
		assertEquals(5, result.getNumberRecordsFound());
		assertEquals(5, result.getNumRecordsInResponseData());
		assertEquals(Arrays.asList("C-500", "B-400", "B-300", "A-200", "A-100"), partNumbers(result.getResults()));

		// A null filter and an ascending sort; two rows from offset 1 skip A-100 and give the
		// second and third part numbers.
		result = executor.executeWithMetadata("*:*", null, Part.class, new String[0], 2, 1,
				Arrays.asList(new SolrFieldSortOrder(SolrQueryParam.partNumber)));
		assertEquals(5, result.getNumberRecordsFound());
		assertEquals(1, result.getStartRecordNumber());
		assertEquals(2, result.getNumRecordsInResponseData());
		assertEquals(Arrays.asList("A-200", "B-300"), partNumbers(result.getResults()));
	}

	@Test
	public void countsFacetValuesAndCombinesResults()
	{
		// Facet values come back ordered by count: TMC1 with 2 first, FAP1 with 1 last among the
		// three catalogue codes.
		SolrFacetResultWithMetadata catalogs = executor.executeFacetedWithMetadata("*:*", new String[] {"CatalogueCode"}, 1, 10);
		assertEquals(5, catalogs.getNumberRecordsFound());
		assertEquals(1, catalogs.getFacetResults().size());
		SolrFacetFieldResult field = catalogs.getFacetResults().get(0);
		assertEquals("CatalogueCode", field.getName());
		assertEquals(3, field.getFieldCounts().size());
		assertEquals("TMC1", field.getFieldCounts().get(0).getName());
		assertEquals(2, field.getFieldCounts().get(0).getCount());
		assertEquals("FAP1", field.getFieldCounts().get(2).getName());
		assertEquals(1, field.getFieldCounts().get(2).getCount());

		SolrFacetResultWithMetadata descriptions = executor.executeFacetedWithMetadata("CatalogueCode:TMC2",
				new String[] {"Description_en"}, 1, 10);
		// combine adds the found counts (5 + 2 = 7) and appends the other result's facet fields
		// after its own.
		catalogs.combine(descriptions);
		assertEquals(7, catalogs.getNumberRecordsFound());
		assertEquals(2, catalogs.getFacetResults().size());
		assertEquals("Description_en", catalogs.getFacetResults().get(1).getName());
	}

	@Test
	public void countsMatchesOnly()
	{
		// The single-string overload returns only the number of matches, here TMC2's two parts.
		assertEquals(2, executor.execute("CatalogueCode:TMC2"));
		// The filter narrows the two "Oil" parts to the one in FAP1.
		assertEquals(1, executor.execute("Description_en:Oil*", "CatalogueCode:FAP1", new String[0]));
	}

	@Test
	public void providerBuildsExecutorsOnlyForConfiguredDataSources()
	{
		assertFalse(executor instanceof SolrJEmbeddedQueryExecutorImpl);
		// A data source with no configuration yields null, not an exception.
		assertNull(new EpcConnectionProvider("unknown").createSolrJQueryExecutor());
		SolrConfigData defaults = ConfigurationManager.get(SolrConfigData.class);
		// Defaults as read through ConfigurationManager: 100 rows and 3 retries.
		assertEquals(100, defaults.getDefaultRowCount());
		assertEquals(3, defaults.getMaxRetries());
		assertEquals("solrEmbedded", ConfigurationManager.getDataSourceConfiguration("epcEmbedded").getSourceType());
	}

	@Test
	public void blankQueryGivesEmptyResultsWithoutContactingSolr() throws Exception
	{
		// Nothing listens on this port, so any contact would fail; empty results prove a blank
		// query never reaches Solr.
		SolrJQueryExecutor offline = SolrJQueryExecutorImpl.createSolrJQueryExecutor(unusedPortUrl());
		SolrResultWithMetadata<Part> result = offline.executeWithMetadata("", Part.class);
		assertEquals(0, result.getNumberRecordsFound());
		assertTrue(result.getResults().isEmpty());
		// A whitespace-only query counts as blank too.
		SolrFacetResultWithMetadata facets = offline.executeFacetedWithMetadata(" ", new String[] {"Brand"}, 1, 10);
		assertEquals(0, facets.getNumberRecordsFound());
		assertTrue(facets.getFacetResults().isEmpty());
		assertTrue(offline.execute("", Part.class).isEmpty());
		assertEquals(0, offline.execute(""));
	}

	@Test
	public void retriesTimeOutsThenFailsAndRecordsEachCall() throws Exception
	{
		final List<String> recorded = new ArrayList<String>();
		// Records the level and message of every event logged by ServiceMonitor, so each executor
		// call's record can be checked.
		AppenderSkeleton appender = new AppenderSkeleton()
		{
			protected void append(LoggingEvent event)
			{
				recorded.add(event.getLevel() + " " + event.getRenderedMessage());
			}

			public void close()
			{
			}

			public boolean requiresLayout()
			{
				return false;
			}
		};
		Logger.getLogger(ServiceMonitor.class).addAppender(appender);
		// Accepts connections but never reads or replies, so each request waits until it times
		// out.
		final ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		final AtomicInteger accepted = new AtomicInteger();
		final List<Socket> open = new ArrayList<Socket>();
		// Counts every accepted connection, one per attempt; closing the socket makes accept throw
		// and ends the loop.
		Thread acceptor = new Thread()
		{
			public void run()
			{
				try
				{
					while (true)
					{
						open.add(silent.accept());
						accepted.incrementAndGet();
					}
				}
				catch (Exception closed)
				{
				}
			}
		};
		acceptor.start();
		try
		{
			// A successful call, giving the first, INFO-level record.
			executor.execute("*:*");
			SolrJQueryExecutor unanswered = SolrJQueryExecutorImpl.createSolrJQueryExecutor(
					"http://localhost:" + silent.getLocalPort() + "/solr", 2000, 300);
			try
			{
				unanswered.execute("*:*", Part.class);
				fail("no exception from a Solr that never answers");
			}
			catch (UnexpectedException expected)
			{
			}
			// Each attempt opens one connection, so the connection count equals maxRetries: it
			// counts all attempts, not extra ones after the first.
			assertEquals(ConfigurationManager.get(SolrConfigData.class).getMaxRetries(), accepted.get());

			try
			{
				SolrJQueryExecutorImpl.createSolrJQueryExecutor(unusedPortUrl()).execute("*:*");
				fail("no exception from a closed port");
			}
			catch (UnexpectedException expected)
			{
				// A refused connection is wrapped in UnexpectedException with the ConnectException
				// kept as the cause.
				assertTrue(expected.getCause() instanceof ConnectException);
			}
		}
		finally
		{
			// Also stops the acceptor thread, whose blocked accept throws once the socket closes.
			silent.close();
			Logger.getLogger(ServiceMonitor.class).removeAppender(appender);
		}
		// Three calls give three records, one per call, even though the timed-out call made
		// several attempts. The timed-out call's record names the UnexpectedException it threw.
		assertEquals(3, recorded.size());
		assertTrue(recorded.get(0), recorded.get(0).startsWith("INFO Service: " + SolrJQueryExecutorImpl.class.getName()));
		assertTrue(recorded.get(1), recorded.get(1).startsWith("ERROR "));
		assertTrue(recorded.get(1), recorded.get(1).contains("Failed: " + UnexpectedException.class.getName()));
		assertTrue(recorded.get(2), recorded.get(2).contains("Failed: "));
	}
}
