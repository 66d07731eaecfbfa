/*
 * Checks SolrQuery.getBatchQueries, which splits a long value list into several OR-group queries,
 * each after the same front text. Batches hold at most a set number of values, and the batch size
 * is halved while a query is still too long.
 */
package au.com.obbetix.epc.dataaccess.Solr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SolrQueryTest
{
	/**
	 * Only the batching methods are exercised, so these overrides just fill in what the subclass
	 * must supply.
	 */
	private final SolrQuery query = new SolrQuery()
	{
		public String toString()
		{
			return "q";
		}

		public int getHashCode()
		{
			return 1;
		}
	};

	private static List<String> values(int count, String prefix)
	{
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < count; i++)
		{
			values.add(prefix + i);
		}
		return values;
	}

	/**
	 * Splitting on " OR " counts values, since the front text holds no " OR " and each query has
	 * one group.
	 */
	private static int countValues(List<String> queries)
	{
		int count = 0;
		for (String query : queries)
		{
			count += query.split(" OR ").length;
		}
		return count;
	}

	@Test
	public void splitsValuesIntoBatchedOrQueries()
	{
		SolrQueryStringBuilder front = new SolrQueryStringBuilder();
		front.appendParam(SolrQueryParam.language, "en");
		// 250 values give three queries and 200 give two, so the default batch holds 100 values.
		List<String> queries = query.getBatchQueries(SolrQueryParam.partNumber, values(250, "p"), front);
		assertEquals(3, queries.size());
		assertTrue(queries.get(0).startsWith("Language:EN PartNumber:(P0 OR P1 OR "));
		assertTrue(queries.get(2).endsWith(" OR P249)"));
		assertEquals(250, countValues(queries));
		assertEquals(2, query.getBatchQueries(SolrQueryParam.partNumber, values(200, "p"), front).size());

		// This overload takes the front text as a string; its third batch starts at the 201st
		// value, P200.
		queries = query.getBatchQueries("Language:EN", values(250, "p"), SolrQueryParam.partNumber);
		assertEquals(3, queries.size());
		assertEquals("Language:EN PartNumber:(P200 OR ", queries.get(2).substring(0, 32));
		// An empty value list gives no queries at all.
		assertEquals(Collections.<String>emptyList(),
				query.getBatchQueries("Language:EN", new ArrayList<String>(), SolrQueryParam.partNumber));
	}

	@Test
	public void halvesTheBatchWhileAQueryIsTooLong()
	{
		String prefix = "a-very-long-part-number-of-forty-chars-";
		// All 60 values of 40-plus characters in one batch far exceed 1800 characters; halving 100
		// to 50 is still too long, and 25 fits, giving 25 + 25 + 10 values.
		List<String> queries = query.getBatchQueries("Language:EN", values(60, prefix), SolrQueryParam.partNumber, 100);
		assertEquals(3, queries.size());
		assertEquals(60, countValues(queries));
		for (String batch : queries)
		{
			assertTrue(batch.length() <= 1800);
		}
		// Even one 2000-character value is too long, so halving 4 to 2 to 1 never fits and the
		// result is empty.
		assertEquals(Collections.<String>emptyList(),
				query.getBatchQueries("x", Collections.nCopies(2, new String(new char[2000]).replace('\0', 'z')), SolrQueryParam.partNumber, 4));
	}
}
