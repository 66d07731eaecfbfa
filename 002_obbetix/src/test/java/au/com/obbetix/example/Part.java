/*
 * Holds one part read from Solr: its part number, catalogue code and English description. SolrJ
 * fills the annotated fields, and the getters only read them.
 */
package au.com.obbetix.example;

import au.com.obbetix.epc.data.object.AbstractDataObject;

import org.apache.solr.client.solrj.beans.Field;

/**
 * A caller's bean: SolrJ fills the annotated fields from the documents Solr finds.
 */
public class Part extends AbstractDataObject
{
	@Field("PartNumber")
	private String partNumber;
	/**
	 * The Solr field name in the annotation, not the Java name catalogCode, decides which document
	 * field lands here.
	 */
	@Field("CatalogueCode")
	private String catalogCode;
	@Field("Description_en")
	private String description;

	/**
	 * SolrJ's binder needs this no-argument constructor to create the bean before it sets the
	 * fields.
	 */
	public Part()
	{
	}

	public Part(String partNumber, String catalogCode, String description)
	{
		this.partNumber = partNumber;
		this.catalogCode = catalogCode;
		this.description = description;
	}

	public String getPartNumber()
	{
		return partNumber;
	}

	public String getCatalogCode()
	{
		return catalogCode;
	}

	public String getDescription()
	{
		return description;
	}
}
