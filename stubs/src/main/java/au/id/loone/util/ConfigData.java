/*
 * Stand-in for au.id.loone.util.ConfigData from an outside utility library that no registry
 * serves. It holds only what this project calls: the base type of the configuration classes and
 * its public no-argument constructor. ConfigurationManager fills the subclasses' properties.
 */
package au.id.loone.util;

public class ConfigData
{
    public ConfigData()
    {
    }
}
