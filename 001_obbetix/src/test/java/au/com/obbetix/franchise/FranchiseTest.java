/*
 * Checks how strings map to Brand and Franchise constants: which spellings match, which fall back
 * to NONE and which throw. Also checks how a franchise picks one of its brands from a requested
 * name and an optional list of allowed brands.
 */
package au.com.obbetix.franchise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class FranchiseTest
{
    @Test
    public void mapsBrandsByNameConstantAndCode()
    {
        // mapBrand accepts a display name with a space or an underscore constant name in any case;
        // unknown names and null give NONE rather than throwing.
        assertEquals(Brand.LAND_ROVER, Brand.mapBrand("Land Rover"));
        assertEquals(Brand.LAND_ROVER, Brand.mapBrand("land_rover"));
        assertEquals(Brand.NONE, Brand.mapBrand("Volvo"));
        assertEquals(Brand.NONE, Brand.mapBrand(null));
        // mapBrandByCode matches constant names case-insensitively, but a display name with a
        // space falls to NONE.
        assertEquals(Brand.GENERAL_MOTORS, Brand.mapBrandByCode("General_Motors"));
        assertEquals(Brand.KIA, Brand.mapBrandByCode("kia"));
        assertEquals(Brand.NONE, Brand.mapBrandByCode("General Motors"));
    }

    @Test
    public void mapsFranchisesByConstantOrCode()
    {
        assertEquals(Franchise.TMC, Franchise.mapFranchise("tmc"));
        // The WithDefault variant reads the code "GMC" as GMH, which mapFranchise rejects below.
        // It gives NONE for "kia" and for null, even though the list mapping below turns "kia"
        // into KIA.
        assertEquals(Franchise.GMH, Franchise.mapFranchiseWithDefault("GMC"));
        assertEquals(Franchise.NONE, Franchise.mapFranchiseWithDefault("kia"));
        assertEquals(Franchise.NONE, Franchise.mapFranchiseWithDefault(null));
        // Blank and null entries are dropped rather than failing the list, and names match in any
        // case.
        assertEquals(Arrays.asList(Franchise.TMC, Franchise.KIA),
                Franchise.mapFranchiseList(Arrays.asList("TMC", " ", null, "kia")));
        // A null list gives an empty result, not null.
        assertTrue(Franchise.mapFranchiseList(null).isEmpty());

        // With true, only implemented franchises are kept.
        List<Franchise> implemented = Franchise.allFranchises(true);
        assertTrue(implemented.contains(Franchise.FAP));
        assertFalse(implemented.contains(Franchise.DMC));
        assertFalse(implemented.contains(Franchise.NONE));
        // With false every constant except NONE is returned, hence values().length - 1.
        assertEquals(Franchise.values().length - 1, Franchise.allFranchises(false).size());
    }

    @Test
    public void mapFranchiseRejectsUnknownAndNull()
    {
        // Both an unknown constant name and null throw IllegalArgumentException from mapFranchise.
        for (String name : new String[] {"GMC", null})
        {
            try
            {
                Franchise.mapFranchise(name);
                fail("no exception for " + name);
            }
            catch (IllegalArgumentException expected)
            {
            }
        }
        try
        {
            // One unknown name fails the whole list, even after a valid entry.
            Franchise.mapFranchiseList(Arrays.asList("TMC", "XYZ"));
            fail("no exception for an unknown name in a list");
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    @Test
    public void findsBrandsOfAFranchise()
    {
        // Each franchise has a default brand; NONE's default is Brand.NONE.
        assertEquals(Brand.TOYOTA, Franchise.TMC.getDefaultBrand());
        assertEquals(Brand.NONE, Franchise.NONE.getDefaultBrand());
        assertEquals(Brand.LEXUS, Franchise.TMC.getBrand("LEXUS"));
        // A brand outside the franchise, or a blank name, falls back to the franchise's default
        // brand.
        assertEquals(Brand.TOYOTA, Franchise.TMC.getBrand("ford"));
        assertEquals(Brand.TOYOTA, Franchise.TMC.getBrand(" "));
    }

    @Test
    public void findsOnlyAllowedBrands()
    {
        List<Brand> lexusOnly = Collections.singletonList(Brand.LEXUS);
        // When the requested brand is not allowed, the result is the allowed brand (the single one
        // in these lists).
        assertEquals(Brand.LEXUS, Franchise.TMC.getBrand("lexus", lexusOnly));
        assertEquals(Brand.LEXUS, Franchise.TMC.getBrand("toyota", lexusOnly));
        assertEquals(Brand.TOYOTA, Franchise.TMC.getBrand("lexus", Arrays.asList(Brand.TOYOTA)));
        assertEquals(Brand.JEEP, Franchise.CHR.getBrand("jeep", Arrays.asList(Brand.DODGE, Brand.JEEP)));
        // An empty or null allowed list means no restriction, so the default brand is used.
        assertEquals(Brand.TOYOTA, Franchise.TMC.getBrand("lexus", Collections.<Brand>emptyList()));
        assertEquals(Brand.TOYOTA, Franchise.TMC.getBrand("lexus", null));
    }
}
