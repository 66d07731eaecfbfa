package au.com.obbetix.configuration;

import au.com.obbetix.exception.UnexpectedException;
import au.id.loone.util.ConfigData;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Reads the classpath resource configuration.properties once and hands out ConfigData objects
 * filled from it. A ConfigData class reads the keys "&lt;simple class name&gt;.&lt;property&gt;" and a
 * data source reads "dataSource.&lt;name&gt;.&lt;property&gt;"; properties without a key keep their
 * defaults.
 */
public class ConfigurationManager
{
	private static final String RESOURCE = "configuration.properties";
	/**
	 * Read once on first use and shared by every call; guarded by the synchronized getProperties.
	 */
	private static Properties properties;

	public static <T extends ConfigData> T get(Class<T> configClass)
	{
		return load(configClass, configClass.getSimpleName() + ".");
	}

	public static DataSourceConfiguration getDataSourceConfiguration(String name)
	{
		return load(DataSourceConfiguration.class, "dataSource." + name + ".");
	}

	private static <T extends ConfigData> T load(Class<T> configClass, String prefix)
	{
		try
		{
			// The configuration class needs a public no-argument constructor.
			T config = configClass.newInstance();
			Properties loaded = getProperties();
			for (String key : loaded.stringPropertyNames())
			{
				if (key.startsWith(prefix))
				{
					// BeanUtils converts the text to the property's type, e.g. "100" to an int.
					BeanUtils.setProperty(config, key.substring(prefix.length()), loaded.getProperty(key));
				}
			}
			return config;
		}
		catch (Exception e)
		{
			// Any failure, including a missing file or an unconvertible value, surfaces as
			// UnexpectedException.
			throw new UnexpectedException("Failed to read " + prefix + "* from " + RESOURCE, e);
		}
	}

	private static synchronized Properties getProperties() throws Exception
	{
		if (properties == null)
		{
			InputStream in = ConfigurationManager.class.getClassLoader().getResourceAsStream(RESOURCE);
			if (in == null)
			{
				throw new IllegalStateException(RESOURCE + " is not on the classpath");
			}
			try
			{
				Properties read = new Properties();
				read.load(in);
				// Assigned only after a complete load, so a failed read leaves properties null and
				// the next call tries again.
				properties = read;
			}
			finally
			{
				// Closed even when load throws.
				in.close();
			}
		}
		return properties;
	}
}
