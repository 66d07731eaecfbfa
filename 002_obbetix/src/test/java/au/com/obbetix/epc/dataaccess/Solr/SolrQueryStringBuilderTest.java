/*
 * Checks the query text SolrQueryStringBuilder produces: operators between params, groups, boosts,
 * negation, upper-casing and escaping of values, and how empty input is skipped. It also checks
 * copying and merging builders, and the field names and language lookups of SolrQueryParam.
 */
package au.com.obbetix.epc.dataaccess.Solr;

import static org.junit.Assert.assertEquals;

import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SolrQueryStringBuilderTest
{
	private static final List<String> VALUES = Arrays.asList("ab-1", "x y");

	@Test
	public void buildsQueriesFromParamsAndGroups()
	{
		SolrQueryStringBuilder builder = new SolrQueryStringBuilder();
		// The first param gets no operator; its colon is escaped and its value upper-cased.
		builder.appendParam(SolrQueryParam.catalogCode, "tmc:1");
		// With true the value keeps its case, as "en" does here; with false it is upper-cased, as
		// the VIN value is.
		builder.appendParamAND(SolrQueryParam.language, "en", true);
		builder.appendParamOR(SolrQueryParam.vin, "v+1", false);
		// Values are escaped, and a value with a space is wrapped in its own parentheses.
		builder.appendParamsANDAsORGroup(SolrQueryParam.partNumber, VALUES);
		// Boost 2 wraps the group in parentheses and adds ^2.
		builder.appendParamsORAsORGroup(SolrQueryParam.partNumberUpperCase, Arrays.asList("p"), 2);
		// NOT wraps everything built so far in parentheses before appending the negated param.
		builder.appendParamNOT(SolrQueryParam.publish, "n");
		assertEquals("(CatalogueCode:TMC\\:1 AND Language:en OR VIN:V\\+1 AND PartNumber:(AB\\-1 OR (X Y))"
				+ " OR (PARTNUMBER:(P))^2) NOT Publish:N", builder.toString());

		SolrQueryStringBuilder group = new SolrQueryStringBuilder();
		// The entries form one OR group of different fields; as the builder's first content it
		// gets no leading operator.
		group.appendParamsANDAsORGroup(new SimpleEntry<SolrQueryParam, String>(SolrQueryParam.modelCode, "m-1"),
				new SimpleEntry<SolrQueryParam, String>(SolrQueryParam.modelYear, "2010"));
		// Joined to what came before with OR, with its values inside the group joined by AND and
		// kept lower-case.
		group.appendParamsORAsANDGroup(SolrQueryParam.brand, VALUES, true);
		// The copy starts from group's current text and then grows on its own; group's first part,
		// before the AND, lacks "(A OR B)".
		SolrQueryStringBuilder copy = new SolrQueryStringBuilder(group);
		// Adds the upper-cased OR group with no field name, no operator and no space.
		copy.appendORGroupOnly(Arrays.asList("a", "b"));
		// The other builder's whole text is appended after AND inside parentheses.
		group.appendSolrQueryAnd(copy);
		// An empty builder adds nothing, not even the operator.
		group.appendSolrQueryOr(new SolrQueryStringBuilder());
		assertEquals("(ModelCode:M\\-1 OR ModelYear:2010) OR Brand:(ab\\-1 AND (x y))"
				+ " AND ((ModelCode:M\\-1 OR ModelYear:2010) OR Brand:(ab\\-1 AND (x y))(A OR B))", group.toString());
	}

	@Test
	public void skipsEmptyValuesAndNegationOfNothing()
	{
		SolrQueryStringBuilder builder = new SolrQueryStringBuilder();
		// NOT on an empty builder, blank or null values, an empty list and a null param all add
		// nothing.
		builder.appendParamNOT(SolrQueryParam.publish, "n");
		builder.appendParamAND(SolrQueryParam.language, "");
		builder.appendParamsORGroup(SolrQueryParam.partNumber, Arrays.<String>asList());
		builder.appendParam((SolrQueryParam) null, "x");
		builder.appendParamAND(SolrQueryParam.language, null, true);
		builder.appendParamOR(SolrQueryParam.vin, null, false);
		assertEquals("", builder.toString());
		// A plain string field name is used as given.
		builder.appendParamsORGroup("Em", VALUES);
		assertEquals("Em:(ab\\-1 OR (x y))", builder.toString());
		// The entry with an empty value is dropped; the remaining two still form the OR group,
		// joined to the earlier text with AND.
		builder.appendParamsANDAsORGroup(new SimpleEntry<SolrQueryParam, String>(SolrQueryParam.modelCode, ""),
				new SimpleEntry<SolrQueryParam, String>(SolrQueryParam.modelYear, "2010"),
				new SimpleEntry<SolrQueryParam, String>(SolrQueryParam.brand, "b"));
		assertEquals("Em:(ab\\-1 OR (x y)) AND (ModelYear:2010 OR Brand:B)", builder.toString());
	}

	@Test
	public void mapsQueryParamsToFieldNamesAndLanguages()
	{
		assertEquals("PartNumber", SolrQueryParam.partNumber.toString());
		// The field name can differ from the constant's name.
		assertEquals("PartNameCode", SolrQueryParam.partNumberCode.toString());
		assertEquals(SolrQueryParam.descriptionRussian, SolrQueryParam.getSolrQueryParam("ru"));
		// The language lookup ignores case; "en-au" has its own constant but the same English
		// field.
		assertEquals(SolrQueryParam.descriptionAustralianEnglish, SolrQueryParam.getSolrQueryParam("en-au"));
		assertEquals("Description_en", SolrQueryParam.getSolrQueryParam("en-au").toString());
		// Unknown codes and null fall back to English.
		assertEquals(SolrQueryParam.descriptionEnglish, SolrQueryParam.getSolrQueryParam("ZH-CN"));
		assertEquals(SolrQueryParam.descriptionEnglish, SolrQueryParam.getSolrQueryParam(null));
	}

	@Test
	public void escapesOnceAndHonoursTheFlags()
	{
		String group = "PartNumber:(AB\\-1 OR (X Y))";
		SolrQueryStringBuilder builder = new SolrQueryStringBuilder();
		builder.appendParamsANDAsORGroup(SolrQueryParam.partNumber, VALUES, false);
		assertEquals(group, builder.toString());

		builder = new SolrQueryStringBuilder();
		// The extra true asks for escaping, which the default already does, so the value is
		// escaped once, not twice.
		builder.appendParamsANDAsORGroup(SolrQueryParam.partNumber, VALUES, false, true);
		assertEquals(group, builder.toString());

		builder = new SolrQueryStringBuilder();
		builder.appendParamsORAsORGroup(SolrQueryParam.partNumber, VALUES, false, true, false, 1);
		assertEquals(group, builder.toString());

		builder = new SolrQueryStringBuilder();
		// A boost of 1 adds neither parentheses nor ^1.
		builder.appendParamOR(SolrQueryParam.partNumber, "ab-1", false, true, false, 1);
		assertEquals("PartNumber:AB\\-1", builder.toString());

		builder = new SolrQueryStringBuilder();
		builder.appendParamOR(SolrQueryParam.partNumber, "ab-1", false, true, false);
		assertEquals("PartNumber:AB\\-1", builder.toString());

		builder = new SolrQueryStringBuilder();
		builder.appendParam("Em", "ab-1", true);
		assertEquals("Em:ab\\-1", builder.toString());

		builder = new SolrQueryStringBuilder();
		builder.appendParam(SolrQueryParam.partNumber, "ab-1", false, false, true);
		// Escaping off leaves the minus bare, and the last flag wraps the value in parentheses.
		assertEquals("PartNumber:(AB-1)", builder.toString());

		builder = new SolrQueryStringBuilder();
		builder.append("q:1");
		builder.appendParamOR(SolrQueryParam.partNumber, "ab-1", false, false, false, 3);
		// Escaping off again; boost 3 wraps the clause and adds ^3, and OR joins it to the earlier
		// text.
		assertEquals("q:1 OR (PartNumber:AB-1)^3", builder.toString());
	}
}
