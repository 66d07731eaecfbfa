package au.com.obbetix.epc.dataaccess.Solr;

import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.commons.lang.StringUtils;

/**
 * Accumulates a Solr query string in one buffer. The first clause gets no leading separator and
 * later clauses get " ", " AND " or " OR " depending on the method, so the call order decides how
 * the query reads.
 */
public class SolrQueryStringBuilder  
{
	private static final String BRACKET_OPEN = "(";
	private static final String BRACKET_CLOSE = ")";
	private static final String KEYWORD_OR = " OR ";
	private static final String KEYWORD_AND = " AND ";
	private static final String COLON = ":";
	private static final String SPACE = " ";
	private static final String EMPTY = "";

	private StringBuilder sb = new StringBuilder();

	
	public SolrQueryStringBuilder() 
	{
	}
	
	/**
	 * Starts from a text copy of the other builder, so later appends to either builder do not
	 * affect the other.
	 */
	public SolrQueryStringBuilder(SolrQueryStringBuilder frontPartQueryBuilder) 
	{
		sb.append(frontPartQueryBuilder.toString());
	}
	
	/**
	 * Each value is escaped here and then escaped again inside the appendParam overload used,
	 * because that overload escapes by default. No separator keyword is added beyond a space.
	 */
	public void appendParams(Entry<SolrQueryParam, String>... params)
	{
		if (params != null)
		{
			for (Entry<SolrQueryParam, String> param : params)
			{
				// Boolean.FALSE selects the (name, value, Boolean) overload, which escapes again
				// and passes a space separator.
				appendParam(param.getKey(), escapeSpecialCharacters(param.getValue()), Boolean.FALSE, false);
			}
		}
	}
	
	public void appendParamsAND(Entry<SolrQueryParam, String>... params)
	{
		if (params != null)
		{
			for (Entry<SolrQueryParam, String> param : params)
			{
				appendParamAND(param.getKey(), param.getValue());
			}
		}
	}
	
	/**
	 * Used to add AND bracket groups to the query, based on the key and values passed in.
	 * E.g. (a:b AND c:d AND e:f)
	 * @param params
	 */
	public void appendParamsANDAsANDGroup(Entry<SolrQueryParam, String>... params)
	{
		appendParamsANDAsGroup(false, params);
	}
	
	/**
	 * Used to add an OR bracket group, appended with AND, based on the key and values passed in.
	 * E.g. (a:b OR c:d OR e:f)
	 * @param params
	 */
	public void appendParamsANDAsORGroup(Entry<SolrQueryParam, String>... params)
	{
		appendParamsANDAsGroup(true, params);
	}
	

	/*
	 * (c:d AND e:f AND g:h), appended with OR
	 */
	public void appendParamsORAsANDGroup(Entry<SolrQueryParam, String>... params)
	{
		appendParamsORAsGroup(true, true, params);
	}
	
	public void appendParamsANDAsORGroup(Boolean preserveValueCasing, Entry<SolrQueryParam, String>... params)
	{
		appendParamsANDAsGroup(true, preserveValueCasing, params);
	}
	
	/**
	 * Used to create bracket groups for either OR or AND search operators based on the boolean isORGroup
	 * @param isORGroup Whether to create an OR or AND group
	 * @param params
	 */
	private void appendParamsANDAsGroup(boolean isORGroup, Entry<SolrQueryParam, String>... params)
	{
		appendParamsANDAsGroup(isORGroup, false, params);
	}
	
	/**
	 * Writes the entries as one bracketed group: the first entry with a value is joined to the
	 * existing query with AND and opens "(" inside its key, and the last entry closes it. The
	 * other members are joined with OR when isORGroup is set and with AND otherwise. With a single
	 * entry the group opens and closes on that same entry.
	 */
	private void appendParamsANDAsGroup(boolean isORGroup, Boolean preserveValueCasing, Entry<SolrQueryParam, String>... params)
	{
		if (params != null)
		{
			boolean first = true;
			int counter = 0;
			for (Entry<SolrQueryParam, String> param : params)
			{
				counter++;
				
				String key;
				if (first)
				{
					// The bracket is added to the key so that appendParamAND places it after the
					// separator, as in " AND (a:b".
					key = BRACKET_OPEN + param.getKey();
				}
				else
				{
					key = param.getKey() + "";
				}
				
				String value = preserveValueCasing ? param.getValue() : StringUtils.upperCase(param.getValue());
				int lengthBefore = sb.length();
				
				if (isORGroup && !first)
				{
					appendParamOR(key, value);		
				}
				else
				{
					appendParamAND(key, value);
				}

				
				// An entry with an empty value writes nothing, so the next entry opens the group.
				if (first && sb.length() > lengthBefore)
				{
					first = false;
				}
				
				// The bracket closes on the last entry once an entry has opened it, so an empty
				// array or a group of empty values writes nothing and never leaves an unbalanced
				// bracket.
				if (counter == params.length && !first)
				{
					sb.append(BRACKET_CLOSE);
				}
			}
		}
	}
	
	/**
	 * Used to create bracket groups appended with OR; the members are joined with AND
	 * when isANDGroup is set, otherwise with OR.
	 */
	private void appendParamsORAsGroup(boolean isANDGroup, Boolean preserveValueCasing, Entry<SolrQueryParam, String>... params)
	{
		if (params != null)
		{
			boolean first = true;
			int counter = 0;
			for (Entry<SolrQueryParam, String> param : params)
			{
				counter++;
				
				String key;
				if (first)
				{
					key = BRACKET_OPEN + param.getKey();
				}
				else
				{
					key = param.getKey() + "";
				}
				
				String value = param.getValue();
				int lengthBefore = sb.length();
				
				if (isANDGroup && !first)
				{
					appendParamAND(key, value);		
				}
				else
				{
					appendParamOR(key, value);
				}

				
				if (first && sb.length() > lengthBefore)
				{
					first = false;
				}
				
				if (counter == params.length && !first)
				{
					sb.append(BRACKET_CLOSE);
				}
			}
		}
	}
	
	public void appendParamsOR(Entry<SolrQueryParam, String>... params)
	{
		if (params != null)
		{
			for (Entry<SolrQueryParam, String> param : params)
			{
				appendParamOR(param.getKey(), param.getValue(), false);
			}
		}
	}
	
	/**
	 * Appeds a param as an AND, with the value provided being converted to an OR group/bracket.
	 * e.g. em:(don OR sue OR martha)
	 * @param name
	 * @param values
	 */
	public void appendParamsANDAsORGroup(SolrQueryParam name, Iterable<String> values, Boolean preserveValueCasing)
	{
		appendParamAND(name, getORGroupValues(values), preserveValueCasing, false);
	}
	
	/**
	 * Appeds a param as an AND, with the value provided being converted to an OR group/bracket.
	 * e.g. em:(don OR sue OR martha)
	 * @param name
	 * @param values
	 */
	public void appendParamsANDAsORGroup(SolrQueryParam name, Iterable<String> values,Boolean preserveValueCasing, boolean encodeSpecialCharacters)
	{
		appendParamAND(name, getORGroupValues(values, encodeSpecialCharacters), preserveValueCasing, false);
	}	
	
	/**
	 * Appends a param as an AND, with the values provided being converted to an OR group/bracket.
	 * e.g. em:(don OR sue OR martha)
	 * @param name
	 * @param values
	 */
	public void appendParamsANDAsORGroup(SolrQueryParam name, Iterable<String> values)
	{
		appendParamAND(name, getORGroupValues(values), false, false);
	}
	
	
	/**
	 * Appends a param as an OR, with the values provided being converted to an OR group/bracket.
	 * e.g. em:(don OR sue OR martha)
	 * @param name
	 * @param values
	 */
	public void appendParamsORAsORGroup(SolrQueryParam name, Iterable<String> values, Boolean preserveValueCasing)
	{
		appendParamOR(name, getORGroupValues(values), preserveValueCasing,false);
	}
	/**
	 * Appends a param as an OR, with the values provided being converted to an OR group/bracket.
	 * e.g. em:(don OR sue OR martha)
	 * @param name
	 * @param values
	 */
	public void appendParamsORAsORGroup(SolrQueryParam name, Iterable<String> values)
	{
		appendParamOR(name, getORGroupValues(values), false, false);
	}
	
	/**
	 * Appends a param as an OR, with the values provided being converted to an OR group/bracket.
	 * e.g. em:(don OR sue OR martha)
	 * @param name
	 * @param values
	 */
	public void appendParamsORAsORGroup(SolrQueryParam name, Iterable<String> values, int boostFactor)
	{
		appendParamOR(name, getORGroupValues(values),Boolean.FALSE, false, false, boostFactor);
	}
	
	/**
	 * Appends a param as an OR, with the values provided being converted to an AND group/bracket.
	 * e.g. em:(don AND sue AND martha)
	 * @param name
	 * @param values
	 */
	public void appendParamsORAsANDGroup(SolrQueryParam name, Iterable<String> values)
	{
		appendParamOR(name, getANDGroupValues(values), false, false);
		
	}
	
	
	/**
	 * Appends a param as an OR, with the values provided being converted to an AND group/bracket.
	 * e.g. em:(don AND sue AND martha)
	 * @param name
	 * @param values
	 */
	public void appendParamsORAsANDGroup(SolrQueryParam name, Iterable<String> values, Boolean preserveValueCasing)
	{
		appendParamOR(name, getANDGroupValues(values), preserveValueCasing,false);
		
	}
	
	
	/**
	 * Appends a param as an OR, with the values provided being converted to an OR group/bracket.
	 * e.g. em:(don OR sue OR martha)
	 * @param name
	 * @param values
	 */
	public void appendParamsORAsORGroup(SolrQueryParam name, Iterable<String> values, Boolean preserveValueCasing,boolean encodeSpecialCharacters, boolean wrapValue, int boostFactor)
	{
		appendParamOR(name, getORGroupValues(values, encodeSpecialCharacters),preserveValueCasing, false, wrapValue, boostFactor);
	}
	
	/**
	 * Appends a param with the values provided appearing within an OR bracket group.As below:
	 * e.g. em:(don OR sue OR martha)
	 * @param name
	 * @param values
	 */
	public void appendParamsORGroup(SolrQueryParam name, Iterable<String> values)
	{
		appendParam(name, getORGroupValues(values), Boolean.FALSE, false);
	}
	
	/**
	 * Appends a param with the values provided appearing within an OR bracket group.As below:
	 * e.g. em:(don OR sue OR martha)
	 * @param name
	 * @param values
	 */
	public void appendParamsORGroup(SolrQueryParam name, Iterable<String> values, Boolean preserveValueCasing)
	{
		appendParam(name, getORGroupValues(values), preserveValueCasing, false);
	}
	
	/**
	 * Appends a param by name with the values provided appearing within an OR bracket group.
	 * @param name
	 * @param values
	 */
	public void appendParamsORGroup(String name, Iterable<String> values)
	{
		appendParam(name, getORGroupValues(values),false);
	}
	
	/**
	 * Appends a group only, without a preceding param assigned to it.
	 * (don OR sue OR martha)
	 * @param values
	 */
	public void appendORGroupOnly(Iterable<String> values)
	{
		//If we are not preserving value casing, we have to convert this String to uppercase
		appendORGroupOnly(values, false);
	}
	
	/**
	 * Appends a group only, without a preceding param assigned to it.
	 * (don OR sue OR martha)
	 * @param values
	 */
	public void appendORGroupOnly(Iterable<String> values, Boolean preserveCasing)
	{
		String orGroup = getORGroupValues(values);
		if (StringUtils.isNotEmpty(orGroup))
		{
			// The group has no field name, so it is upper-cased here instead of in appendParam, to
			// match how values are cased elsewhere.
			if (!preserveCasing)
			{
				orGroup = orGroup.toUpperCase();
			}
			append(orGroup);
		}
	}
	
	private String getORGroupValues(Iterable<String> values)
	{
		return getORGroupValues(values, true);
	}
	
	/**
	 * Builds "(v1 OR v2 OR v3)" from the values. A null or empty iterable gives "", and that empty
	 * string makes the appendParam overloads skip the clause entirely.
	 */
	private String getORGroupValues(Iterable<String> values, boolean encodeSpecialCharacters)
	{
		StringBuilder orGroup = new StringBuilder();
		
		if (values != null)
		{
			Iterator<String> iterator = values.iterator();
			if (iterator != null)
			{
				if (iterator.hasNext())
				{
					orGroup.append(BRACKET_OPEN);
					
					while (iterator.hasNext()) 
					{
						// next() appears in both branches of the conditional, but only one branch
						// runs, so each loop pass uses exactly one element.
						appendValue(orGroup, encodeSpecialCharacters ? escapeSpecialCharacters(iterator.next()) : iterator.next());
						if (iterator.hasNext())
						{
							orGroup.append(KEYWORD_OR);
						}
					}
					
					orGroup.append(BRACKET_CLOSE);
				}
			}			
		}
		
		return orGroup.toString();
	}
	
	/**
	 * A value that contains a space is bracketed, e.g. "don smith" becomes "(don smith)", so both
	 * words stay together inside the OR/AND group.
	 */
	private void appendValue(StringBuilder group, String value)
	{
		boolean spacesInValues = value.contains(SPACE);
		
		//Wrap any values with spaces in brackets for boolean queries.
		//Any special characters in the values are escaped by the caller before wrapping.
		if (spacesInValues)
		{
			value = BRACKET_OPEN + value + BRACKET_CLOSE; 
		}
		group.append(value);
	}
	
	/**
	 * Same as getORGroupValues but joins with " AND " and always escapes the values.
	 */
	private String getANDGroupValues(Iterable<String> values)
	{
		StringBuilder andGroup = new StringBuilder();
		
		if (values != null)
		{
			Iterator<String> iterator = values.iterator();
			if (iterator != null)
			{
				if (iterator.hasNext())
				{
					andGroup.append(BRACKET_OPEN);
					
					while (iterator.hasNext()) 
					{
						appendValue(andGroup, escapeSpecialCharacters(iterator.next()));
						if (iterator.hasNext())
						{
							andGroup.append(KEYWORD_AND);
						}
					}
					
					andGroup.append(BRACKET_CLOSE);
				}
			}			
		}
		
		return andGroup.toString();
	}
	
	public void append(String value)
	{
		sb.append(value);
	}
	
	/**
	 * Joins with a space, which Solr treats according to its default operator rather than an
	 * explicit AND/OR.
	 */
	public void appendParam(String name, String value)
	{
		String seperator = sb.length() > 0 ? SPACE : EMPTY;
		appendParam(name, value, seperator);
	}
	
	public void appendParam(String name, String value, boolean escapeSpecialCharacters)
	{
		String seperator = sb.length() > 0 ? SPACE : EMPTY;
		appendParam(name, value, seperator, escapeSpecialCharacters);
	}
	
	/**
	 * @param name
	 * @param value
	 */
	public void appendParam(SolrQueryParam name, String value) 
	{
		String seperator = sb.length() > 0 ? SPACE : EMPTY;
		appendParam(name, value, seperator, false);
	}
	
	/**
	 * @param name
	 * @param value
	 * @param preserveValueCasing
	 */
	public void appendParam(SolrQueryParam name, String value, boolean preserveValueCasing)
	{
		String seperator = sb.length() > 0 ? SPACE : EMPTY;
		appendParam(name, value, seperator, preserveValueCasing);
	}
	
	public void appendParamNOT(SolrQueryParam name, String value)
	{
		String seperator = sb.length() > 0 ? SPACE : EMPTY;
		appendParam(name, value, seperator, false, true, false,true);
	}
	
	/**
	 * 
	 * @param name
	 * @param value
	 * @param preserveValueCasing
	 */
	public void appendParam(SolrQueryParam name, String value, Boolean preserveValueCasing)
	{
		String seperator = sb.length() > 0 ? SPACE : EMPTY;
		appendParam(name, value, seperator, preserveValueCasing,true, false);
	}
	
	
	public void appendParam(SolrQueryParam name, String value, boolean preserveValueCasing,boolean encodeSpecialCharacters,boolean wrapValue)
	{
		String seperator = sb.length() > 0 ? SPACE : EMPTY;
		appendParam(name, value, seperator, preserveValueCasing,encodeSpecialCharacters, wrapValue);
	}
	
	/**
	 * 
	 * @param name
	 * @param value
	 * @param preserveValueCasing
	 */
	public void appendParam(SolrQueryParam name, String value, Boolean preserveValueCasing, boolean encodeSpecialCharacters)
	{
		String seperator = sb.length() > 0 ? SPACE : EMPTY;
		appendParam(name, value, seperator, preserveValueCasing,encodeSpecialCharacters, false);
	}
	
	
	/**
	 * 
	 * @param name
	 * @param value
	 */
	public void appendParamAND(SolrQueryParam name, String value)
	{
		appendParamAND(name, value, false);
	}
	
	/**
	 * 
	 * @param name
	 * @param value
	 * @param preserveValueCasing
	 */
	public void appendParamAND(SolrQueryParam name, String value, Boolean preserveValueCasing)
	{
		String seperator = sb.length() > 0 ? KEYWORD_AND : EMPTY;
		// The value is escaped once here, and escapeSpecialChars=false prevents a second escape.
		appendParam(name, escapeSpecialCharacters(value),  seperator, preserveValueCasing,false, false);
	}
	
	/**
	 * @param name
	 * @param value
	 * @param preserveValueCasing
	 */
	public void appendParamAND(SolrQueryParam name, String value, Boolean preserveValueCasing, boolean encodeSpecialCharacters)
	{
		String seperator = sb.length() > 0 ? KEYWORD_AND : EMPTY;
		
		if (encodeSpecialCharacters)
				appendParam(name, escapeSpecialCharacters(value), seperator, preserveValueCasing,false, false);
		else
			appendParam(name, value, seperator, preserveValueCasing, false, false);
			
	}
	
	/**
	 * 
	 * @param name
	 * @param value
	 */
	public void appendParamAND(String name, String value)
	{
		String seperator = sb.length() > 0 ? KEYWORD_AND : EMPTY;
		appendParam(name, escapeSpecialCharacters(value),  seperator, false);
	}

	/**
	 * @param name
	 * @param value
	 * @param preserveValueCasing
	 */
	public void appendParamOR(SolrQueryParam name, String value, Boolean preserveValueCasing)
	{
		String seperator = sb.length() > 0 ? KEYWORD_OR : EMPTY;
		appendParam(name, escapeSpecialCharacters(value), seperator, preserveValueCasing, false, false);
	}
	
	/**
	 * @param name
	 * @param value
	 * @param preserveValueCasing
	 */
	public void appendParamOR(SolrQueryParam name, String value, Boolean preserveValueCasing, boolean encodeSpecialCharacters)
	{
		String seperator = sb.length() > 0 ? KEYWORD_OR : EMPTY;
		if (encodeSpecialCharacters)
			appendParam(name, escapeSpecialCharacters(value), seperator, preserveValueCasing, false, false);
		else
			appendParam(name, value, seperator, preserveValueCasing, false, false);
	}
	
	/**
	 * @param name
	 * @param value
	 * @param preserveValueCasing
	 */
	public void appendParamOR(SolrQueryParam name, String value, Boolean preserveValueCasing, boolean encodeSpecialCharacters, boolean wrapValue)
	{
		// A boost of 1 means the clause is written without "^".
		appendParamOR(name, value, preserveValueCasing, encodeSpecialCharacters, wrapValue, 1);
	}
	
	/**
	 * @param name
	 * @param value
	 * @param preserveValueCasing
	 * @param boostFactor Specific Solr Query syntax element. If a value greater than one is passed in, a "^" character (folllowed by the numeric value) will be appended to the parameter for Solr's ranking.
	 */
	public void appendParamOR(SolrQueryParam name, String value, boolean preserveValueCasing, boolean encodeSpecialCharacters, boolean wrapValue, int boostFactor)
	{
		String seperator = sb.length() > 0 ? KEYWORD_OR : EMPTY;
		if (encodeSpecialCharacters)
			appendParam(name, escapeSpecialCharacters(value), seperator, preserveValueCasing, false,wrapValue, false, boostFactor);
		else
			appendParam(name, value, seperator, preserveValueCasing, encodeSpecialCharacters,wrapValue, false, boostFactor);
	}
	
	
	public void appendParamOR(String name, String value)
	{
		String seperator = sb.length() > 0 ? KEYWORD_OR : EMPTY;
		appendParam(name, escapeSpecialCharacters(value),  seperator, false);
	}
	
	/**
	 * @param name
	 * @param value
	 * @param preserveValueCasing
	 */
	public void appendParam(SolrQueryParam name, String value, String seperator, boolean preserveValueCasing)
	{
		appendParam(name, value, seperator, preserveValueCasing, true, false);
	}
	
	
	/**
	 * @param name
	 * @param value
	 * @param preserveValueCasing
	 */
	public void appendParam(SolrQueryParam name, String value, String seperator, boolean preserveValueCasing, boolean escapeSpecialChars, boolean wrapValue)
	{
		appendParam(name, value, seperator, preserveValueCasing, escapeSpecialChars, wrapValue,false);
	}
	
	/**
	 * @param name
	 * @param value
	 * @param preserveValueCasing
	 * @param escapeSpecialChars
	 * @param wrapValue
	 * @param negation
	 */
	public void appendParam(SolrQueryParam name, String value, String seperator, boolean preserveValueCasing, boolean escapeSpecialChars, boolean wrapValue, boolean negation)
	{
		appendParam(name, value, seperator, preserveValueCasing, escapeSpecialChars, wrapValue, negation, 1);
	}
	
	/**
	 * @param name
	 * @param value
	 * @param preserveValueCasing
	 * @param escapeSpecialChars
	 * @param wrapValue
	 * @param boostFactor Specific Solr Query syntax element. If a value greater than one is passed in, a "^" character (folllowed by the numeric value) will be appended to the parameter for Solr's ranking.
	 */
	public void appendParam(SolrQueryParam name, String value, String seperator, boolean preserveValueCasing, boolean escapeSpecialChars, boolean wrapValue, boolean negation, int boostFactor)
	{
		// Nothing is appended for a null name or an empty value, so callers may pass optional
		// criteria without checking them first. A negation on an empty query is dropped as well,
		// because "NOT x" would have nothing to subtract from.
		if(name != null
				&& StringUtils.isNotEmpty(value)
				&& !(negation && this.sb.length()==0))
		{
			// The value is escaped here when escapeSpecialChars is set; callers that have already
			// escaped it pass false, since escaping twice doubles the backslashes.
			if(escapeSpecialChars)
			{
				value = escapeSpecialCharacters(value);
			}
			

			StringBuilder parameter = new StringBuilder();
			
			//If a negation is being added, wrap the whole existing sb in single brackets before appending the NOT clause
			if (negation)
			{
				// Negation wraps everything built so far in brackets before adding " NOT
				// name:value". For example "a:1 OR b:2" becomes "(a:1 OR b:2) AND NOT c:3", so the
				// NOT applies to the whole earlier query and not just to b:2.
				this.sb.insert(0, BRACKET_OPEN);
				this.sb.insert(this.sb.length(), BRACKET_CLOSE);
				parameter.append("NOT ");
			}
			
			parameter.append(name);
			parameter.append(COLON);
			if (wrapValue)
			{
				parameter.append(BRACKET_OPEN);
				if (preserveValueCasing)
				{
					parameter.append(value);
				}
				else
				{
					// Values are upper-cased unless casing is preserved, which means the stored
					// field values are expected in upper case.
					parameter.append(value.toUpperCase());
				}
				
				parameter.append(BRACKET_CLOSE);
			}
			else
			{
				if (preserveValueCasing)
				{
					parameter.append(value);
				}
				else
				{
					parameter.append(value.toUpperCase());
				}
			}
			
			// The separator goes before the boost bracket, so "q OR (name:value)^3".
			sb.append(seperator);
			//If boostFactor is greater than 1, add the parameter query in brackets, followed by a the ^boostFactor to the overall sb
			if (boostFactor > 1)
			{
				sb.append(BRACKET_OPEN).append(parameter).append(BRACKET_CLOSE).append("^").append(boostFactor);
			}
			else
			{
				sb.append(parameter);
			}
			
		}
	}
	
	public void appendParam(String name, String value, String seperator)
	{
		appendParam(name, value, seperator, true);
	}
	
	
	public void appendParam(String name, String value, String seperator, boolean escapeSpecialChars)
	{		
		if(StringUtils.isNotEmpty(name)
				&& StringUtils.isNotEmpty(value) )
		{
			if(escapeSpecialChars)
			{
				value = escapeSpecialCharacters(value);
			}
			

			StringBuilder parameter = new StringBuilder();
			
			
			parameter.append(seperator);
			parameter.append(name);
			parameter.append(COLON);
			parameter.append(value);
			
			sb.append(parameter);
		}
		
	}
	
	/**
	 * Adds the other query as one bracketed OR clause so its internal operators cannot mix with
	 * this query. An empty or null builder adds nothing.
	 */
	public void appendSolrQueryOr(SolrQueryStringBuilder queryToAppend)
	{
		if (queryToAppend != null)
		{
			String queryToAppendAsString = queryToAppend.toString();
			if(StringUtils.isNotEmpty(queryToAppendAsString))
			{
				String seperator = sb.length()>0 ? KEYWORD_OR : EMPTY;
				sb.append(seperator);
				sb.append(BRACKET_OPEN);
				sb.append(queryToAppendAsString);
				sb.append(BRACKET_CLOSE);
			}
		}		
	}

	
	public void appendSolrQueryAnd(SolrQueryStringBuilder queryToAppend)
	{
		if (queryToAppend != null)
		{
			String queryToAppendAsString = queryToAppend.toString();
			if(StringUtils.isNotEmpty(queryToAppendAsString))
			{
				String seperator = sb.length()>0 ? KEYWORD_AND : EMPTY;
				sb.append(seperator);
				sb.append(BRACKET_OPEN);
				sb.append(queryToAppendAsString);
				sb.append(BRACKET_CLOSE);
			}
		}
	}

	
	/**
	 * Backslash-escapes the Lucene query operators. Space, '*' and '?' are not escaped, so
	 * wildcards in values still work. A null argument gives null, so the clause is skipped.
	 */
	public static String escapeSpecialCharacters(String original)
	{
		if (original == null)
		{
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < original.length(); i++)
		{
			char c = original.charAt(i);
			if (c == '\\' || c == '+' || c == '-' || c == '!' || c == '(' || c == ')' || c == ':' || c == '^' || c == '['
					|| c == ']' || c == '\"' || c == '{' || c == '}' || c == '~' || c == '|' || c == '&')
			{
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	@Override
	public String toString()
	{
		return sb.toString();
	}

	
}
