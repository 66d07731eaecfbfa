/*
 * Names the Solr fields used in queries: toString returns the field name rather than the constant
 * name, and the two-argument constants also carry a language code. A static map from that code to
 * its constant, filled once when the class loads, lets getSolrQueryParam pick the description
 * field for a language, falling back to English.
 */
package au.com.obbetix.epc.dataaccess.Solr;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public enum SolrQueryParam {
	/**
	 * Field names are not unique: meta_sourceregion appears twice, SearchVIN in searchVIN and
	 * SearchVIN, and PartNameCode in partNumberCode and partNameCode, so distinct constants can
	 * print the same field name.
	 */
	documentType("meta_documenttype"),
	sourceRegion("meta_sourceregion"),
	language("Language"),
	catalogCode("CatalogueCode"),
	catalogCodes("CatalogueCodes"),
	figNumber("FigNo"),
	seqNumber("SequenceNo"),
	searchText("SearchText"),
	searchPart("SearchPart"),
	searchVIN("SearchVIN"),
	partTypeCode("PartTypeCode"),
	partNumber("PartNumber"),
	partNumberUpperCase("PARTNUMBER"),
	partNumberCode("PartNameCode"),
	catRef("catRef"),
	supersession("Supersession"),
	replacedPart("ReplacedPart"),
	WMIVDS("WMIVDS"),
	modelCode("ModelCode"),
	vehicleCode("VehicleCode"),
	territoryCode("TerritoryCode"),
	territorySource("TerritorySrc"),
	optionPatternNumber("OptionPatternNo"),
	optionCode("OptionCode"),
	modelYear("ModelYear"),
	frameNumber("FrameNo"),
	frameNoPrefix("FrameNoPrefix"),
	frameNoGroup("FrameNoGroup"),
	modelCodeAfterTheHyphen("ModelCodeAfterTheHyphen"),
	partNameCode("PartNameCode"),
	illustrationNumber("IllustrationNo"),
	lexiconIDField("Lexicon.LexiconID"),
	sourceType("meta_sourcetype"),
	vin("VIN"),
	vinReverse("VinReverse"),
	ssSourceType("SourceType"),
	languageCode("LanguageCode"),
	dictionaryCode("DictionaryCode"),
	lexiconCode("LexiconCode"),
	lexiconType("LexiconType"),
	specCode("SpecCode"),
	sectionCode("SectionCode"),
	recordType("RecordType"),
	partnerParts("PartnerParts"),
	calloutCode("CalloutCode"),
	basicNumber("BasicNumber"),
	engineeringParts("EngineeringParts"),
	illustrationCode("IllustrationCode"),
	locationRef("Location_Ref"),
	countryCode("CountryCode"),
	rego("Rego"),
	sido("SidoNum"),
	vinList("VINLIST"),
	engineNumber("EngineNumber"),
	body("Body"),
	majorLineItem("Mli"),
	pcvCatalogCode("PcvCatalogueCode"),
	pcvModelYear("PcvModelYear"),
	pcvVehicleLine("PcvVehicleLine"),
	dictionaryGroup("DictionaryGroup"),
	calloutLex("CalloutLex"),
	specificationComments("SpecificationComments"),
	applicationComments("ApplicationComments"),
	vehicleLines("VehicleLines"),
	brand("Brand"),
	franchiseAbbreviation("FranchiseAbbreviation"),
	calloutType("CalloutType"),
	meta_sourceregion("meta_sourceregion"),
	rationalisedPart("RationalisedPart"),
	ssn("SSN"),
	vehDescIndexed("VehDescIndexed"),
	modelYearIndexed("ModelYearIndexed"),
	publish("Publish"),
	vehicleLine("VehicleLine"),
	/**
	 * en and en-au both resolve to the Description_en field.
	 */
	descriptionEnglish("Description_en", "en"),
	descriptionAustralianEnglish("Description_en", "en-au"),
	descriptionRussian("Description_ru", "ru"),
	descriptionChineseSimplified("Description_cn", "zh-cn"),
	descriptionJapanese("Description_ja", "ja"),
	descriptionFrench("Description_fr", "fr"),
	descriptionSpanish("Description_es", "es"),
	descriptionPortugese("Description_pt", "pt"),
	descriptionItalian("Description_it", "it"),
	descriptionDutch("Description_nl", "nl"),
	descriptionGerman("Description_de", "de"),
	descriptionNorwegian("Description_no", "no"),
	descriptionDanish("Description_da", "da"),
	descriptionGermanAustria("Description_at", "de-at"),
	descriptionHungarian("Description_hu", "hu"),
	descriptionChineseTraditional("Description_t1", "zh-tw"),
	descriptionThai("Description_th", "th"),
	descriptionVietnamese("Description_vi", "vi"),
	descriptionRomanian("Description_ro", "ro"),
	additionalSaleType("AdditionalSaleType"),
	usServicePart("UsServicePart"),
	motorcraftPartNumber("MotorcraftPartNumber"),
	SearchVIN("SearchVIN"),
	SearchSection("SearchSection"),
	PartCtlgId("PartCtlgId"),
	PartIllustId("PartIllustId"),
	additionalInfo("AdditionalInfo");

	String param;
	String isoLanguageCode;
	/**
	 * Filled in the static block rather than the constructors, because enum constants are built
	 * before this field is initialised.
	 */
	static Map<String, SolrQueryParam> map = new HashMap<String, SolrQueryParam>();
	
	SolrQueryParam(String param) {
		this.param = param;
	}
	
	SolrQueryParam(String param, String isoLanguageCode) {
		this.param = param;
		this.isoLanguageCode = isoLanguageCode;
	}
	
	/**
	 * Exact, case-sensitive lookup: de-at gives descriptionGermanAustria and de gives
	 * descriptionGerman, while DE, an unlisted code or null gives descriptionEnglish.
	 */
	public static SolrQueryParam getSolrQueryParam(String isoLanguageCode) {
		SolrQueryParam param = map.get(isoLanguageCode);
		if (param == null) {
			return SolrQueryParam.descriptionEnglish;
		} else {
			return param;
		}
	}
	
	/**
	 * Returns the Solr field name, which the executor passes as the sort field name.
	 */
	public String toString() {
		return this.param;
	}

	String getIsoLanguageCode() {
		return isoLanguageCode;
	}

	static {
		// Only constants with a non-empty code are keyed, so single-argument constants, whose code
		// stays null, never appear in the map.
		for (SolrQueryParam param:SolrQueryParam.values()) {
			if (StringUtils.isNotEmpty(param.getIsoLanguageCode())) {
				map.put(param.getIsoLanguageCode(), param);
			}
		}
	}
}
