/*
 * Lists vehicle brands, each with a display name and a lookup code, and resolves either one back
 * to a constant, falling back to NONE for null or unmatched input.
 */
package au.com.obbetix.franchise;

import org.apache.commons.lang.StringUtils;

public enum Brand {
	NONE("None"),
	FORD("Ford"),
	TOYOTA("Toyota"),
	LEXUS("Lexus"),
	HYUNDAI("Hyundai"),
	GALLOPER("Galloper"),
	HONDA("Honda"),
	ACURA("Acura"),
	KIA("KIA"),
	DAIHATSU("Daihatsu"),
	GENERAL_MOTORS("General Motors"),
	ELECTROLUX("Electrolux"),
	LAND_ROVER("Land Rover"),
	CHRYSLER("Chrysler"),
	JEEP("Jeep"),
	DODGE("Dodge"),
	PLYMOUTH("Plymouth"),
	EAGLE("Eagle"),
	RAM("RAM");

	private String name;
	private String code;

	Brand(String name) {
		this.name = name;
		// Derives the code by lowercasing and replacing spaces with underscores: "Land Rover"
		// becomes land_rover and "KIA" becomes kia.
		this.code = name.toLowerCase().replaceAll(" ", "_");
	}

	Brand(String name, String code) {
		this.name = name;
		this.code = code;
	}

	@Override
	public String toString() {
		return getName();
	}

	public static Brand mapBrand(String name) {
		for (Brand brand : Brand.values()) {
			// Matches either the display name or the constant name, ignoring case, so both "land
			// rover" and "LAND_ROVER" find LAND_ROVER.
			if (StringUtils.equalsIgnoreCase(brand.getName(), name) || StringUtils.equalsIgnoreCase(brand.name(), name)) {
				return brand;
			}
		}
		return NONE;
	}

	public static Brand mapBrandByCode(String code) {
		for (Brand brand : Brand.values()) {
			if (StringUtils.equalsIgnoreCase(brand.getCode(), code)) {
				return brand;
			}
		}
		return NONE;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

}
