/*
 * Groups brands under franchise codes and converts strings to franchises and brand codes to
 * brands. Each constant carries a code, a description, an implemented flag, a lexicon ID string
 * and its brands, the first of which acts as the default brand. Strict lookup by constant name
 * throws on unknown input, while lenient lookup by code falls back to NONE.
 */
package au.com.obbetix.franchise;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public enum Franchise {
  NONE("NONE", "NONE", false, "-1", Brand.NONE),
  TMC("TMC", "Toyota and Lexus", true, "4287", Brand.TOYOTA, Brand.LEXUS),
  HYW("HYW", "Hyundai", true, "-1", Brand.HYUNDAI),
  KIA("KIA", "KIA", true, "-1", Brand.KIA),
  DMC("DMC", "Daihatsu", false, "-1", Brand.DAIHATSU),
  HCI("HCI", "Honda", false, "-1", Brand.HONDA, Brand.ACURA),
  GMH("GMC", "General Motors", false, "-1", Brand.GENERAL_MOTORS),
  ELX("ELX", "Electrolux", false, "-1", Brand.ELECTROLUX),
  LRE("LRE", "Land Rover", true, "-1", Brand.LAND_ROVER),
  FNA("FNA", "Ford North and South America", true, "7729", Brand.FORD),
  FAP("FAP", "Ford Asia Pacific", true, "7544", Brand.FORD),
  FEU("FEU", "Ford Europe", true, "726", Brand.FORD),
  CHR("CHR", "Chrysler", true, "-1", Brand.CHRYSLER, Brand.DODGE, Brand.JEEP, Brand.EAGLE, Brand.PLYMOUTH,
      Brand.RAM);

  private static Logger log = Logger.getLogger(Franchise.class);
  private String code;
  private String description;
  private Brand[] brands;
  private boolean implemented;
  private String lexiconId;

  Franchise(String code, String description, boolean implemented, String lexiconId, Brand... brands) {
    this.code = code;
    this.description = description;
    this.brands = brands;
    this.implemented = implemented;
    this.lexiconId = lexiconId;
  }

  public static Franchise mapFranchise(String franchise) {
    log.debug(franchise);
    if (franchise != null) {
      // Matches the constant name, not the code, after uppercasing with the English locale. So
      // "gmh" gives GMH, but "GMC", that constant's code, throws IllegalArgumentException, as does
      // null.
      return Franchise.valueOf(franchise.toUpperCase(Locale.ENGLISH));
    }
    throw new IllegalArgumentException();
  }

  public static Franchise mapFranchiseWithDefault(String franchise) {
    log.debug(franchise);
    if (franchise != null) {
      for (Franchise value : Franchise.values()) {
        // Compares against the code case-sensitively: "GMC" gives GMH, while "gmc", null or an
        // unknown code give NONE.
        if (value.code.equals(franchise)) {
          return value;
        }
      }
    }
    return Franchise.NONE;
  }

  public String getFranchiseCode() {
    return code;
  }

  public String getFranchiseNameLexiconId() {
    return lexiconId;
  }

  public String getFranchiseDescription() {
    return description;
  }

  public Brand[] getBrands() {
    return brands;
  }

  public boolean isImplemented() {
    return implemented;
  }

  public Brand getBrand(String brandCode) {
    // Starts from the first brand and replaces it with a case-insensitive code match. So
    // TMC.getBrand("lexus") gives LEXUS, while TMC.getBrand("honda") or a blank code gives TOYOTA.
    Brand foundBrand = getDefaultBrand();
    if (brands != null && brands.length > 0 && StringUtils.isNotBlank(brandCode)) {
      for (Brand brand : brands) {
        if (brand.getCode().equalsIgnoreCase(brandCode)) {
          foundBrand = brand;
          break;
        }
      }
    }
    return foundBrand;
  }

  public Brand getBrand(String brandCode, List<Brand> allowedBrands) {
    Brand foundBrand = getDefaultBrand();
    // A null or empty allowed list ignores brandCode and returns the default brand. Otherwise a
    // default missing from the list is replaced by the list's first entry, which need not belong
    // to this franchise. For example, TMC with allowed [LEXUS] and code toyota returns LEXUS,
    // because TOYOTA is not allowed.
    if ((allowedBrands != null) && (allowedBrands.size() > 0)) {
      if (!allowedBrands.contains(foundBrand)) {
        foundBrand = allowedBrands.get(0);
      }
      if (brands != null && brands.length > 0 && StringUtils.isNotBlank(brandCode)) {
        for (Brand brand : brands) {
          if (brand.getCode().equalsIgnoreCase(brandCode)) {
            if (allowedBrands.contains(brand)) {
              foundBrand = brand;
              break;
            }
          }
        }
      }
    }
    return foundBrand;
  }

  public Brand getDefaultBrand() {
    Brand defaultBrand = Brand.NONE;
    if ((brands != null) && (brands.length > 0)) {
      defaultBrand = brands[0];
    }
    return defaultBrand;
  }

  public static List<Franchise> mapFranchiseList(List<String> franchises) {
    List<Franchise> result = new ArrayList<Franchise>();
    if (franchises != null) {
      for (String franchiseAsString : franchises) {
        if (StringUtils.isNotBlank(franchiseAsString)) {
          // Blank entries are skipped, but any other unknown name makes mapFranchise throw, which
          // aborts the whole list.
          result.add(mapFranchise(franchiseAsString));
        }
      }
    }
    return result;
  }

  public static List<Franchise> allFranchises(boolean onlyImplemented) {
    List<Franchise> result = new ArrayList<Franchise>();
    for (Franchise franchise : Franchise.values()) {
      // NONE is always left out; with onlyImplemented true this leaves TMC, HYW, KIA, LRE, FNA,
      // FAP, FEU and CHR.
      if ((franchise != NONE) && (!onlyImplemented || franchise.implemented)) {
        result.add(franchise);
      }
    }
    return result;
  }
}
